/*
 * Renders one entry of a dependency license list. A divider separates it from the previous entry,
 * followed by a centered header with the project name and, when present, its URL. The full license
 * text follows in a small monospace font. Tapping the header opens the project URL.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.composables.TextCeweHead
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme

@Composable
fun DependencyLicenseDisplay(
	projectName: String,
	projectUrl: String?,
	licenseName: String,
	licenseText: String,
) {
	// The handler is read here during composition because composition locals cannot be read inside
	// the click lambda, which only captures it.
	val uriHandler = LocalUriHandler.current

	Column {
		// Abstand zum vorherigen Dependency
		HorizontalDivider(
			thickness = 1.dp,
			color = MaterialTheme.colorScheme.outline,
		)

		// The clickable modifier comes first, so the whole full-width header, including its top
		// padding, reacts to taps. It is attached for any non-null URL, while the URL line below
		// is shown only when the URL is also non-empty.
		Column(
			modifier = Modifier
				.then(
					other = if (projectUrl != null) Modifier.clickable { uriHandler.openUri(projectUrl) }
					else Modifier
				)
				.fillMaxWidth()
				.padding(
					top = 4.dp
				)
		) {
			TextCeweHead(
				text = projectName,
				modifier = Modifier
					.fillMaxWidth(),
				textAlign = TextAlign.Center,
			)
			if (!projectUrl.isNullOrEmpty()) {
				Text(
					text = projectUrl,
					modifier = Modifier
						.fillMaxWidth(),
					color = MaterialTheme.colorScheme.secondary,
					fontSize = 12.sp,
					fontStyle = FontStyle.Normal,
					fontWeight = FontWeight.Normal,
					textDecoration = TextDecoration.Underline,
					textAlign = TextAlign.Center,
					lineHeight = 15.sp,
				)
			}
		}
		// This text sits outside the clickable column, so tapping the license text opens nothing.
		// Monospace at 8sp with an equal line height keeps long license texts compact and keeps
		// their characters aligned in columns.
		Text(
			text = licenseText,
			modifier = Modifier
				.padding(
					bottom = 4.dp,
				),
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			fontSize = 8.sp,
			fontFamily = FontFamily.Monospace,
			lineHeight = 8.sp,
		)
	}
}

@Composable
@Preview
fun DependencyLicenseDisplayPreview() {
	IDCamTheme {
		Surface(
			modifier = Modifier
				.fillMaxSize()
				.systemBarsPadding(),
		) {

		}
	}
}
