/*
 * Immutable value holding account numbers, an update flag and message texts.
 */
package de.brilaro.cewe.idcam.domain.model

data class AppInfo(
    val keyAccount: Int,
    val genericKeyAccount: Int,
    val forceUpdate: Boolean,
    val updateMsg: String,
    val messageOfTheDay: String
)
