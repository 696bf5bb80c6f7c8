/*
 * Shows the home screen's other-products strip: a title, a horizontal LazyRow of products whose
 * category is not "main", and a trailing spacer. invoke reads the product list state during
 * composition and again inside the row's content. It then passes the filtered list, the selection
 * callback, the NavController and the consent state on to productItems. An empty list, or one
 * holding only "main" products, composes nothing.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.models.UiProduct
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Reading the value while composing ties both invoke and the row content to changes of the list.
 */
private fun homeScreenTestDocs(state: State<List<UiProduct>>): List<UiProduct> {
    return state.value
}

internal class HomeScreenProductRow(private val testDocs: State<List<UiProduct>>, private val onSelectProduct: (String) -> Unit, private val navController: NavController, private val acceptedAll: State<Boolean>) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope
    ) {
        val toClose = (homeScreenTestDocs(testDocs));
        // An empty list skips the whole block, so no title, row or spacer appears.
        if (toClose.isNotEmpty()) {
            // Title and row are only shown when some product lies outside the main category
            if (toClose.all { it.category == "main" }) return

            Text(
                text = stringResource(R.string.home_products_titleOthers),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 38.sp
            )
            LazyRow(
                modifier = Modifier,
                contentPadding = PaddingValues(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
                reverseLayout = false,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = {
                    val docs = homeScreenTestDocs(testDocs)
                    val otherDocs = docs.filter { it.category != "main" }
                    productItems(otherDocs, onSelectProduct, navController, acceptedAll)
                })

            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}
