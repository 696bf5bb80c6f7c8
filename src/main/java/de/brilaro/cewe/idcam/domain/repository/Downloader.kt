/*
 * Declares one blocking call that downloads a URL under a file name with an auth header and
 * returns a Long.
 */
package de.brilaro.cewe.idcam.domain.repository

interface Downloader {
    fun downloadFile(url: String, fileName: String, authHeader: String): Long
}
