/*
 * Turns a string resource into a Compose AnnotatedString by walking every span of the resource
 * text once and copying each recognised kind into a builder that starts from the same plain text,
 * so span offsets map one to one. Spans of any kind the when does not match are dropped without
 * trace, and the result is cached per composition.
 */
package de.brilaro.cewe.idcam.utils

import android.graphics.Typeface
import android.text.Annotation
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Reads a styled string resource and keeps its markup: `<annotation KEY="VALUE">` becomes a string
 * annotation with tag KEY and item VALUE (callers look links up by that tag), `<annotation url="…">`
 * and `<a href="…">` become URL annotations, `<b>`, `<i>` and `<u>` become styles.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun annotatedStringResource(@StringRes id: Int): AnnotatedString {
    val resources = LocalContext.current.resources
    // The span walk runs again only when the id or the Resources instance changes; otherwise the
    // cached AnnotatedString is returned unchanged.
    return remember(id, resources) {
        val text = resources.getText(id)
        // Text without markup comes back as a CharSequence that is not Spanned, so it becomes an
        // AnnotatedString with no styles or annotations.
        if (text !is Spanned) {
            return@remember AnnotatedString(text.toString())
        }
        AnnotatedString.Builder(text.toString()).apply {
            // Asking for Any collects spans of every type; the builder was created from
            // text.toString(), so each start and end offset read here indexes the same characters
            // in the result.
            for (span in text.getSpans(0, text.length, Any::class.java)) {
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)
                when (span) {
                    is Annotation -> {
                        // Because the key url is routed to a URL annotation, no string annotation
                        // is ever produced with the tag url.
                        if (span.key == "url") {
                            addUrlAnnotation(UrlAnnotation(span.value), start, end)
                        } else {
                            addStringAnnotation(tag = span.key, annotation = span.value, start = start, end = end)
                        }
                    }
                    is URLSpan -> addUrlAnnotation(UrlAnnotation(span.url), start, end)
                    is StyleSpan -> when (span.style) {
                        // Only these three StyleSpan styles are mapped; any other style value,
                        // such as NORMAL, adds nothing.
                        Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        Typeface.BOLD_ITALIC -> addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end
                        )
                    }
                    is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                }
            }
        }.toAnnotatedString()
    }
}
