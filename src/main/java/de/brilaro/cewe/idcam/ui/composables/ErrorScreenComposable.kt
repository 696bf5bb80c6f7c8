/*
 * Builds the app's error screens in Jetpack Compose. ErrorScreen places its content under
 * CustomTopAppBar and uses the error's status to choose between a lost-connection layout and a
 * generic server-error layout. Both layouts are drawn by ErrorComposable, which stacks three
 * blocks: an optional title and a warning-marked subtitle at the top, an image with an optional
 * description in the middle, and caller-supplied options at the bottom. ConnectionError reuses the
 * lost-connection layout with a single retry button, and the preview renders ErrorComposable with
 * sample text.
 */
package de.brilaro.cewe.idcam.ui.composables

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun ErrorScreen(navController: NavController, error: BaseResult.Error, options:@Composable () -> Unit) {

    // The trailing lambda's argument is passed to padding on the Box, so the error layout is inset
    // by whatever values the bar hands to its content.
    CustomTopAppBar(navController = navController) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(it)
        ) {

            // Only a status of exactly -1 selects the lost-connection layout; any other value,
            // such as 500, falls through to the server-error layout.
            if (error.status == -1) {
                // The arguments are positional in the order title, subtitle, description,
                // imageRes. The null leaves out the centered description, and the lost-connection
                // graphic replaces the default image.
                ErrorComposable(
                    Modifier.fillMaxSize(),
                    stringResource(R.string.general_error_network_title),
                    stringResource(R.string.general_error_network_description),
                    null,
                    R.drawable.lost_connection_graphic
                ) {
                    options()
                }
            } else {
                // imageRes is omitted here, so the default img_error drawable is shown, and all
                // three texts are supplied.
                ErrorComposable(
                    Modifier.fillMaxSize(),
                    stringResource(R.string.general_error),
                    stringResource(R.string.general_error_server_description),
                    stringResource(R.string.general_error_server_descriptionLong)
                ) {
                    options()
                }
            }
        }
    }
}

/**
 * Each null text parameter drops its element entirely, but the image is always drawn. The modifier
 * needs a bounded height, for example fillMaxSize, for the SpaceBetween spacing to push the blocks
 * apart; otherwise they simply stack.
 */
@Composable
fun ErrorComposable(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    description: String? = null,
    @DrawableRes imageRes: Int = R.drawable.img_error,
    options: @Composable () -> Unit
) {
    // With three children and SpaceBetween, the header block sits at the top, the image block in
    // the middle and options at the bottom, with the free height split evenly between the gaps.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Header
            if (title != null) {
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp
                )
            }

            // Subtitle
            if (subtitle != null) {
                // The subtitle is paired with an 18dp warning icon and tinted with the primary
                // color, which sets it apart from the onSurface title.
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Image(
                        modifier = Modifier
                            .height(18.dp)
                            .width(18.dp),
                        painter = painterResource(id = R.drawable.ico_warning),
                        contentDescription = "ico_warning"
                    )
                    Text(
                        modifier = Modifier.padding(start = 12.dp),
                        text = subtitle,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 23.sp
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 16.dp, end = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The height is fixed at 220dp across the full width, and ContentScale.Fit scales the
            // drawable to fit inside that box without cropping, centered by the alignment.
            Image(
                modifier = Modifier
                    .height(220.dp)
                    .fillMaxWidth(),
                alignment = Alignment.Center,
                painter = painterResource(id = imageRes),
                contentScale = ContentScale.Fit,
                contentDescription = "ico_warning"
            )

            // The description is centered and padded 16dp on each side, in addition to the
            // column's own 16dp, so its text is inset 32dp from each edge.
            if (description != null) {
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 30.dp, end = 16.dp),
                    text = description,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    textAlign = TextAlign.Center,
                    lineHeight = 23.sp
                )
            }

        }


        // Because options is the last child of the SpaceBetween column, whatever the caller
        // supplies ends up at the bottom edge.
        options()

    }
}

/**
 * The default empty lambda lets callers, such as a preview, omit a handler; the button then does
 * nothing when pressed.
 */
@Composable
fun ConnectionError(tryAgain: () -> Unit = {}) {
    ErrorComposable(
        Modifier.fillMaxSize(),
        stringResource(R.string.general_error_network_title),
        stringResource(R.string.general_error_network_description),
        null,
        R.drawable.lost_connection_graphic
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The retry label and a lambda that calls tryAgain are passed positionally, so
                // each press invokes the current tryAgain.
                RedFullButton(
                    Modifier,
                    stringResource(id = R.string.general_retry),
                    { tryAgain() },
                    true
                )
            }

        }

    }
}

/**
 * The options lambda is empty, so the bottom slot stays blank, and the default img_error image is
 * used.
 */
@Preview(showBackground = false, showSystemUi = false, uiMode = Configuration.UI_MODE_TYPE_NORMAL)
@Composable
fun ErrorScreenPreview() {
    ErrorComposable(
        Modifier.fillMaxSize(),
        "Headline",
        "Fehlermeldung kurz",
        "Das ist nur ein Beispieltext für irgendeine Fehlermeldung.",
    ) {
        // None
    }
}
