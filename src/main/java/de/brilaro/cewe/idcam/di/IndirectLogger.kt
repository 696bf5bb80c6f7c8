/*
 * Adapts Ktor's Logger by forwarding each message to the supplied function.
 */
package de.brilaro.cewe.idcam.di

import io.ktor.client.plugins.logging.Logger

class IndirectLogger (private val loggingFunction: (String) -> Unit) : Logger {

    override fun log(message: String) {
        loggingFunction(message)
    }
}
