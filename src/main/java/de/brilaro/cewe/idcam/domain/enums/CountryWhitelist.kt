/*
 * Whitelisted country codes with their string form; CH is the only entry.
 */
package de.brilaro.cewe.idcam.domain.enums

enum class CountryWhitelist (val code: String) {
	CH("CH");
}
