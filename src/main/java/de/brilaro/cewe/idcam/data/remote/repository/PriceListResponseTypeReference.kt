/*
 * Named TypeReference that keeps the PriceListResponse generic type for Jackson deserialization.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference

import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListResponse

class PriceListResponseTypeReference : TypeReference<PriceListResponse>()
