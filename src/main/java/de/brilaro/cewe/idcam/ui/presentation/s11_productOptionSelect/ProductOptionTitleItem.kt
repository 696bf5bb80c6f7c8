/*
 * Adds the product option screen title to a lazy list as one text item. It uses the same ceweHead
 * font and onSurface colour as the description item, but is larger and medium weight.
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
 * Returns a LazyListScope extension lambda, so the caller must apply it inside lazy list content
 * to emit the title item.
 */
fun produktOptionTitleItem(): LazyListScope.() -> Unit = {
    item {
        // Top padding of 26 dp sets the title apart from the item above it. No end padding is set.
        Text(
            text = stringResource(R.string.productOptionSelect_title),
            modifier = Modifier
                .padding(start = 16.dp, top = 26.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 34.sp,
        )
    }
}
