/*
 * Root theme composable. It builds a Material 3 light colour scheme from the chosen flavour
 * palette, sets the status bar to the scheme's primary colour, and provides the scheme to content
 * through MaterialTheme.
 */
package de.brilaro.cewe.idcam.ui.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView

@Composable
fun IDCamTheme(
    content: @Composable () -> Unit
) {

    // The flavour is fixed here; assigning FlavourDmPalette instead changes every mapped colour.
    val flavourPalette = FlavourCewePalette

    val colorScheme = lightColorScheme(
        primary = flavourPalette.colorPrimary,
        onPrimary = flavourPalette.colorAccent,
        primaryContainer = flavourPalette.container,
        onPrimaryContainer = flavourPalette.colorAccentVariant,
        secondary = flavourPalette.colorSecondary,
        tertiary = flavourPalette.colorTertiary,
        background = flavourPalette.colorBackground,
        onBackground =  flavourPalette.onBackground,
        surface = flavourPalette.surface,
        onSurface = flavourPalette.textPrimary,
        onSurfaceVariant = flavourPalette.textAccent,
        outline = flavourPalette.dividerPrimary
    )

    // Change the status bar color
    val view = LocalView.current
    // Skipped in layout previews, where the view is in edit mode and has no real Activity window.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar colour is applied
        // again whenever the scheme changes.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content
    )

}
