/*
 * Wraps a list of branch strings; unlike Asset, it has no Serializable annotation.
 */
package de.brilaro.cewe.idcam.domain.model

data class BranchOptions (
    val branches: List<String>,
)
