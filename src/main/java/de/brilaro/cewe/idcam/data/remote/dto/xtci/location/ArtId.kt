/*
 * Holds a single integer article id, written as one art_id element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

data class ArtId (
    val artId: Int
)
