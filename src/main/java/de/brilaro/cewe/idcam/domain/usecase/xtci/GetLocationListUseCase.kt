/*
 * Turns a connection mode and a search mode into one location-list request and hands it to the
 * XTCI repository, returning the repository's flow of results unchanged. The connection mode
 * decides the identity fields: a session sends only its ocsId, while a stateless client sends its
 * key account, client id, version, name and locale instead. The search mode then picks which query
 * fields are filled. Truncate and the on-site printer filter are copied into every variant as
 * given, null included.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.OnSitePrinterOnly
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.SearchMode
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

/**
 * Has no mutable state of its own besides the injected XTCI repository, and each call builds a
 * fresh request.
 */
class GetLocationListUseCase(
    private val xtci: XTCI
) {
    /**
     * Fields a search mode does not use are left out of the constructor call, so they take
     * LocationListRequest's default values. For example, a stateless connection with
     * SearchMode.Coordinates yields this request: keyAccId, clientId, clientVersion, clientName
     * and locale come from the connection, ocsId is null, and latitude, longitude, distance and
     * forceHit come from the search mode. locId, zip, city, customerId and addressId keep their
     * defaults.
     */
    suspend fun execute(
        server: XTCIServerData,
        connectionMode: ConnectionMode,
        searchMode: SearchMode,
        truncate: Boolean?,
        printerOnly: OnSitePrinterOnly?
    ): Flow<BaseResult<LocationListResponse>> {
        // connectionmode
        val ocsId: String?
        val keyAccountId: Int?
        val clientId: Int?
        val clientVersion: String?
        val clientName: String?
        val locale: String?
        when (connectionMode) {
            is ConnectionMode.Session -> {
                // A session identifies the client through its ocsId, so every client
                // identification field is set to null here. Each branch must assign all six vals
                // declared above, or the compiler rejects their later use as not definitely
                // assigned, so a new field needs a value in both branches.
                ocsId = connectionMode.ocsId
                keyAccountId = null
                clientId = null
                clientVersion = null
                clientName = null
                locale = null
            }

            is ConnectionMode.StateLess -> {
                // Stateless calls carry no ocsId, and the five client fields travel on each
                // request instead. Nothing here checks these values, so nulls from the connection
                // mode pass through unchanged.
                ocsId = null
                keyAccountId = connectionMode.keyAccountId
                clientId = connectionMode.clientId
                clientVersion = connectionMode.clientVersion
                clientName = connectionMode.clientName
                locale = connectionMode.locale
            }
        }

        // search mode
        val request = when (searchMode) {
            is SearchMode.Location -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                locId = searchMode.locId,
                truncate = truncate,
                onsitePrinter = printerOnly
            )

            is SearchMode.Zip -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                zip = searchMode.zip,
                city = searchMode.city,
                truncate = truncate,
                onsitePrinter = printerOnly
            )
            is SearchMode.City -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                zip = searchMode.zip,
                city = searchMode.city,
                truncate = truncate,
                onsitePrinter = printerOnly
            )
            is SearchMode.ZipCity -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                zip = searchMode.zip,
                city = searchMode.city,
                truncate = truncate,
                onsitePrinter = printerOnly
            )
            is SearchMode.Customer -> LocationListRequest(
                keyAccId = keyAccountId,
                customerId = searchMode.customerId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                truncate = truncate,
                onsitePrinter = printerOnly
            )
            is SearchMode.Coordinates -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                latitude = searchMode.latitude,
                longitude = searchMode.longitude,
                distance = searchMode.distance,
                forceHit = searchMode.forceHit,
                truncate = truncate,
                onsitePrinter = printerOnly
            )

            is SearchMode.Address -> LocationListRequest(
                keyAccId = keyAccountId,
                clientId = clientId,
                clientVersion = clientVersion,
                clientName = clientName,
                locale = locale,
                ocsId = ocsId,
                addressId = searchMode.addressId,
                distance = searchMode.distance,
                forceHit = searchMode.forceHit,
                truncate = truncate,
                onsitePrinter = printerOnly
            )
        }
        // Zip, City and ZipCity build identical requests with both zip and city, so the server
        // sees no difference between them. Coordinates and Address map their distance to
        // distance.
        return xtci.getLocations(server, request)
    }
}
