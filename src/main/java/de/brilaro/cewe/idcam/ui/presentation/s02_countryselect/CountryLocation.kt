package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.brilaro.cewe.idcam.R

/**
 * Enum class to represent countries with associated country name and flag image.
 * It provides utility functions to retrieve a country location by its code
 * and to filter a list of country locations by a list of country codes.
 */
enum class CountryLocation(
    @StringRes val countryNameResId: Int,
    @DrawableRes val countryImgRes: Int,
    val countryCode: String,
) {
    AUSTRIA(R.string.general_country_at, R.drawable.flag_at, "AT"),
    BELGIUM(R.string.general_country_be, R.drawable.flag_be, "BE"),
    SWITZERLAND(R.string.general_country_ch, R.drawable.flag_ch, "CH"),
    CZECH_REPUBLIC(R.string.general_country_cz, R.drawable.flag_cz, "CZ"),
    GERMANY(R.string.general_country_de, R.drawable.flag_de, "DE"),
    DENMARK(R.string.general_country_dk, R.drawable.flag_dk, "DK"),
    SPAIN(R.string.general_country_es, R.drawable.flag_es, "ES"),
    FRANCE(R.string.general_country_fr, R.drawable.flag_fr, "FR"),
    UNITED_KINGDOM(R.string.general_country_gb, R.drawable.gb, "GB"),
    CROATIA(R.string.general_country_hr, R.drawable.flag_hr, "HR"),
    HUNGARY(R.string.general_country_hu, R.drawable.flag_hu, "HU"),
    IRELAND(R.string.general_country_ie, R.drawable.flag_ie, "IE"),
    ITALY(R.string.general_country_it, R.drawable.flag_it, "IT"),
    LUXEMBOURG(R.string.general_country_lu, R.drawable.flag_lu, "LU"),
    NETHERLANDS(R.string.general_country_nl, R.drawable.flag_nl, "NL"),
    NORWAY(R.string.general_country_no, R.drawable.flag_no, "NO"),
    POLAND(R.string.general_country_pl, R.drawable.flag_pl, "PL"),
    ROMANIA(R.string.general_country_ro, R.drawable.flag_ro, "RO"),
    SWEDEN(R.string.general_country_se, R.drawable.flag_se, "SE"),
    SLOVENIA(R.string.general_country_si, R.drawable.flag_si, "SI"),
    SLOVAKIA(R.string.general_country_sk, R.drawable.flag_sk, "SK"),
    UNITED_STATES(R.string.general_country_us, R.drawable.us, "US"),
    /**
     * Fallback returned by fromCode for any unmatched code. It reuses the German flag drawable,
     * and filterCountriesByCodes removes it, so a filtered list never contains it.
     */
    UNKNOWN(R.string.general_country_xx, R.drawable.flag_de, "XX");

    companion object {
        /**
         * Retrieves the `CountryLocation` associated with the specified country code.
         *
         * @param code the country code to look up
         * @return the matching `CountryLocation` instance, or `UNKNOWN` if no match is found
         */
        fun fromCode(code: String): CountryLocation {
            // Matching ignores case, so "de" and "DE" both give GERMANY. Any code not in the
            // table, including an empty string, yields UNKNOWN. Each call scans all entries in
            // order.
            return CountryLocation.entries.firstOrNull { it.countryCode.equals(code, ignoreCase = true) } ?: UNKNOWN
        }

        /**
         * Filters a list of country codes and maps them to corresponding `CountryLocation` instances.
         *
         * @param codes A list of country codes to be filtered and mapped. Country codes should be provided
         *              as strings that match the `countryCode` property of defined `CountryLocation` instances.
         * @return A list of `CountryLocation` instances corresponding to the valid country codes in the input list.
         */
        fun filterCountriesByCodes(codes: List<String>): List<CountryLocation> {
            // Input order and duplicates are kept. For example, ["de", "xx", "zz", "DE"] gives
            // [GERMANY, GERMANY], because "xx" and "zz" both map to UNKNOWN and are dropped. An
            // empty list gives an empty list.
            return codes.map { fromCode(it) }.filterNot { it == UNKNOWN }
        }
    }
}
