/*
 * Supplies SendNewPasswordResponse as the Jackson readValue target for the 200 reply in
 * sendNewPassword.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.SendNewPasswordResponse

class SendNewPasswordResponseType :
    TypeReference<SendNewPasswordResponse>()
