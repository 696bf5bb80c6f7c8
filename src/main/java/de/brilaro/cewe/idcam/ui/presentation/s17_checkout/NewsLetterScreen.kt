/*
 * Shows a newsletter notice of three texts, title, description and hint, below a top bar whose
 * back arrow runs the caller's callback. The content is a private lambda that the screen hands to
 * CustomTopAppBar, passing on the bar's value unchanged. The controller only goes to the bar; back
 * navigation depends only on onBackPressed.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar

/**
 * The bar's padding comes before the background, so the background fills just the area inside it,
 * while the later 24dp insets sit inside the background. The title therefore starts 24dp in from
 * the left and right and 24dp below the bar's padding.
 */
private val lambda1: @Composable (PaddingValues) -> Unit = { innerPadding -> 
	Column(modifier = Modifier.fillMaxSize().padding(innerPadding).background(MaterialTheme.colorScheme . background).padding(horizontal =24.dp).padding(top =24.dp)) {
		// Title: 18sp medium with a 25sp line height, set apart from the two 14sp body texts
		// below.
		Text(
			text = stringResource(R.string.newsletterNotice_title),
			modifier = Modifier
			,
			color = MaterialTheme.colorScheme.onSurface,
			fontSize = 18.sp,
			fontStyle = FontStyle.Normal,
			fontWeight = FontWeight.Medium,
			fontFamily = ceweHead,
			lineHeight = 25.sp,
		)
		// The 12dp top padding sets the gap below the title; the hint below repeats the same style
		// and gap.
		Text(
			text = stringResource(R.string.newsletterNotice_description),
			modifier = Modifier.padding(top =12.dp)
			,
			color = MaterialTheme.colorScheme.onSurface,
			fontSize = 14.sp,
			fontStyle = FontStyle.Normal,
			fontWeight = FontWeight.Normal,
			fontFamily = ceweHead,
			lineHeight = 18.sp,
		)
		Text(
			text = stringResource(R.string.newsletterNotice_hint),
			modifier = Modifier.padding(top =12.dp)
			,
			color = MaterialTheme.colorScheme.onSurface,
			fontSize = 14.sp,
			fontStyle = FontStyle.Normal,
			fontWeight = FontWeight.Normal,
			fontFamily = ceweHead,
			lineHeight = 18.sp,
		)
	}
}

/**
 * Renders the newsletter notice under a top bar with a back button. The controller defaults to
 * a newly remembered one.
 */
@Composable
fun NewsLetterScreen(
    controller: NavController = rememberNavController(),
    onBackPressed: () -> Unit = {},
) {
    // Back runs onBackPressed rather than navigating the controller, so with the default empty
    // callback the back arrow does nothing. Exit, info and tips are also no-ops.
    CustomTopAppBar(
        navController = controller,
        showInfo = false,
        onShowInfo = { },
        showNavBack = true,
        onNavBack = { onBackPressed.invoke() },
        onExit = { },
        exitOnlyView = false,
        onShowTips = { },
        showTips = false
    ) { lambda1(it) }
}
