/*
 * Builds a read-only info panel of label/value rows showing the server address, an optional
 * session id, optional key-account values and the device country. The class holds two Compose
 * `State` objects, and `Content` reads their `value` during composition, so the optional rows
 * appear once either state becomes `Success` and disappear when it leaves it. The server URL comes
 * from the global app module and the country from the JVM default locale. Neither of those is a
 * `State` read in this code, so they refresh only when something else causes recomposition. Rows
 * render top to bottom: server, session, the two key accounts, then locale, with a divider after
 * every row except the last.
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
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.theme.ceweHead

import java.util.Locale

/**
 * Holds the two session states. Nullable state types let callers pass a state before any session
 * exists; null simply hides the related rows.
 */
internal class MasterSettingsComposableLambda(
    private val xtciState: State<XtciSessionState?>,
    private val hertzSessionState: State<HertzSessionState?>,
) {
    /**
     * A member extension on `ColumnScope`, so a caller needs both an instance of this class in
     * scope (for example via `with`) and a `Column` receiver to call it. The body nests its own
     * `Column`, so the outer scope only restricts where it can be called.
     */
    @Composable
    fun ColumnScope.Content() {
        // The 12dp padding wraps every row, so all labels and values share the same inset from the
        // panel edges.
        Column(Modifier
            .fillMaxWidth()
            .padding(12.dp)) {
            // `SpaceBetween` pins the label to the left edge and the value to the right edge. The
            // 1dp minimum size is only a floor and does not change normal row height. Because the
            // safe call on `url` yields null when there is no URL, and Kotlin's `Any?.toString()`
            // turns null into the literal text "null", the value cell never throws and shows
            // "null" in that case.
            Row(
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(1.dp, 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Text(
                        modifier = Modifier,
                        text = "Server",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp
                    )
                    val url = IdCamApp.Companion.appModule.sessionViewModel.server.url
                    Text(
                        modifier = Modifier,
                        text = url?.authority.toString(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp
                    )
                }
            )
            // This divider uses 8dp vertical padding, twice the 4dp used between the later rows,
            // which visually separates the always-present server row from the session details.
            HorizontalDivider(
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = 8.dp
                ),
                color = MaterialTheme.colorScheme.outline,
                thickness = 1.dp
            )
            // Reading `value` inside composition subscribes `Content` to `xtciState`, so a change
            // to the state recomposes this block. Copying it into a local `val` is what lets the
            // `is` check below smart-cast it.
            val xtciSession = xtciState.value

            // Only `Success` exposes `ocsId`. Null and every other state skip both the row and its
            // divider, so no stray divider is left behind.
            if (xtciSession is XtciSessionState.Success) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            modifier = Modifier,
                            text = "Session: ",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                        Text(
                            modifier = Modifier,
                            text = xtciSession.ocsId,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                    }
                )
                // The divider sits inside the `if` so it is added and removed together with the
                // session row.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.Companion.padding(
                        top = 4.dp,
                        bottom = 4.dp
                    )
                )
            }
            // Same snapshot read as for the other state: recomposition follows `hertzSessionState`
            // changes, and the local copy enables the smart cast.
            val hertzSession = hertzSessionState.value
            // Both key-account rows depend on one `Success` check, so they always appear or
            // disappear together. `toString()` is applied to each value; if a property is
            // nullable, a missing value shows as the text "null" rather than failing.
            if (hertzSession is HertzSessionState.Success) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            modifier = Modifier,
                            text = "Keyaccount: ",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                        Text(
                            modifier = Modifier,
                            text = hertzSession.keyAcccount.toString(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                    }
                )
                // Separates the key-account row from the generic key-account row with the same 4dp
                // spacing used after the session row.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.Companion.padding(
                        top = 4.dp,
                        bottom = 4.dp
                    )
                )
                // The second row reads `genericKeyAccount` from the same smart-cast
                // `hertzSession`, so it reflects the same `Success` snapshot as the row above.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            modifier = Modifier,
                            text = "Generic-Keyaccount: ",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                        Text(
                            modifier = Modifier,
                            text = hertzSession.genericKeyAccount.toString(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweHead,
                            lineHeight = 16.sp
                        )
                    }
                )
                // This trailing divider keeps the locale row below separated, whether or not the
                // session rows were shown.
                HorizontalDivider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                    modifier = Modifier.Companion.padding(
                        top = 4.dp,
                        bottom = 4.dp
                    )
                )
            }
            // The locale row is unconditional and comes last. `Locale.getDefault()` is read on
            // each composition of this block, so a locale change shows up only on the next
            // recomposition. `country` is the region code only, and it is an empty string for a
            // locale without a region, which leaves the value cell blank.
            Row(
                Modifier
                    .fillMaxWidth()
                    .defaultMinSize(1.dp, 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Text(
                        modifier = Modifier,
                        text = "Locale: ",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp
                    )
                    val locale = Locale.getDefault()
                    Text(
                        modifier = Modifier,
                        text = locale.country,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp
                    )
                }
            )
        }
    }
}
