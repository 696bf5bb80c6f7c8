/*
 * Describes which server the app talks to: a base URL taken from a system property or a live or
 * test default, plus an optional branch path. The constructor is private, so instances come only
 * from the companion factories. The branch-taking factories turn a null or empty branch into no
 * branch and otherwise prefix it with "/branch/". isLive and isTest compare the stored URL against
 * the current URL strings. equals and hashCode cover both url and branch, so equal instances
 * behave as the same key in sets and maps.
 */
package de.brilaro.cewe.idcam.core.hertz

import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL

class HertzServerData private constructor(val url: URL?, val branch: String?) : Serializable {


    companion object {

        // The system property idcam.hertz.url points both at another server (e.g. a loopback stub).
        private val URL_LIVE get() = System.getProperty("idcam.hertz.url") ?: "https://live.printing.example/idcam"
        /**
         * Both getters re-read the property on every access. When the property is set they return
         * the same value, so an instance can report isLive and isTest as true at once.
         */
        private val URL_TEST get() = System.getProperty("idcam.hertz.url") ?: "https://test.printing.example/idcam"

        fun create(url: URL, branch: String): HertzServerData {
            return HertzServerData(url, branch)
        }

        fun createLive(branch: String?): HertzServerData {
            try {
                return if (branch.isNullOrEmpty()) {
                    HertzServerData(URL(URL_LIVE), null)
                } else {
                    // A branch of "abc" becomes "/branch/abc".
                    HertzServerData(URL(URL_LIVE), "/branch/$branch")
                }
            } catch (e: MalformedURLException) {
                // should never happen
                throw InternalError()
            }
        }

        fun createTest(branch: String?): HertzServerData {
            try {
                return if (branch.isNullOrEmpty()) {
                    HertzServerData(URL(URL_TEST), null)
                } else {
                    HertzServerData(URL(URL_TEST), "/branch/$branch")
                }
            } catch (e: MalformedURLException) {
                // should never happen
                throw InternalError()
            }
        }

        fun createBaseLive(): HertzServerData {
            try {
                return HertzServerData(URL(URL_LIVE), null)
            } catch (e: MalformedURLException) {
                // should never happen
                throw InternalError()
            }
        }

        fun createBaseTest(): HertzServerData {
            try {
                return HertzServerData(URL(URL_TEST), null)
            } catch (e: MalformedURLException) {
                // should never happen
                throw InternalError()
            }
        }

    }

    /**
     * Compares by string form, so the result follows the property's current value, not its value
     * when the instance was made.
     */
    val isLive: Boolean
        get() = url.toString() == URL_LIVE

    val isTest: Boolean
        get() = url.toString() == URL_TEST


    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + if (branch == null) 0 else branch.hashCode()
        // Null fields add 0. With both null the result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + if (url == null) 0 else url.hashCode()
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj == null)
            return false
        if (javaClass != obj.javaClass)
            return false
        val other = obj as HertzServerData
        if (branch == null) {
            if (other.branch != null)
                return false
        } else if (branch != other.branch)
            return false
        if (url == null) {
            if (other.url != null)
                return false
        } else if (url != other.url)
            return false
        return true
    }

    override fun toString(): String {
        return "HertzServerData [url=$url, branch=$branch]"
    }

}
