package de.brilaro.cewe.idcam.domain.enums

import de.brilaro.cewe.idcam.R

import java.util.Locale

/**
 * Class for handling all supported country codes of
 * current app scope
 */
enum class CountryCode(val countryNameResId: Int, val countryCode: String) {
	AT(R.string.general_country_at, "AT"),
	BE(R.string.general_country_be, "BE"),
	BG(R.string.general_country_bg, "BG"),
	HR(R.string.general_country_hr, "HR"),
	CY(R.string.general_country_cy, "CY"),
	CZ(R.string.general_country_cz, "CZ"),
	DK(R.string.general_country_dk, "DK"),
	EE(R.string.general_country_ee, "EE"),
	FI(R.string.general_country_fi, "FI"),
	FR(R.string.general_country_fr, "FR"),
	DE(R.string.general_country_de, "DE"),
	GR(R.string.general_country_gr, "GR"),
	HU(R.string.general_country_hu, "HU"),
	IE(R.string.general_country_ie, "IE"),
	IT(R.string.general_country_it, "IT"),
	LV(R.string.general_country_lv, "LV"),
	LT(R.string.general_country_lt, "LT"),
	LU(R.string.general_country_lu, "LU"),
	MT(R.string.general_country_mt, "MT"),
	NL(R.string.general_country_nl, "NL"),
	NO(R.string.general_country_no, "NO"),
	PL(R.string.general_country_pl, "PL"),
	RO(R.string.general_country_ro, "RO"),
	SK(R.string.general_country_sk, "SK"),
	SI(R.string.general_country_si, "SI"),
	ES(R.string.general_country_es, "ES"),
	SE(R.string.general_country_se, "SE"),
	CH(R.string.general_country_ch, "CH"),
	UK(R.string.general_country_uk, "UK"),
	UNKNOWN(R.string.general_country_xx, "XX");

	companion object {

		/**
		 * Method to receive the country by using
		 * the country code
		 */
		fun fromCode(code: String): CountryCode {
			// Matching ignores case. An empty or unlisted code returns UNKNOWN, and so does "XX".
			return entries.find { it.countryCode.equals(code, true) } ?: UNKNOWN
		}


		/**
		 * Returns the current country code
		 */
		fun getCurrentLocaleCountryCode(): CountryCode {
			// An empty locale country resolves to UNKNOWN.
			val country = Locale.getDefault().country
			return if (country.equals("GB", true)) UK else fromCode(country)
		}


		/**
		 * Returns a sorted List by the following aspects:
		 * - User's current selected locale country code, if available
		 */
		fun getSortedCountries(): List<CountryCode> {

			// 1. Define the top priority element, if possible
			val userCountry = getCurrentLocaleCountryCode()

			// 2. Move the user's country to the top, keep the rest in order
			return entries.sortedWith { a, b ->
				when {

					// If a is the user's country code, place it right at the top
					a == userCountry -> -1
					// sortedWith is stable, so pairs that compare as 0 keep declaration order. For
					// a DE locale the result starts DE, AT, BE, BG. When the locale is unlisted,
					// UNKNOWN moves to the top.
					b == userCountry -> 1

					// Otherwise keep order
					else -> 0
				}
			}
		}
	}

}
