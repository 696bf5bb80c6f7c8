/*
 * A closed set of location lookup variants, each holding only the values its kind of search needs;
 * because the interface is sealed, a `when` over it can be exhaustive without an else branch.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

sealed interface SearchMode {
    /**
     * Zip and City each require one of the two fields and leave the other nullable, while ZipCity
     * requires both.
     */
    data class Zip(val zip: String, val city: String?) : SearchMode
    data class City(val zip: String?, val city: String) : SearchMode
    data class ZipCity(val zip: String, val city: String) : SearchMode
    data class Customer(val customerId: Int) : SearchMode
    data class Location(val locId: Int) : SearchMode
    data class Address(val addressId: Int, val distance: Double, val forceHit: Boolean?) : SearchMode
    data class Coordinates(
        val latitude: Double,
        val longitude: Double,
        val distance: Double,
        val forceHit: Boolean?
    ) : SearchMode
}
