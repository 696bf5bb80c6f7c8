package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.TextCeweHead

/**
 * About text of the app: the image sources with their links.
 */
@Composable
fun AboutArticle() {
    ImageSourcesCopyright()
}

/**
 * The launcher icon, centered.
 */
@Composable
fun AppIcon() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.mipmap.app_icon),
            contentDescription = stringResource(id = R.string.general_appName),
            modifier = Modifier.size(96.dp)
        )
    }
}

/**
 * Header of the licence list; the entries follow as their own items.
 */
@Composable
fun Dependencies() {
    TextCeweHead(text = stringResource(id = R.string.info_aboutApp_licenses_title))
}
