/*
 * Lists external storage targets, each with a string value; TCOMMUNITY is the only one.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
enum class ExternalStorage(val value: String) {
    TCOMMUNITY("TCOMMUNITY");
}
