package de.brilaro.cewe.idcam.di

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.util.Locale

/**
 * Helper class for providing component information of the application
 * and device it is running on.
 */
class AppVersionHelper(private val context: Context) {

	/**
	 * Returns the version of the application
	 */
	val versionName: String
		get() {
			// Stays "Unknown" when the package lookup throws NameNotFoundException or the
			// installed package has no version name.
			var versionName = "Unknown"
			try {
				versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
			} catch (e: PackageManager.NameNotFoundException) {
			}
			return versionName
		}

	/**
	 * Returns the accepted languages according to the current language of the device
	 */
	val acceptLanguage: String
		get() {
			val locale: Locale = Locale.getDefault()
			var lang = locale.language
			if (locale.country.isNotEmpty()) {
				lang += "-" + locale.country
			}
			lang += "," + locale.language
			// For a de_DE locale this yields "de-DE,de;q=0.9,en-EN,en;q=0.8". With an empty
			// country it yields "de,de;q=0.9,en-EN,en;q=0.8".
			lang += ";q=0.9,en-EN,en;q=0.8"
			return lang
		}

	/**
	 * Returns the platform the application is running on
	 */
	val platform: String
		get() = "Android;${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
}
