package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar

/**
 * Renders only a top bar with a back button. The content slot is empty, and the controller
 * defaults to a newly remembered one.
 */
@Composable
fun NewsLetterScreen(
    controller: NavController = rememberNavController(),
    onBackPressed: () -> Unit = {},
) {
    CustomTopAppBar(
        navController = controller,
        show = false,
        onOkButtonClick = { },
        showBackButton = true,
        onBackButtonClick = { onBackPressed.invoke() },
        onCloseButtonClick = { },
        fadeOut = false,
        addToBackStack = { },
        headline = false
    ) {
    }
}
