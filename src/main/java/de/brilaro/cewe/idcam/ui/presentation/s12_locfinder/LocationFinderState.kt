package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

/**
 * The states the location finder can show.
 */
public sealed interface LocationFinderState {
  /**
   * The single starting instance. As a data object, its toString prints Init and equality holds
   * across uses.
   */
  public data object Init : LocationFinderState {
  }

  /**
   * Shows the details of one store.
   * @param store the store to show
   */
  public data class StoreDetail(public val store: UiStoreInfo) : LocationFinderState

  /**
   * One possible error state.
   * @param errorMsg the error message
   */
  public data class Error(public val errorMsg: String) : LocationFinderState
}
