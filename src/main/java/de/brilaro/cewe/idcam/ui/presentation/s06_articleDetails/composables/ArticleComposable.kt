/*
 * Renders the details screen for one UiArticle as a lazy list of cards. The order's assets decide
 * which cards appear: a digital card when a validated image exists, an in-store card when a
 * QR-code asset exists, and then caller-supplied content. DigitalArticleComposable and
 * InStoreArticleComposable each build a card from the same parts of the order. Those parts are the
 * product title, the expiry date and the biometric flag, each formatted into info lines beside a
 * 70dp thumbnail of the order photo. The in-store card also keeps local state that opens a QR
 * bottom sheet, and it reports store-locator taps to both the callback and the tracking service.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.AssetType
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.StoreLocator
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Each asset type adds at most one item, because firstOrNull stops at the first match. A second
 * asset of the same type therefore never adds a second card. An order with neither asset type
 * still gets the content item, so with the default empty content the list shows nothing. The two
 * strings passed to onClickDownload are supplied by the download lambda holder, not by this
 * function.
 */
@Composable
fun ArticleComposable(modifier: Modifier = Modifier,
                   order: UiArticle,
                   onClickStoreLocator:()->Unit,
                   onClickDownload:(String, String)->Unit,
                   content:@Composable () -> Unit = {}) {
    // LazyColumn emits items in the order they are declared, so the download card always precedes
    // the in-store card, and both precede the content.
    LazyColumn(modifier = modifier){

        // digital card for the first validated image of the order
        order.orderInformation.assets.firstOrNull { it.assetType == AssetType.VALIDATED_IMAGE }?.let { asset ->
            item(content = ArticleComposableOrderDownloadLambda(order, onClickDownload, asset).content)
        }

        // in-store card when the order has a QR code asset
        order.orderInformation.assets.firstOrNull { it.assetType == AssetType.INSTORE_QR_CODE }?.let {
            // The matched asset itself is unused. Only its presence decides whether the in-store
            // card is added, and that card reads its QR bitmap from order.qr instead.
            item(content = ArticleComposableStoreLocatorLambda(order, onClickStoreLocator).content)
        }

        // This item is added unconditionally and last, after whichever cards the asset checks
        // produced.
        item(content = ArticleComposableContentLambda(content).itemContent)
    }
}



/**
 * Lays out a card for a digital order with a title, info lines, the photo thumbnail and a download
 * button. onClickDownload takes no arguments here, so anything the download needs must already be
 * captured by the caller's lambda.
 */
@Composable
fun DigitalArticleComposable(
    modifier: Modifier = Modifier,
    order: UiArticle,
    onClickDownload: () -> Unit
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 12.dp, vertical = 20.dp)
        ) {
            // The format string receives the product title and subtitle as its two arguments, in
            // that order.
            Text(
                text = stringResource(R.string.articleDetails_digital_title, order.productDetails.product.title, order.productDetails.product.subTitle),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 20.sp
            )

            // Info column on the left, a weighted spacer, then the thumbnail on the right, so the
            // thumbnail stays at the end edge whatever the text width.
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(painter = painterResource(R.drawable.ico_info),
                            contentDescription = "state_info_icon",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .height(18.dp)
                                .width(18.dp),
                            alignment = Alignment.Center,
                            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.secondary)
                        )
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Expiry is rendered as two-digit day, two-digit month and four-digit
                            // year separated by dots. It is formatted once here for the
                            // valid-until line further down.
                            val validDate = order.expiry
                                .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

                            // orderPaid is nullable. When it is null the purchase-date line is
                            // omitted entirely. Otherwise the instant is converted in the device's
                            // default time zone, so a payment close to midnight can show a
                            // different day on devices in different zones.
                            order.orderInformation.orderPaid?.let {
                                val purchaseDate = LocalDateTime.ofInstant(it,ZoneId.systemDefault())
                                    .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

                                Text(
                                    text = stringResource(R.string.articleDetails_digital_purchaseDate,purchaseDate),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = ceweText,
                                    lineHeight = 18.sp
                                )
                            }


                            // Exactly one of the two biometric lines is shown, chosen by the
                            // order's isBiometric flag.
                            if (order.orderInformation.order.isBiometric){
                                Text(
                                    text = stringResource(R.string.articleDetails_digital_biometricTrue),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = ceweText,
                                    lineHeight = 18.sp
                                )
                            }else{
                                Text(
                                    text = stringResource(R.string.articleDetails_digital_biometricFalse),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = ceweText,
                                    lineHeight = 18.sp
                                )
                            }
                            Text(
                                text = stringResource(R.string.articleDetails_digital_validUntil, validDate),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 12.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Normal,
                                fontFamily = ceweText,
                                lineHeight = 18.sp
                            )
                            // The id line is built by concatenation: the label, one space, then
                            // opsOrderNo. It is not passed as a format argument like the other
                            // lines.
                            Text(
                                text = stringResource(R.string.articleDetails_details_idLabel) + " " + order.orderInformation.order.opsOrderNo,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 12.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Normal,
                                fontFamily = ceweText,
                                lineHeight = 18.sp
                            )
                        }

                    }
                }
                // A weight of 1f claims all width left over in the Row, which is what pushes the
                // thumbnail to the far end.
                Spacer(Modifier.weight(1f))

                // asImageBitmap wraps the Android Bitmap in photoDetails.content on every
                // recomposition, since it is not remembered. FillWidth scales the image to exactly
                // 70dp wide and lets its height follow the aspect ratio.
                Image(bitmap = order.photoDetails.content.asImageBitmap(),
                      contentDescription = null,
                      modifier = Modifier
                          .width(70.dp),
                      contentScale = ContentScale.FillWidth
                )

            }

            // Arguments are passed by position, so their order has to match OutLineButton's
            // parameter list: modifier, label, click handler, colour, icon.
            OutLineButton(
                Modifier.padding(12.dp), stringResource(R.string.articleDetails_digital_download),
                onClickDownload,
                MaterialTheme.colorScheme.secondary,
                R.drawable.icon_download
            )
        }
    }
}

/**
 * Lays out a card for an in-store order: header image, title and status lines with the thumbnail,
 * an explanation, a tappable QR code, a divider and the store locator. Tapping the QR code flips
 * local state, and the bottom sheet is composed at the end of the card content.
 */
@Composable
fun InStoreArticleComposable(
    modifier: Modifier = Modifier,
    order: UiArticle,
    onClickStoreLocator: () -> Unit
) {
    // The flag survives recomposition but starts as false again whenever this composable re-enters
    // composition, so the sheet is hidden initially.
    var _showSheet = remember { mutableStateOf(false) }
    // The delegated property reads and writes the same remembered state. Assigning it from the
    // click handlers therefore triggers a recomposition that shows or hides the sheet.
    var showSheet by _showSheet
    Card(modifier = modifier.fillMaxWidth()){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(bottom = 24.dp)
    ) {

        // Fixed 120dp height with Crop, so the image fills the full width and any overflow is cut
        // instead of letterboxed.
        Image( painter = painterResource( R.drawable.dfm_receive_order_img), contentDescription = "dfm",
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp), contentScale = ContentScale.Crop)

        // SpaceBetween has little effect here because the single child Column already fills the
        // width. The Spacer inside the nested Row is what separates the text from the thumbnail.
        Row(horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, top = 12.dp, bottom = 16.dp)
                .fillMaxWidth()){
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Text(
                    text = stringResource(R.string.articleDetails_print_title, order.productDetails.product.title, order.productDetails.product.subTitle),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp
                )
                Row(
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ico_info),
                                contentDescription = "state_info_icon",
                                modifier = Modifier
                                    .padding(end = 8.dp)
                                    .height(18.dp)
                                    .width(18.dp),
                                alignment = Alignment.Center,
                                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.secondary)
                            )


                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                                // Same dot-separated day, month, year pattern as the digital card.
                                // Unlike that card, there is no purchase-date line, so valid-until
                                // is the first line.
                                val validDate = order.expiry
                                    .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))

                                Text(
                                    text = stringResource(R.string.articleDetails_print_validUntil, validDate),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    fontSize = 12.sp,
                                    fontStyle = FontStyle.Normal,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = ceweText,
                                    lineHeight = 18.sp
                                )

                                // Only one biometric line is rendered, using the print-specific
                                // strings rather than the digital ones.
                                if (order.orderInformation.order.isBiometric){
                                    Text(
                                        text = stringResource(R.string.articleDetails_print_biometricTrue),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 12.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = ceweText,
                                        lineHeight = 18.sp
                                    )
                                }else{
                                    Text(
                                        text = stringResource(R.string.articleDetails_print_biometricFalse),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 12.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = ceweText,
                                        lineHeight = 18.sp
                                    )
                                }
                                // The printed state is read from orderInformation, while the
                                // biometric flag comes from orderInformation.order.
                                if (order.orderInformation.isPrinted){
                                    Text(
                                        text = stringResource(R.string.articleDetails_print_printedTrue),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 12.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = ceweText,
                                        lineHeight = 18.sp
                                    )
                                }else{
                                    Text(
                                        text = stringResource(R.string.articleDetails_print_printedFalse),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 12.sp,
                                        fontStyle = FontStyle.Normal,
                                        fontWeight = FontWeight.Normal,
                                        fontFamily = ceweText,
                                        lineHeight = 18.sp
                                    )
                                }

                            }

                        }
                    }
                    Spacer(Modifier.weight(1f))

                    Image(bitmap = order.photoDetails.content.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .width(70.dp),
                        contentScale = ContentScale.FillWidth
                    )

                }
            }
        }

        // The colour is hard-coded black rather than taken from the theme, and the text is limited
        // to 260dp and centred horizontally within the card column.
        Text( modifier = Modifier.align(Alignment.CenterHorizontally).width(260.dp), text = stringResource(R.string.articleDetails_print_qrSheet_description), color = Color.Black , fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweText, lineHeight = 18.sp, textAlign = TextAlign.Center
        )


        // When order.qr is null, no QR image is drawn, so nothing here can set showSheet and the
        // sheet cannot be opened from this card.
        order.qr?.asImageBitmap()?.let {
            // FillBounds stretches the bitmap to exactly 120 by 120dp, so a non-square QR bitmap
            // would be distorted rather than letterboxed.
            Image(
                bitmap = it,
                contentDescription = "dfm",
                modifier = Modifier
                    .width(120.dp)
                    .height(120.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        // Only the flag is set here. The sheet itself is composed by the check at
                        // the end of the Card, after this Column.
                        showSheet = true
                    },
                contentScale = ContentScale.FillBounds
            )
        }


        // Zero horizontal padding lets the divider span the full card width, while the top and
        // bottom padding space it from the QR code and the store locator.
        HorizontalDivider(
            modifier = Modifier.padding(start = 0.dp, end = 0.dp, top = 18.dp, bottom = 18.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline)

        // clickable comes before padding in the chain, so the padded 24dp margins also respond to
        // taps.
        StoreLocator(modifier = Modifier
            .clickable {
                onClickStoreLocator()
                // Tracking runs after the navigation callback on every tap, with the fixed label
                // "STORE".
                IdCamApp.trackingService.onStateStoreFinder("STORE")
            }
            .padding(horizontal = 24.dp))

    }

        // The sheet is shown only while the flag is true and order.qr is non-null. Its dismiss
        // lambda resets the flag, which removes the sheet on the next recomposition. It sits
        // inside the Card but outside the scrolling content Column.
        if (showSheet){
            order.qr?.let {
                QrBottomSheet ({showSheet=false}, code = it)
            }
        }
    }
}
