/*
 * Renders the update prompt's buttons: a close button that finishes the host activity, and, when
 * updateRequired is false, an OK button that tells HomeViewModel the optional update was accepted.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.app.Activity
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.RedFullButton

/**
 * Reading the flag during composition makes the OK button appear or vanish when it changes.
 */
private fun homeScreenUpdateRequired(state: State<Boolean>): Boolean {
    return state.value
}

internal class HomeScreenUpdateRequired(private val activity: Activity?, private val viewModel: HomeViewModel, private val updateRequired: State<Boolean>) {
    @Composable
    fun invoke() {
        // With a null activity, the safe call makes the close button do nothing.
        RedFullButton(text = stringResource(R.string.general_update_required_closeapp), onClick = {
                    activity?.finish()
                }, enabled = true)
        // The OK button is only offered when the update is optional
        if (!(homeScreenUpdateRequired(updateRequired))) {
            OutLineButton(text = stringResource(R.string.general_ok), onClick = {
                        viewModel.acceptOptionalUpdate()
                    }, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
