/*
 * Holds one user address record for an update request, tagged with an Action and reusing the
 * address type, status and layout enums from the insertUser package.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressStatus
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.LayoutType

/**
 * All properties are mutable vars in a data class, so equality, hashCode and copy cover every
 * field, and changing one alters the hashCode.
 */
data class Address(
    var no: String,
    var action: Action,
    var id: String?,
    var type: AddressType,
    var status: AddressStatus,
    var salutation: String,
    var title: String,
    var firstname: String,
    var middleName: String? = null,
    var lastname: String,
    var company: String,
    var street: String,
    var houseNo: String,
    var houseNoAdditional: String? = null,
    var stateProvince: String,
    var zip: String,
    var city: String,
    var cityPart: String,
    var area: String? = null,
    var country: String,
    var isoCountry: String, //ISO-Laendercode
    var phone: String,
    var mobilePhone: String,
    var fax: String,
    var birthday: String? = null,
    var companyRegisterNo: String? = null,
    var companyTaxNo: String? = null,
    var privateTaxNo: String? = null,
    var taxOffice: String? = null,
    var personalId: String? = null,
    var layout: LayoutType? = null
)
