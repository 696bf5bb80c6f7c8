/*
 * Declares the calls to an XTCI server: locations, users, login, sessions, passwords, ordering
 * details, terms, prices, and the order family calculation, declaration and finish steps. Each
 * method is suspend and takes the target XTCIServerData plus a request DTO from the remote data
 * layer. Each returns a Flow of BaseResult that wraps the matching response DTO, so results come
 * only by collecting the flow. Because this domain interface imports those remote DTO classes
 * directly, changing any DTO also changes this contract. The interface holds no state between
 * calls, so a value one response carries must be put into a later request by the caller.
 */
package de.brilaro.cewe.idcam.domain.repository

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclarationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclerationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.NewPasswordRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.SendNewPasswordResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse

import kotlinx.coroutines.flow.Flow

/**
 * Every method follows one shape, with server first and request second, so an implementation can
 * send all of them the same way.
 */
interface XTCI {
    suspend fun getLocations(
        server: XTCIServerData,
        request: LocationListRequest,
    ): Flow<BaseResult<LocationListResponse>>
    suspend fun getUser(
        server: XTCIServerData,
        request: UserRequest,
    ): Flow<BaseResult<UserResponse>>
    /**
     * login and startSession are independent calls here, and nothing in the interface links the
     * result of one to the other.
     */
    suspend fun login(
        server: XTCIServerData,
        request: LoginRequest,
    ): Flow<BaseResult<LoginResponse>>
    suspend fun getOrderingDetails(
        server: XTCIServerData,
        request: OrderingDetailsRequest,
    ): Flow<BaseResult<OrderingDetailsResponse>>
    suspend fun getTermsAndConditions(
        server: XTCIServerData,
        request: TermsRequest,
    ): Flow<BaseResult<TermsResponse>>
    /**
     * Two getPriceInformation overloads exist, and Kotlin picks one by the static type of request.
     * A PriceListRequest, as here, yields a PriceListResponse.
     */
    suspend fun getPriceInformation(
        server: XTCIServerData,
        request: PriceListRequest,
    ): Flow<BaseResult<PriceListResponse>>
    /**
     * The calculation, declaration and finish posts share one shape, but this interface does not
     * make them run in any order.
     */
    suspend fun postOrderFamilyCalcuation(
        server: XTCIServerData,
        request: OrderFamilyCalculationRequest,
    ): Flow<BaseResult<OrderFamilyCalculationResponse>>
    suspend fun postOrderDecleration(
        server: XTCIServerData,
        request: OrderDeclarationRequest,
    ): Flow<BaseResult<OrderDeclerationResponse>>
    suspend fun postOrderFinish(
        server: XTCIServerData,
        request: OrderFinishRequest,
    ): Flow<BaseResult<OrderFinishResponse>>
    /**
     * This overload is chosen for a PricesRequest and yields a PricesResponse. Changing which
     * request class a caller builds therefore changes which call and which response type it gets.
     */
    suspend fun getPriceInformation(
        server: XTCIServerData,
        request: PricesRequest,
    ): Flow<BaseResult<PricesResponse>>
    /**
     * userInsert and userUpdate take separate request types, so a caller must pick the right DTO
     * to choose between the two.
     */
    suspend fun userInsert(
        server: XTCIServerData,
        request: UserInsertRequest,
    ): Flow<BaseResult<UserInsertResponse>>
    suspend fun userUpdate(
        server: XTCIServerData,
        request: UserUpdateRequest,
    ): Flow<BaseResult<UserUpdateResponse>>
    suspend fun startSession(
        server: XTCIServerData,
        request: SessionRequest,
    ): Flow<BaseResult<SessionResponse>>
    /**
     * sendNewPassword has its own request and response DTOs, separate from getUser, even though
     * both live in the same user DTO package.
     */
    suspend fun sendNewPassword(
        server: XTCIServerData,
        request: NewPasswordRequest,
    ): Flow<BaseResult<SendNewPasswordResponse>>
}
