/*
 * Reports the Hertz upload as half of its byte percentage in uploadProgress, so 500 of 1000 bytes
 * gives 50 / 2 = 25.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.ProgressListener

class HertzProgressListener(private val viewModel: CheckoutViewModel) : ProgressListener {

    override fun onProgress(bytesSend: Long, totalBytes: Long) {
        val progress = (bytesSend.toFloat() / totalBytes * 100).toInt() / 2
        viewModel._uploadProgress.value = progress
    }

}
