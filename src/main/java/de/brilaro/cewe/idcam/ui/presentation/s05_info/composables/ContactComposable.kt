/*
 * Builds a contact screen from a markup string: the string is parsed into support data, and only
 * the parts that are present are shown. The screen has a clickable header row that calls onClick,
 * then a divider, then a fixed description line. After that come an optional email line, an
 * optional phone line and, only when a phone number exists, an opening-hours line. The email and
 * phone lines highlight and tag the inserted value inside a localized sentence. A tap looks up the
 * tag at the touched character and starts a mailto or tel intent. The opening-hours line comes
 * from formatPeriod, which uses getDayName and formatTime to turn a Period into one localized
 * sentence.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.Period
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.parseSupportData
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The html argument is parsed on every recomposition, and each section below appears only when its
 * parsed value is non-null. An empty result therefore leaves just the header, divider and
 * description.
 */
@Composable
fun ContactComposable(title: String, onClick: () -> Unit = {}, html: String) {
    // The Context is captured here because the click lambdas and formatPeriod run outside
    // composable scope, where LocalContext cannot be read.
    val context = LocalContext.current

    // Parse der SupportData direkt beim Rendern
    val support = parseSupportData(html)

    // Alles in einer Column, die den Platz des Screens nutzt
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 12.dp)
            .padding(top = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header mit Zurück-Button und Titel
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .defaultMinSize(
                    minWidth = 1.dp,
                    minHeight = 1.dp,
                )
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The tint follows onSurface, so the arrow matches the title in both light and dark
            // schemes. The click handler sits on the whole Row, so tapping the title triggers
            // onClick just as tapping the arrow does.
            Image(
                painter = painterResource(id = R.drawable.arrow_go_back),
                contentDescription = stringResource(R.string.general_go_back),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                colorFilter =
                    ColorFilter.tint(
                        color = MaterialTheme.colorScheme.onSurface
                    )
            )
            // The 25.sp line height matches the Row's fixed 25.dp height, so the title fills the
            // header without being clipped.
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweHead,
                fontWeight = FontWeight.Medium,
                lineHeight = 25.sp,
                modifier = Modifier.padding(start = 8.dp),
            )
        }

        // The 16.dp vertical padding separates the header from the content column.
        HorizontalDivider(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 16.dp
                )
            ,
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline
        )

        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Kontakt-Beschreibung
            Text(
                text = stringResource(R.string.info_contact_description),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweHead,
                fontWeight = FontWeight.Normal,
                lineHeight = 23.sp
            )

            // E-Mail-Kontakt
            support.email?.address?.let { email ->
                val part_email = stringResource(R.string.info_contact_partEmail, email)
                val annotatedText = buildAnnotatedString {
                    append(part_email)
                    // indexOf returns the first match, so if the template text contains the same
                    // characters before the inserted value, that earlier span is the one
                    // highlighted and tagged.
                    val startIndex = part_email.indexOf(email)

                    // E-Mail mit Styling hervorheben
                    addStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.secondary
                        ),
                        start = startIndex,
                        end = startIndex + email.length
                    )

                    // E-Mail als klickbare Annotation hinzufügen
                    addStringAnnotation(
                        tag = "EMAIL",
                        annotation = email,
                        start = startIndex,
                        end = startIndex + email.length
                    )
                }

                // onClick receives the character offset of the tap. Querying annotations from
                // offset to offset returns only those whose range covers that character. A tap on
                // the surrounding sentence therefore yields an empty list and does nothing.
                ClickableText(
                    text = annotatedText,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 23.sp
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                    onClick = { offset ->
                        annotatedText
                            .getStringAnnotations(
                                start = offset,
                                end = offset
                            )
                            .firstOrNull()?.let { annotation ->
                                if (annotation.tag == "EMAIL") {
                                    // ACTION_SENDTO with a mailto URI is resolved only by apps
                                    // that handle mailto, so the address is prefilled as the
                                    // recipient.
                                    val intent =
                                        Intent(Intent.ACTION_SENDTO).apply {
                                            data = Uri.parse("mailto:${annotation.item}")
                                        }
                                    // startActivity throws ActivityNotFoundException when no app
                                    // resolves the intent. Without this catch, the tap would crash
                                    // the screen.
                                    try {
                                        context.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        // No mail app available; the tap is ignored.
                                    }
                                }
                            }
                    }
                )
            }

            // Telefon-Kontakt
            support.phone?.number?.let { phone ->
                val part_phone = stringResource(R.string.info_contact_partPhone, phone)
                // This uses the same span logic as the email line, with the phone number as the
                // located substring. Its style and annotation ranges run from its first occurrence
                // to that index plus the number's length.
                val annotatedText = buildAnnotatedString {
                    append(part_phone)
                    val startIndex = part_phone.indexOf(phone)

                    // Telefonnummer mit Styling hervorheben
                    addStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.secondary
                        ),
                        start = startIndex,
                        end = startIndex + phone.length
                    )

                    // Telefonnummer als klickbare Annotation hinzufügen
                    addStringAnnotation(
                        tag = "PHONE",
                        annotation = phone,
                        start = startIndex,
                        end = startIndex + phone.length
                    )
                }

                // The tag check keeps this handler from acting on any annotation that is not
                // tagged PHONE.
                ClickableText(
                    text = annotatedText,
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 23.sp
                    ),
                    modifier = Modifier.padding(top = 8.dp),
                    onClick = { offset ->
                        annotatedText.getStringAnnotations(
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { annotation ->
                            if (annotation.tag == "PHONE") {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call. The user still has to confirm in the dialer.
                                val intent = Intent(Intent.ACTION_DIAL).apply {
                                    data = Uri.parse("tel:${annotation.item}")
                                }
                                // As with email, a device without a dialer makes the tap a no-op
                                // instead of a crash.
                                try {
                                    context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    // No dialer available; the tap is ignored.
                                }
                            }
                        }
                    }
                )

                // Öffnungszeiten (falls vorhanden)
                support.phone.availability?.period?.let { period ->
                    val openingHoursText = formatPeriod(period, context)
                    // This Text is nested inside the phone block, so opening hours never appear
                    // without a phone number, even when availability data is present.
                    Text(
                        text = openingHoursText,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 23.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
        }
    }
}

// Erwartet die Zeit als "HHmm"
fun formatTime(
    time: String,
    context: Context
): String {
    // The first two characters are taken as hours and the rest as minutes. For example, "0830"
    // becomes "08" and "30". An input shorter than two characters throws
    // StringIndexOutOfBoundsException.
    val hours = time.substring(0, 2)
    val minutes = time.substring(2)
    // Hours and minutes are passed as strings, so the resource's format decides the separator and
    // layout, and the leading zeros from the input are kept.
    return context.getString(R.string.general_timeFormat, hours, minutes)
}

/**
 * Day codes "1" to "7" map to Monday through Sunday. Any other value, for example "0" or "Mon", is
 * returned unchanged, so unexpected data still shows up as raw text.
 */
fun getDayName(
    dayNumber: String,
    context: Context
): String {
    // Only exact string matches are recognised, so " 1" or "01" fall through to the else branch.
    return when (dayNumber) {
        "1" -> context.getString(R.string.general_weekdays_long_monday)
        "2" -> context.getString(R.string.general_weekdays_long_tuesday)
        "3" -> context.getString(R.string.general_weekdays_long_wednesday)
        "4" -> context.getString(R.string.general_weekdays_long_thursday)
        "5" -> context.getString(R.string.general_weekdays_long_friday)
        "6" -> context.getString(R.string.general_weekdays_long_saturday)
        "7" -> context.getString(R.string.general_weekdays_long_sunday)
        else -> dayNumber
    }
}

/**
 * Each Period field is converted separately, and the four results are then inserted into one
 * localized sentence.
 */
fun formatPeriod(period: Period, context: Context): String {
    // The start day comes from Period.dayFrom and goes through getDayName's "1" to "7" mapping, or
    // is passed through unchanged.
    val day_from = getDayName(dayNumber = period.dayFrom, context = context)
    // The end day comes from Period.dayTo and is converted the same way as the start day.
    val day_to = getDayName(dayNumber = period.dayTo, context = context)
    // The start time is formatted through formatTime, so a timeFrom that is not in the "HHmm" form
    // can throw before anything is shown.
    val time_from = formatTime(time = period.timeFrom, context = context)
    // The end time is formatted through formatTime in the same way as the start time.
    val time_to = formatTime(time = period.timeTo, context = context)

    // The arguments are passed in the order start day, end day, start time, end time. For example,
    // dayFrom "1", dayTo "5", timeFrom "0800" and timeTo "1800" yield Monday, Friday and the two
    // formatted times, in that order.
    val part_openHours =
        context.getString(
            R.string.info_contact_partOpenHours,
            day_from,
            day_to,
            time_from,
            time_to
        )
    // The result is plain text with no annotations, so the opening-hours line is not clickable.
    return part_openHours
}
