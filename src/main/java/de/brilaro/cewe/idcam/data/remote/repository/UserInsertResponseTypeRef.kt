/*
 * A concrete TypeReference subclass that keeps the generic UserInsertResponse type, so Jackson
 * knows the target when reading.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference

import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertResponse

class UserInsertResponseTypeRef : TypeReference<UserInsertResponse>()
