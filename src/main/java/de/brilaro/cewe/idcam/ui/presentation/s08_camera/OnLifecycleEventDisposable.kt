/*
 * Removes the given observer from its lifecycle when the Compose DisposableEffect that returns
 * this object is disposed, so the observer gets no further lifecycle events.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class OnLifecycleEventDisposable(
  private val lifecycle: Lifecycle,
  private val observer: LifecycleEventObserver
) : DisposableEffectResult {
  override fun dispose() {
    lifecycle.removeObserver(observer)
  }
}
