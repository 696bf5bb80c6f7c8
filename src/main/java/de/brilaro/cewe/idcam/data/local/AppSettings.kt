/*
 * Holds the app's stored settings as one immutable value that kotlinx.serialization can encode and
 * decode; every field has a default, so a new instance or a decode missing some keys still yields
 * complete settings.
 */
package de.brilaro.cewe.idcam.data.local

import de.brilaro.cewe.idcam.data.remote.mapper.AppSettingsSerializerHelper
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.serialization.Serializable

/**
 * The projectIds list uses AppSettingsSerializerHelper because kotlinx.serialization has no
 * built-in serializer for PersistentList.
 */
@Serializable
data class AppSettings(
    @Serializable(with = AppSettingsSerializerHelper::class)
    val projectIds: PersistentList<String> = persistentListOf(),
    val agbVersion: String = "",
    val privacyVersion: String = "",
    val ageLimit: String = "",
    val xtciTest: Boolean = false,
    val appMode: String = "",
    val selectedBranch: String? = null,
    val selectedCountry: String? = null,
    val xtciLiveServer: Boolean = true,
    val hertzLiveServer: Boolean = true,
    val skipTutorial: Boolean = false

)
