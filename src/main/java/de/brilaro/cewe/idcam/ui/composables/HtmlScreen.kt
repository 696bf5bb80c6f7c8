/*
 * Shows a full-screen page with a tappable back row and title, a divider, and a scrolling body
 * that renders the caller's HTML string. The caller supplies all three inputs. Tapping the top row
 * only calls onBackPressed; navigation is left to the caller. The HTML is shown through a classic
 * Android TextView embedded with AndroidView, because Compose Text here receives only plain
 * strings.
 */
package de.brilaro.cewe.idcam.ui.composables

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun HtmlScreen(onBackPressed: () -> Unit, title: String, html: String) {
    // Remembered so the scroll position survives recompositions of this screen.
    val scrollState = rememberScrollState()
    // The two chained paddings add up: 12dp on each side from the first, then 26dp on top from the
    // second.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 0.dp)
            .padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole full-width row is the click target, not just the arrow. Its fixed 25dp height
        // has the same number as the title's 25sp line height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                .clickable { onBackPressed.invoke() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tinted with onSurface so the arrow takes the same theme color as the title text.
            Image(
                painter = painterResource(id = R.drawable.arrow_go_back),
                contentDescription = stringResource(R.string.general_go_back),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )

            Text(
                text = title,
                modifier = Modifier
                    .padding(start = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight(500),
                fontFamily = ceweHead,
                lineHeight = 25.sp
            )
        }
        // Positional arguments are thickness 1dp and the outline color, with 16dp of space above
        // and below.
        HorizontalDivider(
            Modifier
                .padding(
                    start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp
                ), 1.dp, MaterialTheme.colorScheme.outline
        )
        // Only this inner column scrolls, so the back row and divider stay in place while long
        // HTML content moves.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = 0.dp, vertical = 0.dp),
        ) {
            // The factory builds the TextView once. Update runs after creation and again on
            // recomposition, parsing html into styled text each time. Compact mode separates block
            // elements with single line breaks. The TextView keeps its default text color and
            // size, because none are set here.
            AndroidView(
                factory = { context ->
                    // Create an Android View instance
                    TextView(context)
                },
                modifier = Modifier,
                update = { view -> view.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT) }
            )
        }
    }
}
