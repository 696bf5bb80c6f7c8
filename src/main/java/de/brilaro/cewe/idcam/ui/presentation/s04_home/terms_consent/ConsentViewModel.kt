package de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat

/**
 * Tries to transform this string to a [LocalDateTime]. If the text is not a valid LocalDateTime, returns null (= no
 * Exception thrown)
 */
private fun String.tryAsLocalDateTime(format: DateTimeFormat<LocalDateTime> = LocalDateTime.Formats.ISO): LocalDateTime? {
    // Malformed text yields null instead of throwing, since parse failures are
    // IllegalArgumentException subtypes.
    return try {
        LocalDateTime.parse(this, format)
    } catch (ex: IllegalArgumentException) {
        null
    }
}

/**
 * Checks if the [serverVersion] is newer than the [acceptedVersion]. If serverVersion is null (= the app endpoint does
 * not have a consent timestamp set) or the acceptedVersion is null (= we somehow did never get a acceptedVersion yet)
 * this will just return false (= it is not newer)
 */
fun checkServerNewerThanAccepted(serverVersion: LocalDateTime?, acceptedVersion: LocalDateTime?): Boolean {
    // Equal timestamps give false because only a strictly later server version counts; either side
    // null also gives false.
    return (serverVersion != null && acceptedVersion != null) &&
            (serverVersion > acceptedVersion)
}
