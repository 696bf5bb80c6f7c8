/*
 * Renders a full-size error screen with the error icon and an empty options slot, plus a preview
 * that fills it with sample text.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.ErrorComposable

//region Preview
@Preview(showBackground = true, widthDp = 340, heightDp = 300)
@Composable
fun ErrorLayoutPreview() {
    ErrorLayout(
        headline = "Headline",
        shortText = "short text",
        text = "Lorem ipsum dolor sit amet consetetur.",
    )
}
//endregion

@Composable
fun ErrorLayout(headline: String?, shortText: String?, text: String?) {
    // Any of the three texts may be null, and orEmpty turns a null into an empty string, so
    // ErrorComposable always receives non-null strings.
    ErrorComposable(
        modifier = Modifier.fillMaxSize(),
        title = headline.orEmpty(),
        subtitle = shortText.orEmpty(),
        description = text.orEmpty(),
        imageRes = R.drawable.error_icon,
        options = {}
    )
}
