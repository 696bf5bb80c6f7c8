/*
 * Shows a heading and an image sources body text, both loaded from string resources. The body
 * carries URL annotations, so tapping a linked span opens that URL through the platform URI
 * handler.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.tooling.preview.Preview

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.TextCeweHead
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.utils.annotatedStringResource

/**
 * The opt-in is needed for the URL annotation API used in the click handler.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun ImageSourcesCopyright(
    modifier: Modifier = Modifier
) {
    val uriHandler = LocalUriHandler.current
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        TextCeweHead(
            text = stringResource(R.string.info_aboutApp_sources_title)
        )
        val textWithLink = annotatedStringResource(R.string.android_info_aboutApp_sources_body)
        // Without this, ClickableText would use the plain default text style instead of the
        // current Material one.
        val defaultStyle = LocalTextStyle.current
        // The click callback receives the offset of the tapped character. Querying annotations on
        // the zero-length range at that offset returns those covering that character, and only the
        // first one is opened, so taps on plain text do nothing.
        ClickableText(
            text = textWithLink,
            style = defaultStyle,
            onClick = { offset ->
                textWithLink.getUrlAnnotations(offset,offset).firstOrNull()
                        ?.let { annotation ->
                            uriHandler.openUri(annotation.item.url)
                        }
            }
        )
    }
}

@Preview
@Composable
fun ImageSourcesCopyrightPreview() {
    IDCamTheme {
        Surface(
            modifier = Modifier
                .fillMaxSize()
        ) {
                ImageSourcesCopyright(
                    modifier = Modifier
                )
        }
    }
}
