/*
 * Holds one day's opening and closing times as plain strings, unparsed and unvalidated.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

data class OpeningHour(val day: String, val open: String, val close: String)
