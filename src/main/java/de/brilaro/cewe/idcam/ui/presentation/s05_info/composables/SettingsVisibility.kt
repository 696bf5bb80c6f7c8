/*
 * Maps a typed password to the entry whose pw matches it exactly and case-sensitively. The first
 * match in declaration order wins.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

enum class SettingsVisibility(val pw: String) {
    MASTER("<MASTER_PASSWORD>"),
    DEVELOP("develop"),
    NONE("");

    companion object {
        // Unknown input falls back to NONE
        fun fromPwInput(pw: String): SettingsVisibility = entries.firstOrNull { it.pw == pw }
            ?: NONE
    }
}
