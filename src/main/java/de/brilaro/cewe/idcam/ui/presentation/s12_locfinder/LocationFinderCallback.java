/*
 * Packages eight values into a no-argument function: the constructor stores a flag, the view
 * model, an Android context, a multiple-permissions state and four Compose state holders, and each
 * invoke passes all of them, unchanged and in a fixed order, to a static method of
 * LocationFinderComposableKt and returns its result. The fields are final, so the flag and
 * references are fixed at construction, while the state holders' contents can still change and are
 * seen through the same references.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder;

import android.content.Context;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.google.accompanist.permissions.MultiplePermissionsState;

import kotlin.jvm.functions.Function0;

/**
 * Callback of the location finder that hands its captured state to the lambda body in
 * {@link LocationFinderComposableKt}.
 */
public final class LocationFinderCallback implements Function0 {
    private final boolean flag;
    private final LocationFinderViewModel viewModel;
    private final Context context;
    private final MultiplePermissionsState permissionsState;
    private final MutableState state;
    private final MutableFloatState floatState;
    private final MutableState secondState;
    private final MutableState thirdState;

    public LocationFinderCallback(boolean flag, LocationFinderViewModel viewModel, Context context,
            MultiplePermissionsState permissionsState, MutableState state, MutableFloatState floatState,
            MutableState secondState, MutableState thirdState) {
        this.flag = flag;
        this.viewModel = viewModel;
        this.context = context;
        this.permissionsState = permissionsState;
        this.state = state;
        this.floatState = floatState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    /**
     * Argument order must match the target's parameter list; the three MutableState arguments
     * share one type, so swapping them would still compile but route each state to the wrong
     * parameter.
     */
    @Override
    public final Object invoke() {
        return LocationFinderComposableKt.$r8$lambda$J1py89sozerj0oOrcJ1xRgWW8_c(
                flag,
                viewModel,
                context,
                permissionsState,
                state,
                floatState,
                secondState,
                thirdState);
    }
}
