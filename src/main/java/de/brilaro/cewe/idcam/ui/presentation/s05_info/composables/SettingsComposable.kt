/*
 * Renders a settings screen: a clickable back row with the title, a divider, then a body chosen
 * from the info view model's testMobile value. MASTER shows the master settings list with its
 * confirmation dialog, DEVELOP shows the developer list, and any other value, including null
 * before the LiveData first emits, shows nothing. All data comes from LiveData on the app-wide
 * session view model, observed as Compose state, so each body recomposes when those values change.
 * In the master view, the dialog's confirm callback runs whatever action is stored in remembered
 * state, passing the current Context.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Builds two server labels from the live-server flags and passes them, with the branch, session
 * state and client, to the developer item content as a single lazy list item.
 */
@Composable
fun DeveloperSettingsComposable() {
    val hertzLiveServer = IdCamApp.appModule.sessionViewModel.hertzLiveServer.observeAsState()
    val hertzSessionState = IdCamApp.appModule.sessionViewModel.hertzSessionState.observeAsState()
    val xTciLiveServer = IdCamApp.appModule.sessionViewModel.xtciLiveServer.observeAsState()
    val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
    val branch = IdCamApp.appModule.sessionViewModel.selectedBranch.observeAsState()
    // Only an exact true selects the live label, so both false and null, as before the first
    // emission, give "Test (Develop)".
    val targetServer = if (hertzLiveServer.value == true) "Live (Production)" else "Test (Develop)"
    val xtciServer =
        if (xTciLiveServer.value == true) "Live (Production)" else "Test (Develop)"
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The returned content is invoked with this LazyItemScope as its receiver, so the whole
        // developer block is one list item.
        item { DeveloperSettingsItemContent(targetServer, xtciServer, branch, hertzClient, hertzSessionState).invoke(this) }
    }

}

/**
 * onClick is attached to the header row only, so callers decide what going back means.
 */
@Composable
fun SettingsComposable(
    onClick: () -> Unit = {},
    title: String
) {
    // Null until the LiveData emits, which falls to the empty else branch below.
    val visibility = IdCamApp.appModule.infoViewModel.testMobile.observeAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .padding(top = 26.dp)
    ) {
        // The whole 25 dp row is the click target, not just the arrow image.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(25.dp)
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
            .clickable(onClick = onClick)
        ) {
            Image(
                painter = painterResource(id = R.drawable.arrow_go_back),
                contentDescription = stringResource(id = R.string.general_go_back),
                modifier = Modifier
                    .size(16.dp)
                    .align(alignment = Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )

            Text(
                text = title,
                modifier = Modifier.padding(start =  8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 25.sp
            )
        }
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 16.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )

        // The else branch covers null and any SettingsVisibility value not listed here.
        when(visibility.value){
            SettingsVisibility.MASTER  -> { MasterSettingsComposable()}

            SettingsVisibility.DEVELOP -> { DeveloperSettingsComposable()}

            else -> {}
        }

    }
}

/**
 * Observes both servers' live flags and session states and holds the dialog state that the master
 * list item and the pop-up share.
 */
@Composable
fun MasterSettingsComposable() {

    val hertzLiveServer = IdCamApp.appModule.sessionViewModel.hertzLiveServer.observeAsState()
    val xTciLiveServer = IdCamApp.appModule.sessionViewModel.xtciLiveServer.observeAsState()
    val hertzSessionState = IdCamApp.appModule.sessionViewModel.hertzSessionState.observeAsState()
    val xtciSessionState = IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()
    // Dialog width in dp, 0 until the first size callback fires.
    val width = remember { mutableIntStateOf(0) }
    val showInfoDialog = remember { mutableStateOf(false) }
    // The explicit type is needed because mutableStateOf(null) alone would infer a state that can
    // only hold null.
    val actionToPerform = remember<MutableState<((Context) -> Unit)?>> { mutableStateOf(null) }
    val currentContext = LocalContext.current

    val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
    val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer


    if (showInfoDialog.value) {
        // On each size change the pixel width is divided by screen density to get dp. For example,
        // 1080 px at density 2.75 gives 392 dp, which the width modifier then applies.
        Modifier.fillMaxWidth()
            .onSizeChanged { size ->
                width.intValue = (size.width / currentContext.resources.displayMetrics.density).toInt()
            }.width(width.intValue.dp).let {
                CustomDialog(modifier = it, onDismissRequest = {
                    showInfoDialog.value = false
                }) {
                    // The first callback closes the dialog. The second runs the stored action with
                    // the current Context, or does nothing if no action is set.
                    SettingsPopUp({ showInfoDialog.value = false }, { actionToPerform.value?.invoke(currentContext) })
                }
            }
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Passes the same state holders the dialog reads, so any write the item makes to
        // actionToPerform or showInfoDialog drives the dialog above.
        item { with(MasterSettingsItem(xTciLiveServer, currentContext, actionToPerform, showInfoDialog, hertzLiveServer, xtciSessionState, hertzSessionState, hertzServer, hertzClient)) { Content() } }
    }
}
