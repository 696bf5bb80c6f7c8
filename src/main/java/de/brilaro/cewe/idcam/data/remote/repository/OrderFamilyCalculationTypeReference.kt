/*
 * Captures OrderFamilyCalculationResponse as a Jackson TypeReference so its generic type survives
 * erasure.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import com.fasterxml.jackson.core.type.TypeReference

import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse

class OrderFamilyCalculationTypeReference : TypeReference<OrderFamilyCalculationResponse>() {
}
