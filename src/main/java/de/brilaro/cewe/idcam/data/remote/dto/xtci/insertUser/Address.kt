/*
 * Holds one address as mutable text fields together with enum values for its kind, status and
 * layout.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

/**
 * Every property without a default must be passed when constructing; the ten nullable ones default
 * to null and may be left out. The data class's equality and copy cover every property.
 */
data class Address (
    var no: String,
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
    var isoCountry: String,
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
