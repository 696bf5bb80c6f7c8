/*
 * Holds the app-wide session and server setup that other screens observe: login, XTCI and Hertz
 * session states, the app start state, live-or-test server flags and the Hertz branch choice.
 * initServer reads the stored AppSettings. checkBranches then fetches the branch list and ends in
 * the suspend selectBranch, which builds hertzServer, persists the branch and sets isConfigured.
 * Switching branches through the public selectBranch logs out, clears the session and reruns that
 * whole chain. The toggle and preset methods only write the flags and stored settings.
 * setCurrentKeyAccount later builds hertzClient and starts an XTCI session against whichever
 * server the XTCI live flag picks.
 */
package de.brilaro.cewe.idcam.ui.app

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.getDataStore
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.domain.model.UserInfo
import de.brilaro.cewe.idcam.domain.usecase.GetBranchOptionsUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.StartSessionUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Both use cases return flows that are collected inside viewModelScope, so collection stops when
 * the ViewModel is cleared.
 */
class SessionViewModel(
    private val getBranchOptionsUseCase: GetBranchOptionsUseCase,
    private val startSessionUseCase: StartSessionUseCase,
    ) : ViewModel() {
    /**
     * Set only by setCurrentKeyAccount; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hertzClient: HertzClientData
        private set
    /**
     * Set only by the suspend selectBranch, so reading it before a branch load has finished throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hertzServer: HertzServerData
        private set
    private val _loginState = MutableLiveData<LoginState>(LoginState.NotLoggedIn)
    private val _xtciSessionState = MutableLiveData<XtciSessionState>(XtciSessionState.Init)
    private val _hertzSessionState = MutableLiveData<HertzSessionState>(HertzSessionState.Init)
    private val _state = MutableLiveData<AppState>(AppState.Init)

    /**
     * Both flags start true and are replaced by the stored values in initServer; the server getter
     * reads the XTCI one to choose live or test.
     */
    private val _xtciLiveServer = MutableLiveData(true)
    private val _hertzLiveServer = MutableLiveData(true)
    /**
     * False while a branch switch is in progress; the suspend selectBranch sets it true only after
     * the branch has been persisted.
     */
    private val _isConfigured = MutableStateFlow(false)
    val isConfigured: StateFlow<Boolean> = _isConfigured
    private val _isProdcution = MutableStateFlow(true)
    val isProduction: StateFlow<Boolean> = _isProdcution
    /**
     * Has no value until the first successful branch fetch, which checkBranches detects through
     * isInitialized.
     */
    private  val _branchOptions = MutableLiveData<List<String>>()
    val branchOptions: LiveData<List<String>> = _branchOptions
    private val _selectedBranch = MutableLiveData<String>()
    // this section is responsible for handling the session letting other ViewModels observe what status the session is on
    val loginState: LiveData<LoginState>
        get() = _loginState
    val xtciSessionState: LiveData<XtciSessionState>
        get() = _xtciSessionState
    val hertzSessionState: LiveData<HertzSessionState>
        get() = _hertzSessionState
    val state: LiveData<AppState>
        get() = _state
    val xtciLiveServer: LiveData<Boolean>
        get() = _xtciLiveServer
    val hertzLiveServer: LiveData<Boolean>
        get() = _hertzLiveServer
    val selectedBranch: LiveData<String>
        get() = _selectedBranch

    /**
     * Called by the private overload with the ocsId from a successful start response; it only
     * records the id and does not contact any server.
     */
    fun startSession(sessionId: String) {
        _xtciSessionState.value = XtciSessionState.Success(ocsId = sessionId)
    }
    /**
     * Sets Loading first, so observers see Loading until checkBranches posts Success or Error.
     */
    fun initServer(context: Context){
     viewModelScope.launch {
         _state.value = AppState.Loading
         val dataStore = context.getDataStore()
         // Will trigger the first load (and return the result directly)
         val appSettings = dataStore.data.first()
         _xtciLiveServer.value = appSettings.xtciLiveServer
         _hertzLiveServer.value = appSettings.hertzLiveServer
         // Passes the settings already read, so checkBranches does not read the DataStore a second
         // time.
         checkBranches(appSettings = appSettings, context = context)
     }

    }
    /**
     * Publishes Success from freshly read settings without refetching branches or touching the
     * server flags; a null country becomes an empty string.
     */
    fun refreshAppSettings(context: Context){
        viewModelScope.launch {
            val dataStore = context.getDataStore()
            val appSettings = dataStore.data.first()
            _state.value = AppState.Success(
                skipOnboarding = appSettings.skipTutorial,
                initialCountry = appSettings.selectedCountry ?: "",
                agbVersion = appSettings.agbVersion,
                privacyVersion = appSettings.privacyVersion,
                ageLimit = appSettings.ageLimit
                )
        }
    }

    /**
     * Only persists the flag; state keeps its old skipOnboarding until refreshAppSettings or
     * initServer reads the settings again.
     */
    fun skipTutorialToTrue(context: Context){
        viewModelScope.launch{
            val dataStore = context.getDataStore()
            dataStore.updateData {
                it.copy(skipTutorial = true) }
            }

    }
    fun checkBranches(appSettings: AppSettings,context: Context){
        // fall back to production-main when no branch is stored
        var branch = appSettings.selectedBranch.takeIf { !it.isNullOrEmpty() } ?: "production-main"

        val productionStatus = appSettings.hertzLiveServer
        // The branch list is fetched from the base server without a branch; the branch-specific
        // server is built later in selectBranch.
        val hertzServerData = when (productionStatus) {
            true -> HertzServerData.createBaseLive()
            else -> HertzServerData.createBaseTest()
        }
        viewModelScope.launch {
            val client = HertzClientData.create()
            getBranchOptionsUseCase.execute(client,hertzServerData).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val options = result.data.branches
                        // The appended None entry means a successfully loaded list is never empty;
                        // for example, [develop] becomes [develop, None].
                        _branchOptions.value = options + "None"
                        _state.value = AppState.Success(
                            skipOnboarding = appSettings.skipTutorial,
                            initialCountry = appSettings.selectedCountry ?: "",
                            agbVersion = appSettings.agbVersion,
                            privacyVersion = appSettings.privacyVersion,
                            ageLimit = appSettings.ageLimit
                        )
                    }
                    is BaseResult.Error -> {
                        // On error, any options from an earlier successful load are kept.
                        _state.value = AppState.Error(result)
                        println("Some other exception occurred!") // Generic error handling
                    }
                }
            }
            // collect returns only once the flow completes. This check stops only when no fetch
            // has ever succeeded; after an Error that follows an earlier success, the old list is
            // still used.
            if (!_branchOptions.isInitialized || _branchOptions.value.isNullOrEmpty()) {
                return@launch
            }
            // A stored branch missing from the list falls back to None, which the suspend
            // selectBranch turns into a null branch and a non-production flag.
            if(_branchOptions.value?.contains(branch) == true)
                selectBranch(productionStatus, branch, context)
            else
                selectBranch(productionStatus, selectedBranch = "None", context)
        }
    }

    /**
     * Logs out and resets the session first, then marks the app unconfigured, stores the branch
     * and reruns initServer, which ends in the suspend overload. Selecting None stores null, so
     * the rerun falls back to production-main and selects it if the server lists it.
     */
    fun selectBranch(selectedBranch: String, context: Context){
        IdCamApp.appModule.loginViewModel.logout()
        endSession()
        _selectedBranch.value = selectedBranch
        _isConfigured.value = false
        val branch = selectedBranch.takeIf { it != "None" && !it.isEmpty() }
        viewModelScope.launch {
            context.getDataStore().updateData {
                it.copy(selectedBranch = branch)
            }
            initServer(context)
        }
    }
    /**
     * Any branch other than production-main or production-dm marks the session as non-production,
     * including "None" and empty, which become null. This is the only place that changes the flag,
     * and it is set back to true when one of those two branches is selected again.
     */
    suspend fun selectBranch(isLive:Boolean, selectedBranch: String, context: Context){
        _selectedBranch.value = selectedBranch
        val branch = selectedBranch.takeIf { it != "None" && !it.isEmpty() }
        _isProdcution.value = branch == "production-main" || branch == "production-dm"


        // isLive comes from the stored hertzLiveServer flag; a null branch is passed through to
        // the factory unchanged.
        this.hertzServer = when (isLive) {
            true -> HertzServerData.createLive(branch)
            else -> HertzServerData.createTest(branch)
        }

                // Writes the normalised branch back, so a stored branch that was missing from the
                // list is replaced by null.
                context.getDataStore().updateData {
                    it.copy(selectedBranch = branch)
                }
                _isConfigured.value = true
    }

    /**
     * Clears the stored branch while flipping the mode, so the next checkBranches starts again
     * from production-main. onfinish runs only after the write completes.
     */
    fun toggleHertzServerMode(context: Context,onfinish:()->Unit){
        if(_hertzLiveServer.isInitialized){
            // For example, a current value of true becomes false, meaning the test server.
            val isOnProduction = !_hertzLiveServer.value!!
            _hertzLiveServer.value = isOnProduction
            viewModelScope.launch {
                context.getDataStore().updateData {
                    it.copy(selectedBranch = null, hertzLiveServer = isOnProduction)
                }
                onfinish()
            }
        }
    }
    /**
     * Changes only the flags and stored settings; hertzServer and the selected branch are rebuilt
     * only when initServer runs again.
     */
    fun setHertzDevAndXTCILiveBranchDev(context: Context,onFinish: () -> Unit){
        if(_hertzLiveServer.isInitialized){
            _xtciLiveServer.value = true
            _hertzLiveServer.value = false
            viewModelScope.launch {
                context.getDataStore().updateData {
                    it.copy(
                        selectedBranch = "develop",
                        xtciLiveServer = true,
                        hertzLiveServer = false,
                    )
                }
                onFinish()
            }
        }
    }
    /**
     * Works like the dev preset but sets both servers to live and clears the branch, so the next
     * load falls back to production-main.
     */
    fun restoreProdSettings(context: Context,onFinish: () -> Unit){
        if(_hertzLiveServer.isInitialized){
            _xtciLiveServer.value = true
            _hertzLiveServer.value = true
            viewModelScope.launch {
                context.getDataStore().updateData {
                    it.copy(
                        selectedBranch = null,
                        xtciLiveServer = true,
                        hertzLiveServer = true,
                    )
                }
                onFinish()
            }
        }
    }
    /**
     * Unlike the Hertz toggle, it keeps the stored branch, because here the branch is only used to
     * build the Hertz server.
     */
    fun toggleXTCIServerMode(context: Context,onfinish:()->Unit){
        if(_xtciLiveServer.isInitialized){
            val isOnProduction = !_xtciLiveServer.value!!
            _xtciLiveServer.value = isOnProduction
            viewModelScope.launch {
                context.getDataStore().updateData {
                    it.copy(xtciLiveServer = isOnProduction)
                }
                onfinish()
            }
        }
    }
    /**
     * Recomputed on every read from the current XTCI flag, so a toggle takes effect for the next
     * session start.
     */
    val server: XTCIServerData get() = if (xtciLiveServer.value == true) XTCIServerData.createLive() else XTCIServerData.createTest()
    /**
     * Leaves hertzSessionState and hertzClient as they are.
     */
    fun endSession(){
        _loginState.value = LoginState.NotLoggedIn
        _xtciSessionState.value = XtciSessionState.Init

    }
    fun setStateToLoggedIn(sessionId: String,userInfo: UserInfo){
        _loginState.value = LoginState.LoggedIn(sessionId,userInfo)
    }
    /**
     * If an earlier XTCI session start failed, no new session starts and hertzSessionState keeps
     * its previous value.
     */
    fun setCurrentKeyAccount(keyAccount: Int,genericKeyAccount: Int){
        this.hertzClient = HertzClientData.create(keyAccount)
        if(_xtciSessionState.value is XtciSessionState.Init || _xtciSessionState.value is XtciSessionState.Success){
            // if the xtci session is not in an error state we directly move to success
            _hertzSessionState.value = HertzSessionState.Success(keyAccount,genericKeyAccount)
            // hertzClient is set even when no session is started.
            val xtciClientDataLive: XTCIClientData = XTCIClientData.create(keyAccount)

            // The server getter is read when this coroutine runs, so the XTCI flag at that moment
            // picks live or test.
            viewModelScope.launch {
                startSession(server,xtciClientDataLive)
            }
        }
    }
    /**
     * Converts the client data into a stateless connection request and maps each emitted result
     * onto xtciSessionState.
     */
    private suspend fun startSession(server: XTCIServerData, client: XTCIClientData){
        val clientData = ConnectionMode.StateLess(
            keyAccountId = client.keyaccountId,
            clientId = client.clientId,
            clientVersion = client.clientVersion,
            clientName = client.clientName,
            locale = client.locale.toString(),
            serverProtocol = client.serverProtocol
        )
        // A success without an ocsId is skipped and leaves the state unchanged; an error stores
        // the whole result for observers.
        startSessionUseCase.execute(server,clientData).collect{
                result ->
            when (result) {
                is BaseResult.Success -> startSession(result.data.content?.ocsId?: return@collect)
                is BaseResult.Error -> {
                    _xtciSessionState.value = XtciSessionState.Error(result)
                    println("Some other exception occurred!") // Generic error handling
                }
            }
        }

    }

}
