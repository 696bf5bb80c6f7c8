/*
 * Holds one address as an immutable data class. Only id and type are required; every other field
 * is nullable and defaults to null, so callers can build a partial address by naming just the
 * fields they have. Data-class equality, hashCode and copy take all fields into account.
 */
package de.brilaro.cewe.idcam.domain.model

data class Address(
    val id: String,
    val type: String,
    val status: String? = null,
    val salutation: String? = null,
    val title: String? = null,
    val lastname: String? = null,
    val street: String? = null,
    val firstname: String? = null,
    val birthdate: String? = null,
    val company: String? = null,
    val stateProvince: String? = null,
    val zip: String? = null,
    val city: String? = null,
    val cityPart: String? = null,
    val area: String? = null,
    val country: String? = null,
    val isoCountry: String? = null,
    val phone: String? = null,
    val mobilePhone: String? = null,
    val fax: String? = null,
    val companyRegisterNo: String? = null,
    val companyTaxNo: String? = null,
    val privateTaxNo: String? = null,
    val taxOffice: String? = null,
    val personalId: String? = null,
    val layout: String? = null
)
