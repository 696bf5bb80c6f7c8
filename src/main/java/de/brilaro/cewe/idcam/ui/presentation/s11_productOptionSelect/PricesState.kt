/*
 * Price loading states: initial, loading, loaded product options, or an error whose status and
 * messages may each be null.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

sealed interface PricesState{
    data object Init : PricesState{
    }
    data object Loading : PricesState{
    }
    data class Done(
        val options: List<UiProductOption>
    ) : PricesState
    data class Error(
        val status: Int?,
        val errorMsg: String?,
        val msg: String?
    ) : PricesState
}
