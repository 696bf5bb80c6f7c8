package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.ui.theme.ceweText

// Row of optional leading text, a clickable annotated text and optional trailing text.
// Clicking logs the annotation found under the click offset for the given tag.
@Composable
fun TextLinkComposable(
    modifier: Modifier = Modifier,
    textBefore: String? = null,
    textAfter: String? = null,
    annotatedText: AnnotatedString,
    onClick: () -> Unit = {},
    tag: String = "URL"
) {
    // Top alignment keeps the pieces' first lines level when one of them wraps.
    Row(
        verticalAlignment = Alignment.Top
    ) {
        // Text before URL
        if (textBefore != null) {
            // Styling matches the clickable text (14sp, 18sp line height), so the pieces read as
            // one run.
            Text(
                text = textBefore,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            )
        }

        // The modifier is applied only to the clickable text, not to the Row. The click handler is
        // remembered per annotatedText and tag, so it is rebuilt only when either changes.
        ClickableText(
            text = annotatedText,

            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            ),
            modifier = modifier,
            onClick = remember(annotatedText, tag) {
                { offset ->
                    annotatedText.getStringAnnotations(
                        tag,
                        offset,
                        offset
                    ).firstOrNull()?.let {
                        // The lookup uses a zero-width range at the click offset, so only
                        // annotations covering that character match. With none the click does
                        // nothing; with overlapping ones the first wins.
                        println("Clicked URL: ${it.item}")
                    }
                }
            }
        )

        // Text after URL
        if (textAfter != null) {
            Text(
                text = textAfter,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            )
        }
    }
}
