/*
 * Adds a single item to the home screen's lazy list: a title and a horizontally scrolling row of
 * order cards, or nothing when there are no orders. The orders map is read through its State
 * inside the item, so the section is composed again when the map changes. The navController and
 * acceptedAllState are passed through to every card unchanged.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * As a LazyListScope extension it must be called from a lazy list's content block, and it always
 * contributes exactly one item.
 */
internal fun LazyListScope.OrdersSection(
    ordersState: State<Map<String, UiArticle>>,
    navController: NavController,
    acceptedAllState: State<Boolean>,
) {
    item {
        // An empty map still leaves the item in the list, but it renders no title, row or spacers.
        if (ordersState.value.isNotEmpty()) {
            Text(
                text = stringResource(R.string.home_orders_title),
                modifier = Modifier.padding(start = 16.dp, top = 20.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 38.sp,
            )

            Spacer(Modifier.height(20.dp))

            // The horizontal padding insets the first and last cards by 16dp, and cards sit 12dp
            // apart.
            val contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
            val horizontalArrangement = Arrangement.spacedBy(12.dp)

            // One card per map key. Display order comes from the descending creation time sort
            // below, not from the map's own order.
            LazyRow(
                contentPadding = contentPadding,
                horizontalArrangement = horizontalArrangement
            ) {
                // Newest orders first
                val articles = ordersState.value.values.toList().sortedByDescending { it.orderInformation.orderCreated }

                items(articles) { article ->
                    OrderCardComposable(article, navController, acceptedAllState)
                }
            }
            // This bottom gap, like the top one, only appears when orders exist.
            Spacer(Modifier.height(20.dp))
        }
    }
}
