/*
 * Top-level colours whose ARGB values match same-named entries in both flavour palettes.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.ui.graphics.Color

val secondary = Color(0xFF0094DC)

val background = Color(0xFFFFFFFF)

val text_primary = Color(0xFF333333)

val text_accent = Color(0xFF838383)

val divider = Color(0xFFA6B7BE)
