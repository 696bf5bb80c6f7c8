/*
 * Adds the product option description to a lazy list, as a single text item styled with the
 * ceweHead font and the theme's onSurface colour.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Calling this only builds the lambda. No item appears until the caller invokes the result on a
 * LazyListScope, for example inside a LazyColumn's content.
 */
fun produktOptionDescriptionItem(): LazyListScope.() -> Unit = {
    item {
        // The string resource is resolved when the item is composed. End padding (20 dp) is wider
        // than start padding (16 dp).
        Text(
            text = stringResource(R.string.productOptionSelect_description),
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 22.sp,
        )
    }
}
