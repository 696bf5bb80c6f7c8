/*
 * Closed set of session states; Success carries an ocsId, and Error wraps a BaseResult.Error
 * rather than a plain string.
 */
package de.brilaro.cewe.idcam.ui.app

import de.brilaro.cewe.idcam.core.common.BaseResult

sealed class XtciSessionState {
    data object Init : XtciSessionState()
    data class Success(val ocsId: String) : XtciSessionState()
    data class Error(val message: BaseResult.Error) : XtciSessionState()
}
