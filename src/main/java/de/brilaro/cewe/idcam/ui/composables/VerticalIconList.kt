/*
 * Shows a scrollable vertical list with one row per string in errors: a 22dp icon tinted with the
 * theme's primary color, then the string as body text. LazyColumn composes the rows lazily by
 * index. Each row is a full-width outer Row around an inner Row that holds the icon and the text.
 * Both Rows align to the top, so a wrapped, multi-line message starts level with the icon.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * iconId must be a drawable resource id that painterResource can load, and every row shows the
 * same icon. An empty errors list gives an empty column.
 */
@Composable
fun VerticalIconList(
    modifier: Modifier = Modifier,
    iconId: Int,
    errors: List<String>
) {
    LazyColumn(
        modifier = modifier
    ) {
        // Rows are given by position with no key, so each row is tied to its index rather than its
        // text.
        items(errors.size) { index ->
            val s = errors[index]


            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // The minimum height equals the icon size, so a row is never shorter than its
                // icon.
                Row(
                    modifier = Modifier
                        .heightIn(min = 22.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = Modifier
                            .height(22.dp)
                            .width(22.dp),
                        painter = painterResource(id = iconId),
                        contentDescription = "state_info_icon",
                        contentScale = ContentScale.Fit,
                        alignment = Alignment.Center,
                        colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.primary)
                    )
                    // The 12dp start padding spaces the text from the icon, and it takes the
                    // remaining width.
                    Text(
                        modifier = Modifier.padding(start = 12.dp),
                        text = s,
                        fontFamily = ceweText,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )

                }
            }

        }
    }
}

/**
 * Shows four sample messages next to the hints drawable.
 */
@Preview(showBackground = true)
@Composable
fun VerticalIconListPreview() {
    VerticalIconList(
        iconId = R.drawable.icon_hints,
        errors = listOf("Test 1", "Test 2", "Lorem ipsum", "dolor")
    )
}
