package de.brilaro.cewe.idcam.ui.composables

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A text kept as a string resource with its format arguments, so a view model can hand it on
 * without a Context; it is only resolved when shown.
 */
sealed class UiText {
    class StringResource(@StringRes val id: Int, vararg val args: Any) : UiText()

    @Composable
    fun asString(): String = when (this) {
        is StringResource -> stringResource(id, *args)
    }

    fun asString(context: Context): String = when (this) {
        is StringResource -> context.getString(id, *args)
    }
}
