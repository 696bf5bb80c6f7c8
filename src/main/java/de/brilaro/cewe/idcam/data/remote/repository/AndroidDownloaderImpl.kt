/*
 * Queues an image download with the system DownloadManager, sending the given Authorization header
 * and saving the file under its name in the public Pictures directory, with a notification that
 * stays after completion.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import de.brilaro.cewe.idcam.domain.repository.Downloader

// class to download the given Imagefile to phones Gallery
class AndroidDownloaderImpl(private val context : Context) : Downloader {
    private val downloadManager = context.getSystemService(DownloadManager::class.java)
    override fun downloadFile(url: String, fileName : String, authHeader:String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setMimeType("image/jpg")
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setTitle(fileName)
            .addRequestHeader("Authorization",authHeader)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,fileName)
        // enqueue returns the download id at once while the transfer runs in the background; the
        // !! throws if no DownloadManager service was found.
        return downloadManager!!.enqueue(request)
    }
}
