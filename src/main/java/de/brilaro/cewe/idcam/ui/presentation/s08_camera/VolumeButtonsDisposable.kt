/*
 * Unregisters an unhandled-key-event listener from its view when the Compose DisposableEffect that
 * returns this object is disposed, so the listener stops receiving key events.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import android.view.View

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.ViewCompat

class VolumeButtonsDisposable(
  private val view: View,
  private val keyEventDispatcher: ViewCompat.OnUnhandledKeyEventListenerCompat
) : DisposableEffectResult {
  override fun dispose() {
    ViewCompat.removeOnUnhandledKeyEventListener(view, keyEventDispatcher)
  }
}
