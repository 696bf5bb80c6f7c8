/*
 * Builds the developer-settings block shown as one item of a lazy list. The class is itself a
 * composable function of LazyItemScope, so an instance can be handed straight to a lazy list as
 * item content. invoke stacks a "Server" heading above a card filled by DeveloperSettingsContent,
 * then a divider, then a "Client" heading above a card filled by DeveloperSettingsColumnContent,
 * and ends with a button that resets the app mode through the app-wide info view model. The
 * constructor values are forwarded unchanged to those child composables, so this class holds no
 * state of its own.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Both State holders are passed on to the children without being read here, so a change in the
 * selected option or in the session state is read by the child that uses it, not by this function.
 */
internal class DeveloperSettingsItemContent(
    private val hertzServerName: String,
    private val xtciServerName: String,
    private val selectedOption: State<String?>,
    private val hertzClient: HertzClientData,
    private val hertzSessionState: State<HertzSessionState?>
) : @Composable (LazyItemScope) -> Unit {

    /**
     * Each call builds the whole tree again from the constructor values, and it reads LocalContext
     * during composition, so it must run inside a composition that provides a Context.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The column fills all available space and places its children top-to-bottom from the
        // start edge, and both cards fill its width. The divider's positional padding (start 0,
        // top 16, end 0, bottom 16 dp) puts 16 dp above and below it. The second card keeps 20 dp
        // below itself and the button box keeps 30 dp below, so the block ends with 50 dp of space
        // under the card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                Text(
                    text = "Server",
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp
                )
                val shape = RoundedCornerShape(16.dp)
                Card(
                    modifier = Modifier
                        .padding(0.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    shape = shape,
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                    content = {
                        DeveloperSettingsContent(
                            hertzServerName = hertzServerName,
                            xtciServerName = xtciServerName,
                            selectedOption = selectedOption
                        )
                    }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(
                        0.dp,
                        16.dp,
                        0.dp,
                        16.dp
                    ),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )
                Text(
                    text = "Client",
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp
                )
                val shape1 = RoundedCornerShape(16.dp)
                Card(
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    shape = shape1,
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    ),
                    content = {
                        DeveloperSettingsColumnContent(
                            hertzClient = hertzClient,
                            hertzSessionState = hertzSessionState
                        ).invoke(this)
                    }
                )
                val context = LocalContext.current
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
                    contentAlignment = Alignment.TopStart,
                    content = {
                        val onClick = remember(context) {
                            {
                                // remember keyed on context keeps the same lambda across
                                // recompositions and builds a new one only when the Context
                                // changes, so RedFullButton gets a stable onClick that always
                                // passes the current Context to resetAppMode.
                                IdCamApp.appModule.infoViewModel.resetAppMode(context)
                            }
                        }
                        RedFullButton(
                            text = "Reset developer mode",
                            onClick = onClick,
                            enabled = true
                        )
                    }
                )
            }
        )
    }

}
