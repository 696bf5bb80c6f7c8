/*
 * Shows a read-only panel of server and client diagnostics as label/value rows with dividers
 * between them. MasterSettingsInfoContent takes fields from HertzServerData and HertzClientData,
 * adds the country of the default locale, and hands each label and value to RowField, which places
 * them at opposite ends of a full-width row. No state is kept, so each recomposition draws
 * whatever the two data objects passed in hold.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import java.util.Locale

private const val ServerText: String = "Server: "
private const val ClientIdText: String = "ClientId: "
private const val ClientVersionText: String = "ClientVersion: "
private const val ClientDeviceText: String = "ClientDevice: "
private const val ClientPlatformText: String = "ClientPlatform: "
private const val LocaleText: String = "Locale: "
/**
 * Divider gaps in dp: TopSmall separates the client rows, and TopMiddle gives the server row a
 * wider 8 dp gap above and below its divider.
 */
private const val TopSmall: Int = 4
private const val TopMiddle: Int = 8

/**
 * Declared on ColumnScope, so it can only be called inside a Column-like scope; it still builds
 * its own padded Column for the rows.
 */
@Composable
fun ColumnScope.MasterSettingsInfoContent(
    hertzServerData: HertzServerData,
    hertzClientData: HertzClientData,
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = 12.dp),
    ) {
        // The server row is only shown when the server URL has an authority
        hertzServerData.url?.authority?.let {
            RowField(ServerText, it)
            HorizontalDivider(
                modifier = Modifier.padding(top = TopMiddle.dp, bottom = TopMiddle.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline,
            )
        }
        // The client rows always appear, in the order id, version, device, platform and locale.
        RowField(ClientIdText, hertzClientData.clientId)
        HorizontalDivider(
            modifier = Modifier.padding(top = TopSmall.dp, bottom = TopSmall.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )

        RowField(ClientVersionText, hertzClientData.clientVersion)
        HorizontalDivider(
            modifier = Modifier.padding(top = TopSmall.dp, bottom = TopSmall.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )

        RowField(ClientDeviceText, hertzClientData.clientDevice)
        HorizontalDivider(
            modifier = Modifier.padding(top = TopSmall.dp, bottom = TopSmall.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )

        RowField(ClientPlatformText, hertzClientData.clientPlatform)
        HorizontalDivider(
            modifier = Modifier.padding(top = TopSmall.dp, bottom = TopSmall.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )

        // Reads the JVM default locale when this composes, not a value from the client data; for a
        // de_DE default it shows DE.
        RowField(LocaleText, Locale.getDefault().country)

    }
}

@Composable
private fun RowField(label: String, data: Any?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 16.sp,
        )
        // Same size and line height as the label, but normal weight and the onSurfaceVariant
        // colour, so the value reads as less prominent than its label.
        Text(
            text = data.toString(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 16.sp,
        )
    }
}
