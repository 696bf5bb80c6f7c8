/*
 * Adds one 42 dp vertical spacer item to a lazy list, but only once the returned lambda runs on a
 * LazyListScope.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun produktOptionSpacerItem(): LazyListScope.() -> Unit = {
    item {
        Spacer(Modifier.Companion.height(42.dp))
    }
}
