package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.ui.presentation.testPayMethodVisa
import de.brilaro.cewe.idcam.ui.theme.ceweHead

// Checkout screen composables: a preview of the payment method row and the
// row itself, with its edit button and logo image.
@Preview(showBackground = true)
@Composable
fun TestPayMethod() {
    // This preview uses the Visa test method with a no-op click.
    CheckoutPaymethodComposable(
        modifier = Modifier.padding(horizontal = 16.dp),
        paymethod = testPayMethodVisa,
        onClick = {}
    )
}

@Composable
fun CheckoutPaymethodComposable(
    modifier: Modifier = Modifier,
    paymethod: PayMethod, onClick: () -> Unit
) {
    // The caller's modifier is applied first, then fillMaxWidth is added to it.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween keeps the title at the start and pushes the edit icon to the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.cart_digital_paymentMethod),
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = ceweHead,
                lineHeight = 20.sp,
            )
            // Only this 24dp icon is clickable, not the whole row, so taps elsewhere do nothing.
            Image(
                painter = painterResource(id = R.drawable.icon_edit),
                contentDescription = "EditButton",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = { onClick() }),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )
        }
        // The logo height is fixed at 20dp, and FillHeight scales its width to keep the aspect
        // ratio. The 8dp start padding matches the header row's padding, so the logo lines up
        // under the title. resImg must be a drawable resource id.
        Image(
            painter = painterResource(id = paymethod.resImg),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .height(20.dp),
            contentScale = ContentScale.FillHeight,
        )
    }
}
