package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import de.brilaro.cewe.idcam.domain.model.ArticleDetails
import de.brilaro.cewe.idcam.domain.model.Product
import de.brilaro.cewe.idcam.ui.composables.UiText

/*
Available options with their respective articles to be ordered.
 */
data class UiProductOption(
    val product: Product,
    val expiry: Int,
    val resTitle: UiText.StringResource,
    val resDescription: UiText.StringResource,
    val resDescriptionHint: UiText.StringResource,
    val resImg: Int,
    val article: ArticleDetails,
    val addOnArticle: ArticleDetails?,
    val transferChannelId: String,
    val locId: String? = null
)
