/*
 * Shows the app name and the installed version name in a left-aligned column, and reports long
 * presses on the version row to a callback supplied by the caller. The version is read from the
 * package manager through getAppVersion and cached with remember, keyed on the package name. It
 * falls back to "N/A" when the package lookup throws NameNotFoundException or the version name is
 * null. The preview renders the composable inside IDCamTheme with the default no-op callback.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun AppVersionComposable(onLongPress: () -> Unit = {}) {
    val context = LocalContext.current
    val packageName = context.packageName
    // Keyed on packageName, so the package-manager lookup runs on first composition and again only
    // if the package name changes, not on every recomposition.
    val appVersion = remember(packageName) {
        getAppVersion(context)
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.general_appName),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 23.sp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .pointerInput(Unit) {
                    // The long-press area is the whole full-width row, not just the version text;
                    // plain taps get no handler here.
                    detectTapGestures(onLongPress = { onLongPress() })
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            // The cached version is passed as a format argument to the info_aboutApp_version
            // string resource, so a failed lookup still renders, with "N/A" in place of the
            // version.
            Text(
                text = androidx.compose.ui.res.stringResource(
                    id = R.string.info_aboutApp_version,
                    appVersion
                ),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                lineHeight = 23.sp
            )
        }

    }
}

private fun getAppVersion(context: Context): String {
    var appVersion = "N/A"
    try {
        // Flags value 0 asks for the basic package info only.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        if (packageInfo != null) {
            // versionName can be null, so the "N/A" fallback applies here too.
            appVersion = packageInfo.versionName ?: "N/A"
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // keep the "N/A" fallback
    }
    return appVersion
}

@Preview(showBackground = false)
@Composable
fun AppVersionComposablePreview() {
    IDCamTheme {
        AppVersionComposable()
    }
}
