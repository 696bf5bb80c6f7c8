package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

// One checkout item: its photo, its product title and its price.
@Composable
fun CheckoutItemComposable(
  modifier: Modifier = Modifier,
  product: UiProductOption,
  photoDetails: PhotoDetails
) {
  // The caller's modifier is applied before fillMaxWidth and wrapContentHeight, so outer padding
  // or size constraints it sets wrap the full-width item.
  Box(
    modifier = Modifier
      .then(modifier)
      .fillMaxWidth()
      .wrapContentHeight()
  ) {
    // Padding comes before height, so the 110dp is the content height inside the 20dp start/top
    // inset and the row takes 130dp in total. There is no end or bottom inset, so the price sits
    // flush with the row's right and bottom edges. The image fills those 110dp, and FillHeight
    // lets its width follow the bitmap's aspect ratio.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = 20.dp,
          top = 20.dp
        )
        .height(110.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // Verkleinerte Version des Bildes
      // Breitenanzeige (ausgehend von Höhe)
      Image(
        bitmap = photoDetails.content.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
          .fillMaxHeight(),
        contentScale = ContentScale.FillHeight
      )
      // Produktinfos
      Box(
        modifier = Modifier
          .fillMaxSize()
          .padding(
            start = 16.dp,
          )
      ) {
        // Produktname
        // Artikelname
        Column(
          modifier = Modifier
            .align(Alignment.TopStart),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // The option title and the product title share the 14sp size and 18sp line height. They
          // differ only in font family and weight.
          Text(
            text = product.resTitle.asString(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = ceweHead,
            lineHeight = 18.sp
          )
          Text(
            text = product.product.title,
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweText,
            lineHeight = 18.sp
          )
        }

        // Preis des Produktes
        Text(
          text = stringResource(
            id = de.brilaro.cewe.idcam.R.string.cart_digital_productPrice,
            product.article.price.formattedPrice
          ),
          modifier = Modifier
            .align(Alignment.BottomEnd),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          fontSize = 12.sp,
          fontStyle = FontStyle.Normal,
          fontWeight = FontWeight.Bold,
          fontFamily = ceweText,
          lineHeight = 16.sp
        )
      }
    }
  }
}
