/*
 * Enumerates the three record actions, each paired with the lowercase string held in type.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

enum class Action(val type: String) {
    INSERT("insert"),
    UPDATE("update"),
    DELETE("delete")
}
