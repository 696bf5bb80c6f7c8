/*
 * Builds one lazy-list item for a settings screen: a branch row, up to two live-server switches,
 * and two headed cards for XTCI and Hertz. The constructor holds `State` objects that are read
 * inside `Content`, so a change to any of them recomposes the parts that read it. A switch tap
 * never toggles anything by itself. It stores a deferred action in `actionToPerform` and then sets
 * `showInfoDialog` to true. When that stored action is invoked, it calls the matching session
 * view-model toggle and passes a callback that restarts the app.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The `State` parameters are read with `.value` during composition, which subscribes this item to
 * them. The two `MutableState` parameters are only written, in the switch handlers. `context` is
 * the one captured by those handlers, and `hertzServer` and `hertzClient` are handed unchanged to
 * the Hertz card.
 */
internal class MasterSettingsItem(
    private val xtciServerLiveToggle: State<Boolean?>,
    private val context: Context,
    private val actionToPerform: MutableState<((Context) -> Unit)?>,
    private val showInfoDialog: MutableState<Boolean>,
    private val hertzServerLiveToggle: State<Boolean?>,
    private val xtciState: State<XtciSessionState?>,
    private val hertzSessionState: State<HertzSessionState?>,
    private val hertzServer: HertzServerData,
    private val hertzClient: HertzClientData
    ) {

    /**
     * `Content` is a `LazyItemScope` extension, so it can only be called where a lazy list item
     * scope is the receiver. It lays out its rows, dividers, headings and cards top to bottom in a
     * single `Column`, in the order written.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
                // `SpaceBetween` puts the label at the start and the dropdown at the end of a
                // full-width row. The 1.dp minimum size keeps an empty row from collapsing to
                // zero.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(1.dp, 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        "Branch: ",
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 23.sp
                    )
                    DropDownComposable(Modifier)
                }
                // While `xtciServerLiveToggle` holds null, this whole row is left out of the
                // layout. Once it holds true or false, the row appears and the switch shows that
                // value.
                xtciServerLiveToggle.value?.let { isXtciServerLive ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(1.dp, 1.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "XTCI Live-Server verwenden",
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweHead,
                            lineHeight = 23.sp
                        )
                        // `remember(context)` rebuilds the handler only when `context` changes.
                        // The handler still sees current state because it writes through the
                        // `MutableState` objects rather than captured values.
                        val onCheckedChange = remember(context) {
                            { it: Boolean ->
                                    actionToPerform.value = { iactContext ->
                                        IdCamApp.appModule.sessionViewModel.toggleXTCIServerMode(context) {
                                            IdCamApp.appModule.infoViewModel.restartApp(context)
                                        }
                                    }
                                // This is set after the action is stored, so by the time the flag
                                // reads true, `actionToPerform` already holds the matching action.
                                showInfoDialog.value = true
                                }
                            }

                        // The switch is fully controlled by `isXtciServerLive`. A tap does not
                        // flip it locally, so it keeps showing the old value until
                        // `xtciServerLiveToggle` itself changes.
                        Switch(
                            checked = isXtciServerLive,
                            onCheckedChange = onCheckedChange,
                            modifier = Modifier,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = MaterialTheme.colorScheme.primary,
                                checkedBorderColor = Color.White,
                                uncheckedThumbColor = Color.White,
                                uncheckedTrackColor = Color.LightGray,
                                uncheckedBorderColor = Color.White
                            )
                        )
                    }
                }
            // Works the same way as the XTCI row and is independent of it. Each row shows or hides
            // on its own state, so zero, one or both switch rows can appear.
            hertzServerLiveToggle.value?.let { isHertzServerLive ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(1.dp, 1.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            "Hertz Live-Server verwenden",
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweHead,
                            lineHeight = 23.sp
                        )

                        // This handler has the same shape as the XTCI one but stores a call to
                        // `toggleHertzServerMode`. Both handlers write the same `actionToPerform`,
                        // so a second tap replaces any action that has not yet been invoked.
                        val onCheckedChange = remember(context) {
                            { it: Boolean ->
                                    actionToPerform.value = { iactContext ->
                                        IdCamApp.appModule.sessionViewModel.toggleHertzServerMode(context) {
                                            IdCamApp.appModule.infoViewModel.restartApp(context)
                                        }
                                    }
                                showInfoDialog.value = true
                            }
                        }
                        // Like the XTCI switch, this one only reflects `hertzServerLiveToggle` and
                        // changes its look only when that state changes.
                        Switch(
                            checked = isHertzServerLive,
                            onCheckedChange = onCheckedChange,
                            modifier = Modifier,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = MaterialTheme.colorScheme.primary,
                                checkedBorderColor = Color.White,
                                uncheckedThumbColor = Color.White,
                                uncheckedTrackColor = Color.LightGray,
                                uncheckedBorderColor = Color.White
                            )
                        )
                    }
            }
            // The 16.dp vertical padding adds equal space above and below the divider, separating
            // the controls from the info sections.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )

            // This heading uses `FontWeight.Medium` with a 22.sp line height, unlike the 16.sp
            // normal-weight row labels, which marks it as a section title.
            Text(
                text = "XTCI",
                modifier = Modifier.padding(vertical = 12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 22.sp
            )

            // The card wraps its content height, so its size follows whatever the XTCI content
            // lays out.
            Card(
                modifier = Modifier
                    .padding(0.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
            ) {
                // `with` makes a freshly constructed instance the receiver, so its `Content` is
                // called. A new instance is made each time this part recomposes, and it gets the
                // same two session `State` objects this item holds.
                with(MasterSettingsComposableLambda(xtciState,hertzSessionState)) { Content() }
            }

            HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
            )


            Text(
                    text = "Hertz",
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp
            )

            // This card has 20.dp bottom padding where the XTCI card has none. That leaves space
            // below the last element of the item.
            Card(
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
            ) {
                // Passes the constructor's Hertz server and client data through exactly as
                // received.
                MasterSettingsInfoContent(hertzServer,hertzClient)
            }


        }
    }
}
