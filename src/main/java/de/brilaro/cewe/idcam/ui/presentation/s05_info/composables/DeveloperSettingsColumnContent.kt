/*
 * Builds a block of developer information for an info screen. The function returns a lambda with a
 * ColumnScope receiver, which the caller places inside its own column. Each entry is a Row with a
 * medium-weight label at the start and a normal-weight value at the end, followed by a divider.
 * The two key-account rows appear only when the session state holds a Success. The app-version row
 * always appears. The session value is read inside the lambda, so the block recomposes when that
 * State changes.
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
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Suppress("FunctionName")
internal fun DeveloperSettingsColumnContent(
    hertzClient: HertzClientData,
    hertzSessionState: State<HertzSessionState?>,
): @Composable ColumnScope.() -> Unit =
    {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // Copying the value into a local val lets the `is` check below smart-cast it. A
            // property read through the State interface cannot be smart-cast. Reading it during
            // composition also subscribes this scope to later changes.
            val hertzSession = hertzSessionState.value
            // Any other state, including null, skips both account rows and their dividers. In that
            // case only the version row and its divider are drawn.
            if (hertzSession is HertzSessionState.Success) {

                // SpaceBetween pins the label to the start edge and the value to the end edge. If
                // the two texts are too wide to fit, they simply sit next to each other.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "Keyaccount: ",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp,
                    )
                    // The string template turns the key-account property into text whatever its
                    // type is.
                    Text(
                        "${hertzSession.keyAcccount}",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp,
                    )
                }
                // The vertical padding adds 4 dp above and below a 1 dp line. Each separator
                // therefore takes 9 dp between rows.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 4.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // This row repeats the label/value pattern above for the generic key account.
                    Text(
                        "Generic-Keyaccount: ",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp,
                    )
                    Text(
                        "${hertzSession.genericKeyAccount}",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp,
                    )
                }

                // This divider keeps the spacing before the version row equal to the spacing
                // between the account rows.
                HorizontalDivider(
                    modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 4.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline,
                )
            }

            // The version row sits outside the Success check, so it renders even while no session
            // is available.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(1.dp, 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "App-Version: ",
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 16.sp,
                )
                // The client version is passed straight to Text with no template, unlike the
                // session values.
                Text(
                    hertzClient.clientVersion,
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 16.sp,
                )
            }
            // The trailing divider is drawn in every state and closes the block below the version
            // row.
            HorizontalDivider(
                modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 4.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline,
            )
        }
    }
