/*
 * Bundles the key account, client id, client name, client version, protocol string and locale that
 * describe this app as an XTCI client. The companion's create methods fill in a fixed client name
 * and protocol string, the app's version name and the device's default locale, so callers pass
 * only the key account and optionally the client id.
 */
package de.brilaro.cewe.idcam.core.xtci

import de.brilaro.cewe.idcam.IdCamApp
import java.util.Locale
import java.util.Objects

/**
 * Client data.
 */
class XTCIClientData(val keyaccountId: Int, val clientId: Int, val clientName: String,
                     val clientVersion: String, val serverProtocol: String,
                     val locale: Locale) {
    /**
     * Equality deliberately leaves out serverProtocol, so two instances that differ only in
     * protocol are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as XTCIClientData
        return keyaccountId == that.keyaccountId && clientId == that.clientId && clientName == that.clientName && clientVersion == that.clientVersion && locale == that.locale
    }

    /**
     * Hashes the same five fields that equals compares, so equal instances always share a hash
     * code.
     */
    override fun hashCode(): Int {
        return Objects.hash(keyaccountId, clientId, clientName, clientVersion, locale)
    }

    override fun toString(): String {
        return "XTCIClientData{" + "keyaccountId=" + keyaccountId + ", clientId=" + clientId + ", clientName='" + clientName + '\'' + ", clientVersion='" + clientVersion + '\'' + ", locale=" + locale + '}'
    }

    companion object {
        /**
         * @param keyaccount the XTCI keyaccount
         */
        fun create(keyaccount: Int): XTCIClientData {
            // Here clientId resolves to the companion property below, so this overload always uses
            // 180.
            return XTCIClientData(keyaccount, clientId, "Passbild App (Android)", IdCamApp.appModule.appVersionHelper.versionName, "2.3", Locale.getDefault())
        }

        fun create(keyaccount: Int, clientId: Int): XTCIClientData {
            return XTCIClientData(keyaccount, clientId, "Passbild App (Android)", IdCamApp.appModule.appVersionHelper.versionName, "2.3", Locale.getDefault())
        }

        /**
         * A getter with no backing field that returns the same constant on every read.
         */
        val clientId: Int
            get() = 180
    }
}
