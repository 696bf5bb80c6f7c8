/*
 * Asks the view model to reconfigure the camera only when the supplied lifecycle state currently
 * equals RESUMED; in every other state the call does nothing.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import android.content.Context

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Reconfigures the camera when the lifecycle state is RESUMED.
 */
internal fun reconfigureIfResumed(
  viewModel: CameraViewModel,
  lifecycleOwner: LifecycleOwner,
  context: Context,
  lifecycleState: State<Lifecycle.State>
) {
  if (lifecycleState.value == Lifecycle.State.RESUMED) {
    viewModel.reconfigure(lifecycleOwner, context)
  }
}
