/*
 * Wraps a screen in a Scaffold whose top bar is a fixed 46dp strip with a logo tinted to the
 * theme, centred in the strip. Depending on flags, the bar also shows either an exit cross or a
 * debounced back arrow on the left, plus optional info and tips controls on the right. Callers
 * supply the click callbacks and the screen body; the body receives the Scaffold's inner padding
 * so it can sit below the bar. The bottomBar slot draws nothing and instead sets the status bar
 * and navigation bar colours each time that slot composes.
 */
package de.brilaro.cewe.idcam.ui.composables

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Preview with back and tips enabled and empty callbacks; because the fresh nav controller has no
 * graph and no previous back stack entry, the back arrow is not drawn here.
 */
@Preview(showSystemUi = true, device = Devices.PHONE, showBackground = true,
    backgroundColor = 0x000000
)
@Composable
fun CustomTopAppBarPreview() {
    // debounceTime is 700 here instead of the 500 default; it only matters once the back button
    // renders.
    CustomTopAppBar(
        navController = rememberNavController(),
        showNavBack = true,
        exitOnlyView = false,
        onShowInfo = { },
        showInfo = false,
        onShowTips = { },
        showTips = true,
        debounceTime = 700,
        content = { }
    )
}

/**
 * exitOnlyView outranks every other flag: when it is true, only the logo and cross are drawn, and
 * showNavBack, showInfo and showTips are ignored. debounceTime is in milliseconds and is the time
 * the back button stays disabled after a tap.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@Composable
fun CustomTopAppBar(
    navController: NavController,
    showNavBack: Boolean = false,
    onNavBack: () -> Unit = {},
    exitOnlyView: Boolean = false,
    onExit: () -> Unit = {},
    onShowInfo: () -> Unit = {},
    showInfo: Boolean = false,
    onShowTips: () -> Unit = {},
    showTips: Boolean = false,
    debounceTime : Long = 500,
    content: @Composable (PaddingValues) -> Unit
) {

    // Remembered across recompositions; the bottomBar lambda uses it to set the system bar
    // colours.
    val systemUiController = rememberSystemUiController()


    // The Box aligns children to the top start by default, so each child that should sit elsewhere
    // sets its own align: the logo goes to Center and the right-hand Row to CenterEnd.
    Scaffold(topBar = {
        //define topbar
        Box(
            modifier = Modifier
                .height(46.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(horizontal = 8.dp, vertical = 0.dp)
                .shadow(0.dp),
            contentAlignment = Alignment.TopStart

        ) {


            // contentDescription is null, so accessibility services skip the logo as decoration.
            Image(
                painter = painterResource(id = R.drawable.logo_cewe_white),
                contentDescription = null,
                modifier = Modifier
                    .height(18.dp)
                    .align(Alignment.Center),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
            )
            // The exit branch replaces the whole left and right control set with a single cross
            // that calls onExit without any debounce.
            if (exitOnlyView) {
                // The 16dp width, combined with fillMaxHeight, keeps the tap target narrow at the
                // left edge.
                IconButton(
                    onClick = { onExit() },
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .fillMaxHeight()
                        .width(16.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.white_cross),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
                    )
                }
            } else {
                // back Button
                if (showNavBack) {
                    // The arrow appears only when the back stack has an entry to return to, so a
                    // start destination shows no back control. The check is read during
                    // composition, not observed.
                    if (navController.previousBackStackEntry != null) {

                        // Define a mutableState with the initial value of true
                        val isActive = remember { mutableStateOf(true) }


                        // The guard on isActive and the enabled flag work together. enabled turns
                        // clicks off only after a recomposition, while the value check also drops
                        // a second tap that arrives before that. For example, with debounceTime
                        // 500, a tap at t=0 calls onNavBack once, and any tap before t=500 does
                        // nothing.
                        IconButton(onClick = {
                            if (isActive.value) { //block execution while button is not active
                                // onNavBack runs before the state flips, so the callback itself is
                                // never debounced; only repeat taps are.
                                onNavBack()
                                // Set the mutableState value to false to indicate that the button is not active
                                isActive.value = false

                                // The re-enable is posted to the main looper so that the state
                                // write happens on the UI thread.
                                val mainHandler = Handler(Looper.getMainLooper())
                                // The runnable restores isActive after debounceTime; until then
                                // the arrow renders disabled.
                                mainHandler.postDelayed({
                                    // Set the mutableState value back to true after a period of time
                                    isActive.value = true
                                }, debounceTime)
                            }
                        },
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .fillMaxHeight()
                                .width(12.dp),
                            enabled = isActive.value //do not execute while button is not active
                        )
                        {
                            // The arrow keeps its intrinsic size inside the 12dp-wide button.
                            Image(
                                painter = painterResource(id = R.drawable.arrow_go_back),
                                contentDescription = null,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .wrapContentWidth(),
                                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
                            )
                        }
                    }
                }

                // The right-hand group fills the bar height and shrinks to its content width,
                // showing info first and then tips when both are enabled.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd)
                        .wrapContentWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,

                ) {
                    // The info button reuses the icon_hints drawable, the same one the tips
                    // control uses, and calls onShowInfo with no debounce.
                    if (showInfo) {
                        IconButton(
                            onClick = { onShowInfo() },
                            modifier = Modifier
                                .fillMaxHeight()
                                .wrapContentWidth()
                        ) {


                            Image(
                                painter = painterResource(id = R.drawable.icon_hints),
                                contentDescription = null,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .wrapContentWidth(),
                                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)

                            )
                        }
                    }
                    // Here the whole Row is clickable, so tapping either the icon or the label
                    // calls onShowTips; this differs from the IconButton used for info.
                    if (showTips) {
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .wrapContentWidth()
                                .clickable(onClick = onShowTips),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.End,

                        ) {
                            // Unlike the other icons, this one carries the content description
                            // "showHints" and a fixed 28dp width.
                            Image(
                                painter = painterResource(id = R.drawable.icon_hints),
                                contentDescription = "showHints",
                                modifier = Modifier
                                    .width(28.dp),
                                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)

                            )
                            // The label text comes from the camera_helpButton resource, is capped
                            // at one line and uses the ceweHead font.
                            Text(
                                text = stringResource(R.string.camera_helpButton),
                                modifier = Modifier.wrapContentWidth(),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Medium,
                                fontFamily = ceweHead,
                                lineHeight = 20.sp,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }
        }
    },
        bottomBar = {
            systemUiController.setStatusBarColor(
                color = MaterialTheme.colorScheme.surface, darkIcons = false
            )
            systemUiController.setNavigationBarColor(Color.Transparent)
        },
        content = content
    )
}
