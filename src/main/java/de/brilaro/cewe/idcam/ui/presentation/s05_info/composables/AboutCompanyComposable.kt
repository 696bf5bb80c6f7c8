/*
 * Shows the about-company info page: a scrollable column inside InfoPageSkeleton holds the body
 * text loaded as an annotated string, and tapping a character covered by a URL annotation opens
 * that URL through the platform URI handler. The back callback goes straight to the skeleton, and
 * a preview wraps the page in the app theme.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.unit.dp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.utils.annotatedStringResource

/**
 * The opt-in covers the URL annotation lookup used in the click handler.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun AboutCompanyComposable(
    onBack: () -> Unit = {},
) {
    val uriHandler = LocalUriHandler.current
    // Remembered, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    InfoPageSkeleton(
        onBack = onBack,
        title = stringResource(id = R.string.info_aboutCompany_title)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            val annotatedAboutText = annotatedStringResource(id = R.string.info_aboutCompany_body)
            // A tap outside any URL annotation finds nothing and does nothing; if annotations
            // overlap, only the first is opened.
            ClickableText(
                text = annotatedAboutText,
                style = LocalTextStyle.current,
                modifier = Modifier.padding(top = 16.dp),
                onClick = { offset ->
                    annotatedAboutText.getUrlAnnotations(offset, offset).firstOrNull()
                        ?.let { urlAnnotation ->
                            uriHandler.openUri(urlAnnotation.item.url)
                        }
                }
            )
        }
    }
}

@Composable
fun AboutCompanyComposablePreview() {
    IDCamTheme {
        // The default onBack does nothing, so the preview needs no navigation.
        AboutCompanyComposable()
    }
}
