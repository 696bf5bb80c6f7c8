package de.brilaro.cewe.idcam.ui.app

/**
 * Success carries the key account of the chosen country and the generic one used for prices.
 */
sealed class HertzSessionState {
    data object Init : HertzSessionState()
    data class Success(val keyAcccount: Int, val genericKeyAccount: Int) : HertzSessionState()
}
