/*
 * Named Jackson type token so XML replies can be deserialized straight into PricesResponse.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference

import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesResponse

class PricesResponseTypeRef: TypeReference<PricesResponse>()
