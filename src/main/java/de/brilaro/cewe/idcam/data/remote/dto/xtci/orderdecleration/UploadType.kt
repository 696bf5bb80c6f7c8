package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

/*
The upload type of an order declaration; value is the attribute text used for it.
 */
@Serializable
enum class UploadType(val value: String) {
    /**
     * kotlinx serialization encodes the constant name; value holds the attribute text separately.
     */
    SINGLE_HTTP("single_http"),

    BULK_HTTP("bulk_http")
}
