/*
 * Builds the shared frame for info pages: a full-size column with a tappable header row holding a
 * back arrow and the title, a divider under it, and then the caller's content. Callers supply the
 * title and a content lambda, and tapping anywhere on the header row, not only the arrow, calls
 * onBack. The preview renders it in light and dark themes and at several font scales and screen
 * sizes.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.TextCeweBody
import de.brilaro.cewe.idcam.ui.composables.TextCeweHead
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme

@Composable
fun InfoPageSkeleton(
	modifier: Modifier = Modifier,
	onBack: () -> Unit = {},
	title: String,
	content: @Composable () -> Unit = {}
) {

	Column(
		modifier
			.fillMaxSize()
			.padding(horizontal = 12.dp)
			.padding(top = 26.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {

		// The click handler sits on the whole row, so taps on the title or on empty space also
		// call onBack. The row's height is fixed at 25 dp.
		Row(
			Modifier
				.fillMaxWidth()
				.height(25.dp)
				.defaultMinSize(1.dp, 1.dp)
				.clickable { onBack() },
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// The arrow is tinted with onSurface so it follows the light or dark theme, and its
			// content description gives the back action an accessible label.
			Image(
				painter = painterResource(id = R.drawable.arrow_go_back),
				contentDescription = stringResource(id = R.string.general_go_back),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
				modifier = Modifier
					.size(16.dp)
					.align(alignment = Alignment.CenterVertically)
			)

			TextCeweHead(
				text = title,
				modifier = Modifier.padding(start = 8.dp)
			)
		}

		// The divider sits 16 dp below the header and uses the theme outline colour to separate it
		// from the content.
		HorizontalDivider(
			modifier = Modifier.padding(top = 16.dp), thickness = 1.dp,
			color = MaterialTheme.colorScheme.outline
		)

		// Caller content follows in the same column, so it is laid out top-down from the start
		// edge, inside the column's 12 dp side padding.
		content()
	}
}



//=============== Previews ==============

@Composable
@PreviewLightDark
@PreviewFontScale
@PreviewScreenSizes
fun InfoPageHeaderPreview() {
	// The app theme wraps the preview so that the MaterialTheme colours used for the tint and the
	// divider resolve.
	IDCamTheme {
		InfoPageSkeleton(
			title = "Test Screen",
			content = {
				TextCeweBody(text = "Test")
			}
		)
	}
}
