/*
 * Named TypeReference that keeps the UserResponse generic type for Jackson deserialization.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference

import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse

class UserResponseTypeReference : TypeReference<UserResponse>()
