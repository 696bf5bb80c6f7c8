/*
 * Identifies which legal overlay, terms or privacy, the home screen shows.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

sealed class HomeScreenOverlay {
    data object Terms : HomeScreenOverlay()
    data object Privacy : HomeScreenOverlay()
}
