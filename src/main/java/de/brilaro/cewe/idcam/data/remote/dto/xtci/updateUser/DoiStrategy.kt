/*
 * Lists the DoiStrategy options, each paired with the lowercase string it carries.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

enum class DoiStrategy(val strategy: String) {
    SEND_HASH("sendhash"),
    NONE("none"),
    AUTHENTICATE("authenticate")
}
