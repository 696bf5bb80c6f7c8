/*
 * Lists the known shipment method codes, each carrying the numeric string that
 * ShipmentMethod.toXml writes into the id attribute.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes an enum by its entry name unless told otherwise, so the serialized
 * form carries "S003" while the XML carries "3".
 */
@Suppress("EnumEntryName")
@Serializable
enum class ShipmentMethodId(
    val value: String,
) {
    /**
     * Entry names are S plus the code padded to three digits, so S003 maps to "3" and S101 to
     * "101".
     */
    S000("0"),
    S003("3"),
    S050("50"),
    S062("62"),
    S087("87"),
    S088("88"),
    S089("89"),
    S090("90"),
    S091("91"),
    S093("93"),
    S096("96"),
    S097("97"),
    S098("98"),
    S101("101"),
    S103("103"),
    S104("104"),
    S105("105"),
    S106("106"),
    S107("107"),
    S108("108"),
    S109("109"),
    S110("110"),
    S112("112"),
    S113("113"),
    S114("114"),
    S116("116"),
    S117("117"),
    S118("118"),
    S119("119"),
    S126("126"),
    S127("127"),
    S128("128"),
    S140("140"),
    S141("141"),
    S142("142"),
    S150("150"),
    S160("160"),
    S161("161"),
    S240("240"),
    S250("250"),
    S260("260"),
    S270("270"),
    S280("280"),
    S330("330"),
    S331("331"),
    S340("340"),
    S350("350"),
    S360("360"),
}
