/*
 * Shows a read-only panel of labelled rows: "Hertz" and "XTCI" paired with server names from the
 * caller, plus an optional "Branch" row. Every row uses the same layout: a medium-weight label in
 * onSurface at the start and a normal-weight value in onSurfaceVariant at the end.
 * Outline-coloured dividers separate the rows. The function keeps no state of its own. It reads
 * selectedOption.value while composing, so when that State changes, recomposition adds or removes
 * the branch row.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Takes the State holder rather than a plain String so the value is read inside this composable,
 * scoping recomposition to it when the selection changes.
 */
@Composable
fun DeveloperSettingsContent(
    hertzServerName: String,
    xtciServerName: String,
    selectedOption: State<String?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // SpaceBetween with fillMaxWidth pins the label to the start edge and the value to the end
        // edge, with the leftover width between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Hertz",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 16.sp
            )

            // The server name is displayed exactly as passed in; no formatting or fallback is
            // applied here.
            Text(
                text = hertzServerName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 16.sp
            )
        }

        // Vertical padding of 8dp on each side plus the 1dp line puts 17dp between the Hertz and
        // XTCI rows.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 8.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "XTCI",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 16.sp
            )

            Text(
                text = xtciServerName,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 16.sp
            )
        }

        // The branch row is only shown once a branch has been selected
        val branch = selectedOption.value
        // Copying the State's value into a local first lets the compiler smart-cast it to String
        // inside this block, which it cannot do on State.value directly.
        if (branch != null) {
            // This divider is emitted only together with the branch row, so when branch is null
            // nothing trails the XTCI row.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Branch",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 16.sp
                )

                // The branch is non-null here, so the string is passed as-is with no placeholder.
                Text(
                    text = branch,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
