/*
 * Builds the client identification values sent with requests: key account and client ids plus
 * language, platform, app version and device model. The three create overloads differ only in
 * which ids the caller supplies. The remaining values are read from the app module's version
 * helper and the Build class on each call.
 */
package de.brilaro.cewe.idcam.core.hertz

import android.os.Build
import de.brilaro.cewe.idcam.IdCamApp

class HertzClientData(
        val keyaccountId: Int,
        val clientId: Int,
        val acceptLanguage: String,
        val clientPlatform: String,
        val clientVersion: String,
        val clientDevice: String
) {

    companion object {
        val clientId: Int
            get() {
                // Returns the same fixed value on every read. The zero- and one-argument create
                // overloads use it.
                return 180
            }


        fun create(): HertzClientData {
            // Reads the app module at call time, so IdCamApp.appModule must be set up before any
            // create call.
            val acceptLanguage = IdCamApp.appModule.appVersionHelper.acceptLanguage

            val sdkVersion = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            // For example, SDK 34 on release 14 gives "Android;34 (14)".
            val clientPlatform = "Android;$sdkVersion"
            val clientVersion = IdCamApp.appModule.appVersionHelper.versionName

            val devicename = Build.MODEL
            return HertzClientData(6822, clientId, acceptLanguage, clientPlatform, clientVersion, devicename)
        }

        fun create(keyaccount: Int): HertzClientData {
            val acceptLanguage = IdCamApp.appModule.appVersionHelper.acceptLanguage

            val sdkVersion = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            val clientPlatform = "Android;$sdkVersion"
            val clientVersion = IdCamApp.appModule.appVersionHelper.versionName

            val devicename = Build.MODEL
            return HertzClientData(keyaccount, clientId, acceptLanguage, clientPlatform, clientVersion, devicename)
        }

        fun create(keyaccount: Int, clientId: Int): HertzClientData {
            val acceptLanguage = IdCamApp.appModule.appVersionHelper.acceptLanguage

            val sdkVersion = "${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
            val clientPlatform = "Android;$sdkVersion"
            val clientVersion = IdCamApp.appModule.appVersionHelper.versionName

            val devicename = Build.MODEL
            return HertzClientData(keyaccount, clientId, acceptLanguage, clientPlatform, clientVersion, devicename)
        }
    }
}
