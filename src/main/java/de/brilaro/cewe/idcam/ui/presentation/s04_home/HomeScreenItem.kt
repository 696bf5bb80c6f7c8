/*
 * Builds the home screen's lazy-list item from Compose State holders that are read inside the
 * returned lambda, so changes to products, country or acceptance recompose the item. The heading
 * row shows a drop-down button only when a country is set, and its click sets a MutableState flag
 * that the caller owns. Below the heading, a horizontal row renders the products whose category is
 * "main", using card content from productItemContent with the same acceptance state.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.DropDownButtonComposable
import de.brilaro.cewe.idcam.ui.models.UiCountry
import de.brilaro.cewe.idcam.ui.models.UiProduct
import de.brilaro.cewe.idcam.ui.theme.ceweHead

// Home list item: title row with country selector, followed by the row of "main" products
internal fun mainProductsItem(
    testDocs: State<List<UiProduct>>,
    onSelectProduct: (String) -> Unit,
    navController: NavController,
    country: State<UiCountry?>,
    acceptedAll: State<Boolean>,
    showCountrySheet: MutableState<Boolean>,
) : @Composable LazyItemScope.() -> Unit {
    // The lambda captures the State objects rather than their current values, so each composition
    // reads fresh values.
    val content: @Composable LazyItemScope.() -> Unit = {
        Row(modifier = Modifier.wrapContentHeight().fillMaxWidth().padding(horizontal = 16.dp,), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically,) {
            Text(text = stringResource(R.string.home_products_titleMain), modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 22.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Medium, fontFamily = ceweHead, lineHeight = 38.sp,)
            // Reading the value into a local lets the compiler treat it as non-null in the else
            // branch.
            val selectedCountry = country.value
            when {
                // With no country there is no button, so the row holds only the heading; the null
                // produced by this branch is discarded.
                selectedCountry == null -> null
                else -> {
                    DropDownButtonComposable(modifier = Modifier.wrapContentWidth(), text = selectedCountry.title, onClick = { 
                        // the country sheet can only be opened once everything has been accepted
                        if (acceptedAll.value){
                            // This item only ever sets the flag to true and never resets it to
                            // false.
                            showCountrySheet.value = true
                        }
                        Unit
                    },)
                }
            }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp,), contentPadding = PaddingValues(top = 8.dp, start = 16.dp, end = 16.dp, bottom = 16.dp,),) {
            // The filter runs on every composition of the row and is an exact, case-sensitive
            // match, so "Main" would be excluded. An empty result leaves the row empty while the
            // heading still shows.
            val mainDocs = testDocs.value.filter { it.category == "main" }
            // One item lambda is built per row composition and shared by every product card.
            items(mainDocs, itemContent = productItemContent(onSelectProduct, navController, acceptedAll))
        }
        Spacer(modifier = Modifier.height(10.dp,))
        Unit
    }
    return content
}
