/*
 * Runs the XTCI order server's use cases against the local replacement through the app module's
 * repository and checks two kinds of failure. An answer whose head carries a non-zero error code
 * is still delivered as Success, while a transport failure is delivered as Error. A stateless
 * session start comes first, and its ocsId then builds the session connection used for login and
 * the voucher calculation.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetLoginUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFamilyCalculationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.StartSessionUseCase
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error paths of the order server's use cases through the app's XTCI repository, against the replacement (the success paths run in the job tests). */
@RunWith(RobolectricTestRunner::class)
class XtciUseCasesTest {
    private val servers = TestServers.start()
    /**
     * Because this is a getter, the repository is read from IdCamApp.appModule on every use, not
     * when the test instance is built.
     */
    private val xtci get() = IdCamApp.appModule.xtciRepo

    private fun <T> result(call: suspend () -> Flow<BaseResult<T>>): BaseResult<T> = runBlocking { call().first() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> success(call: suspend () -> Flow<BaseResult<T>>): T =
        result(call).let { assertTrue("$it", it is BaseResult.Success<*>); (it as BaseResult.Success<*>).data as T }

    /** The client data as SessionViewModel builds it. */
    private fun startSession(server: XTCIServerData) = result {
        // The stateless connection is filled from the client data's fields, with the locale passed
        // in its string form.
        StartSessionUseCase(xtci).execute(server, XTCIClientData.create(6822).let {
            ConnectionMode.StateLess(it.keyaccountId, it.clientId, it.clientVersion, it.clientName, it.locale.toString(), it.serverProtocol)
        })
    }

    /** An answer with a non-zero errorcode is a Success whose head carries the code and its text (login; voucher, with the code's attribute). */
    @Test
    fun nonZeroErrorcodeComesWithItsText() {
        val server = XTCIServerData.createLive()
        // The ocsId from the start-session answer is wrapped as a Session connection; if the
        // answer lacks content or an id, the !! ends the test with an exception.
        val session = ConnectionMode.Session((startSession(server) as BaseResult.Success).data.content!!.ocsId!!)
        val login = success { GetLoginUseCase(xtci).execute(server, LoginMode.Credentials(session.ocsId, "test@example.com", "wrong")) }.head!!
        assertEquals(10, login.errorCode)
        assertEquals("The e-mail address or the password is wrong.", login.errorText)

        val voucher = success {
            PostOrderFamilyCalculationUseCase(xtci).execute(
                server, session, listOf("1"), "6858", listOf("-"), OrderFamilyCalculationRequest.Group.SERVICE,
                OrderFamilyCalculationRequest.InputSource.S0, OrderFamilyCalculationRequest.DeliveryType.D1, "EUR", "NOPE"
            )
        }
        // The voucher's errorCode is an object: its value is the string 20 and its couponCode
        // repeats the code sent as the last argument.
        assertEquals("20" to "NOPE", voucher.head!!.errorCode!!.value to voucher.head!!.errorCode!!.couponCode)
        assertEquals("The voucher code NOPE is not valid.", voucher.head!!.errorText)
        // No content accompanies an error head.
        assertEquals(null, voucher.content)
    }

    /** Transport errors: another status than 200 is Error(status); a closed port is Error(0) with the exception's message. */
    @Test
    fun statusAndConnectionFailures() {
        // Appending /missing to the controller URL makes the replacement answer 404, which arrives
        // as Error with that status rather than as a Success.
        val notFound = XTCIServerData.create(URL(servers.xtciUrl + "/missing"), URL(servers.xtciUrl))
        assertEquals(404, (startSession(notFound) as BaseResult.Error).status)

        // Binding port 0 and closing the socket at once leaves a free port with nothing listening
        // on it.
        val port = ServerSocket(0).use { it.localPort }
        val closed = XTCIServerData.create(URL("http://127.0.0.1:$port/xtci2.3/controller"), URL("http://127.0.0.1:$port/xtci2.3/dtd"))
        val failure = startSession(closed) as BaseResult.Error
        // Here a refused connection is reported as status 0, whereas the photo server's use cases
        // report -1.
        assertEquals(0, failure.status)
        assertNotNull(failure.error)
    }
}
