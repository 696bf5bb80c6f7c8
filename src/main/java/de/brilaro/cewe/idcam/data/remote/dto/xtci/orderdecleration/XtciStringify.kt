package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

/**
 * Writes `<name>value</name>` on its own line; a null value writes nothing.
 */
fun stringify(name: String, value: String?): String =
    if (value == null) "" else "\t<$name>${value.escapeXtci()}</$name>\n"

/**
 * Writes a self-closing element with one attribute, e.g. `<group id="11" />`.
 */
fun stringify(name: String, attribute: String, value: String): String =
    "\t<$name ${stringifyAttribute(attribute, value)}/>\n"

/**
 * Writes `name="value" ` with a trailing space, so the caller adds the tag around it; a null value
 * writes nothing.
 */
fun stringifyAttribute(name: String, value: String?): String =
    if (value == null) "" else "$name=\"${value.escapeXtci()}\" "

private fun String.escapeXtci(): String =
    replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&apos;")
