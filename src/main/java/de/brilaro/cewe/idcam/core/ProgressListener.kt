/*
 * Callback that reports bytes sent so far against the total byte count.
 */
package de.brilaro.cewe.idcam.core

interface ProgressListener {
    fun onProgress(bytesSend: Long, totalBytes: Long)
}
