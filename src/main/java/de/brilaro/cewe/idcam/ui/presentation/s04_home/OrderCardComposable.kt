package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.models.UiArticle

// Order card that opens the order's details, but only once everything has been accepted
@Composable
internal fun OrderCardComposable(
    article: UiArticle,
    navController: NavController,
    acceptedAllState: State<Boolean>,
) {
    ArticleCardComposable(
        product = article,
        onClick = {
            if (acceptedAllState.value) {
                navController.navigate(Destination.ArticleDetails(article.orderId))
            }
        }
    )
}
