/*
 * Parses a support XML string into a Support object using a new Jackson XmlMapper on each call;
 * malformed XML makes readValue throw instead of returning a result.
 */
@file:JvmName("SupportKt")

package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.dataformat.xml.XmlMapper

fun parseSupportData(xml: String): Support {
    val xmlMapper = XmlMapper()
    xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    return xmlMapper.readValue(xml, Support::class.java);
}
