/*
 * Holds the controller URL, the URL for fetching DTD files, and an https flag used to reach an
 * XTCI server. Callers build it either from explicit URLs through create, which derives the flag
 * from the scheme, or through createLive, createTest and createDev, which use fixed addresses. The
 * isLive, isTest and isDev checks compare the stored controller URL as a string against those same
 * addresses. The class is Serializable, so its fields and serialVersionUID together define its
 * stored form.
 */
package de.brilaro.cewe.idcam.core.xtci

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Contains all required server data to access the XTCI server.
 */
class XTCIServerData private constructor(
    val isHttps: Boolean,
    val url: URL,
    /** Url to fetch dtd files from */
    val dtdUrl: URL,
) : Serializable {

    /**
     * Setting idcam.xtci.url makes all three controller addresses the same string, so an instance
     * from any factory then reports isLive, isTest and isDev all true. Matching is by exact
     * string, so a URL that differs only by a trailing slash matches none of them.
     */
    val isLive: Boolean
        get() = url.toString() == URL_LIVE
    val isTest: Boolean
        get() = url.toString() == URL_TEST
    val isDev: Boolean
        get() = url.toString() == URL_DEV

    /**
     * Combines the same three fields that equals compares; 1231 and 1237 are the values Java's
     * Boolean.hashCode returns for true and false.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + dtdUrl.hashCode()
        result = prime * result + if (isHttps) 1231 else 1237
        result = prime * result + url.hashCode()
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null) return false
        if (javaClass != obj.javaClass) return false
        val other = obj as XTCIServerData
        if (dtdUrl != other.dtdUrl) return false
        if (isHttps != other.isHttps) return false
        if (url != other.url) return false
        return true
    }

    override fun toString(): String {
        return "XTCIServerData [https=" + isHttps + ", url=" + url + ", dtdUrl=" + dtdUrl + "]"
    }

    companion object {
        private const val serialVersionUID = -3735007173325358979L

        // The system property idcam.xtci.url points live, test and dev at another controller URL (e.g. a loopback stub).
        //Live server
        private val URL_LIVE get() = System.getProperty("idcam.xtci.url") ?: "https://live.order-server.example/xtci2.3/controller"
        /**
         * The DTD addresses ignore idcam.xtci.url, so overriding the controller still fetches DTDs
         * from the fixed host.
         */
        private const val URL_LIVE_DTD = "https://live.order-server.example/xtci2.3/dtd"

        //Test server
        private val URL_TEST get() = System.getProperty("idcam.xtci.url") ?: "https://test.order-server.example/xtci2.3/controller"
        private const val URL_TEST_DTD = "https://test.order-server.example/xtci2.3/dtd"

        //Dev server
        private val URL_DEV get() = System.getProperty("idcam.xtci.url") ?: "https://dev.order-server.example/xtci2.3/controller"
        private const val URL_DEV_DTD = "https://dev.order-server.example/xtci2.3/dtd"
        fun create(url: URL, dtdUrl: URL): XTCIServerData {
            val https = url.toString().lowercase(Locale.getDefault()).startsWith("https")
            return XTCIServerData(https, url, dtdUrl)
        }

        fun createLive(): XTCIServerData {
            return try {
                // The https flag is set to true here whatever scheme the overriding property
                // supplies, unlike create, which reads it from the URL.
                XTCIServerData(true, URL(URL_LIVE), URL(URL_LIVE_DTD))
            } catch (e: MalformedURLException) {
                // An invalid idcam.xtci.url value ends up here and surfaces as an InternalError
                // that carries no message or cause.
                throw InternalError()
            }
        }

        /**
         * Builds from the test addresses and follows the same rules as createLive.
         */
        fun createTest(): XTCIServerData {
            return try {
                XTCIServerData(true, URL(URL_TEST), URL(URL_TEST_DTD))
            } catch (e: MalformedURLException) {
                throw InternalError()
            }
        }

        /**
         * Builds from the dev addresses and follows the same rules as createLive.
         */
        fun createDev(): XTCIServerData {
            return try {
                XTCIServerData(true, URL(URL_DEV), URL(URL_DEV_DTD))
            } catch (e: MalformedURLException) {
                throw InternalError()
            }
        }
    }
}
