package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * The trailing lambda is an empty block, so this callback does nothing.
 */
private val lambda1: @Composable () -> Unit = { CountryErrorDestination { } }
/**
 * The incoming PaddingValues is ignored, and CountryErrorDestination is called without arguments.
 */
private val lambda2: @Composable (PaddingValues) -> Unit = {
	CountryErrorDestination()
}
private val lambda3: @Composable () -> Unit = { CountryErrorDestination { } }
private val lambda4: @Composable (PaddingValues) -> Unit = {
	CountryErrorDestination()
}
