package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

/** Light and dark theme. */
@PreviewLightDark
annotation class ThemePreviews

/** Light and dark theme, font scales and screen sizes. */
@PreviewLightDark
@PreviewFontScale
@PreviewScreenSizes
annotation class ComponentPreviewWithEverything
