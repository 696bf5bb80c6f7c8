/*
 * Drives the photo part of the app from MainActivity under Robolectric: the recording info,
 * gallery picking, photo selection, validation against the photo server, product options with
 * prices, and the camera. Each test starts with openProduct(), which walks country select,
 * onboarding and consent to a product's recording info, and most feed images through pick(), which
 * answers the photo picker request with content URIs served from byte arrays. await() pumps and
 * moves the main looper's clock on until a condition holds, reporting the screen's texts when it
 * fails. The camera test registers fake cameras with the camera manager before the app reaches the
 * camera, and shuts CameraX down before and after.
 */
package de.brilaro.cewe.idcam.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Looper
import android.util.Size
import android.util.SizeF
import android.view.KeyEvent
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import com.adobe.marketing.mobile.Edge
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.MainActivity
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.stopAppWork
import de.brilaro.cewe.idcam.pump
import de.brilaro.cewe.idcam.shows
import de.brilaro.cewe.idcam.texts
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/** Jobs 7–11: recording info, photo selection, validation, product options; from MainActivity through the replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotoJobsTest {
    /**
     * Evaluated once per test method, as JUnit 4 makes a new instance for each test.
     */
    private val servers = TestServers.start()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each access reads the module current at that moment.
     */
    private val app get() = IdCamApp.appModule

    /**
     * Ends the app's background work after each test, so none of it reaches the next test's app.
     */
    @After
    fun stopApp() = stopAppWork()

    /** 7: the product's notes as tiles; the gallery sheet, then two picked images both in photo selection. */
    @Test
    fun recordingInfoShowsTheNotesAndTakesTwoGalleryImages() {
        openProduct()
        val notes = listOf("Look straight ahead", "Neutral expression", "Even light", "No headgear")
        // The first horizontally scrollable node is taken as the notes' pager; each note is
        // scrolled to by its index and has to be displayed.
        val pager = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))[0]
        notes.forEachIndexed { page, title ->
            pager.performScrollToIndex(page)
            rule.onNodeWithText(title).assertIsDisplayed()
        }

        click(s(R.string.recordingInfo_selectGallery))
        // The sheet's description is the string formatted with 30.
        await("gallery sheet") { rule.shows(s(R.string.recordingInfo_gallerySheet_description, 30)) }
        // Two photos of different widths, so their order in the shared list can be checked by
        // width alone.
        pick(photo(420, 540), photo(430, 553))
        await("photo selection") { rule.shows(s(R.string.photoSelection_title)) }
        // The photos are kept in the order they were picked.
        assertEquals(listOf(420, 430), app.sharedPhotoViewModel.photos.value.map { it.content.width })
    }

    /** 9: browse to the older photo, delete it, add another from the gallery, choose the newest → validation. */
    @Test
    fun photoSelectionDeletesAddsAndChoosesAPhoto() {
        openProduct()
        click(s(R.string.recordingInfo_selectGallery))
        pick(photo(420, 540), photo(430, 553))
        await("photo selection") { rule.shows(s(R.string.photoSelection_title)) }

        // Index 1 of the carousel is the 420 px photo, as the remaining list [430] shows after the
        // deletion.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performScrollToIndex(1)
        rule.pump(500) { false }
        deleteShownPhoto()
        await("one photo left") { app.sharedPhotoViewModel.photos.value.map { it.content.width } == listOf(430) }

        click(s(R.string.photoSelection_createAnother))
        await("recording info") { rule.shows(s(R.string.recordingInfo_selectGallery)) }
        // The third photo is added to the end of the shared list.
        pick(photo(440, 566))
        await("photo selection") { rule.shows(s(R.string.photoSelection_selectPhoto)) }
        assertEquals(listOf(430, 440), app.sharedPhotoViewModel.photos.value.map { it.content.width })

        // The newest is the last entry of the list.
        val newest = app.sharedPhotoViewModel.photos.value.last().id
        click(s(R.string.photoSelection_selectPhoto))
        // Either a running or a finished validation counts, as long as it is of that photo.
        await("validation of the newest") {
            when (val st = app.validationViewModel.state.value) {
                is ValidationState.Loading -> st.element.id == newest
                is ValidationState.Done -> st.element.id == newest
                else -> false
            }
        }
    }

    /**
     * 10: a photo of wrong proportions ends in the failures list (the server measured it against the product's
     * format, so the product id went along); feedback sends a tag the server holds; use-anyway → options,
     * choose-another → photo selection; an accepted photo ends in success with its thumbnail; retake → photo selection.
     */
    @Test
    fun validationListsFailuresSendsFeedbackAndAcceptsAGoodPhoto() {
        // Switched before openProduct, while the country select shows, because feedback is offered
        // only on a non-production branch.
        nonProductionBranch()
        openProduct()
        click(s(R.string.recordingInfo_selectGallery))
        // The 420 × 700 photo has proportions that do not fit the product's format, while 420 ×
        // 540 does.
        pick(photo(420, 540), photo(420, 700))
        await("photo selection") { rule.shows(s(R.string.photoSelection_selectPhoto)) }

        rule.onNodeWithText(s(R.string.photoSelection_selectPhoto)).performClick()
        await("validation pending") { rule.shows(s(R.string.validation_pending_title)) }
        // A progress bar is shown while the validation is pending.
        assertTrue(rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isNotEmpty())
        await("failures") { rule.shows(s(R.string.validation_failure_title)) }
        // The message names the photo's pixel size and the product's format in millimetres.
        assertTrue(rule.shows("The proportions of the photo (420 x 700 px) do not fit the format 35 x 45 mm."))
        // The id of the rejected image, under which the photo server keeps the feedback tag.
        val rejected = (app.validationViewModel.state.value as ValidationState.Done).validationResult.imageId

        // The button's text is matched literally.
        click("Feedback senden")
        click(s(R.string.validation_feedbackSheet_choiceNegative))
        rule.onNode(hasSetTextAction()).performTextReplacement("too tall")
        click(s(R.string.validation_feedbackSheet_submit))
        // The tag is read from the photo server itself.
        await("tag held") { servers.hertz.tags(rejected).isNotEmpty() }
        servers.hertz.tags(rejected).single().let {
            assertEquals("remarks", it.get("type").asText())
            assertEquals("too tall", it.get("userText").asText())
        }

        // Using the rejected photo anyway leads to the options.
        click(s(R.string.validation_failure_confirm))
        await("options") { rule.shows(s(R.string.productOptionSelect_title)) }
        // Back from the options returns to the failures.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        await("failures again") { rule.shows(s(R.string.validation_failure_cancel)) }
        click(s(R.string.validation_failure_cancel))
        await("photo selection") { rule.shows(s(R.string.photoSelection_selectPhoto)) }

        // Index 1 is the other photo, the 420 × 540 one.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performScrollToIndex(1)
        rule.pump(500) { false }
        click(s(R.string.photoSelection_selectPhoto))
        await("success") { rule.shows(s(R.string.validation_success_title)) }
        val done = app.validationViewModel.state.value as ValidationState.Done
        assertTrue(done.validationResult.validationResult.validationSuccess)
        // The accepted element's content is 320 px wide.
        assertEquals(320, done.element.content.width)
        click(s(R.string.validation_success_cancel))
        await("photo selection") { rule.shows(s(R.string.photoSelection_selectPhoto)) }
    }

    /** 11: options with the order server's prices in its format; a store for the combined option; choose one → cart. */
    @Test
    fun productOptionsShowThePricesAndLeadToStoreFinderAndCart() {
        openProduct()
        click(s(R.string.recordingInfo_selectGallery))
        pick(photo(420, 540))
        await("photo selection") { rule.shows(s(R.string.photoSelection_selectPhoto)) }
        click(s(R.string.photoSelection_selectPhoto))
        await("success") { rule.shows(s(R.string.validation_success_confirm)) }
        click(s(R.string.validation_success_confirm))
        // All three options have to be loaded and the store option's title shown before the prices
        // are checked.
        await("options") { app.optionSelectViewModel.option.value.size == 3 && rule.shows(s(R.string.productOptionSelect_store_title)) }

        listOf(
            R.string.productOptionSelect_store_title to "8,95 €",
            R.string.productOptionSelect_inApp_title to "9,95 €",
            R.string.productOptionSelect_inAppAndStore_title to "12,95 €",
        ).forEach { (title, price) ->
            assertTrue(s(title), rule.shows(s(title)))
            // Each price is checked in the subtitle string, formatted in the order server's
            // currency format.
            assertTrue(price, rule.shows(s(R.string.productOptionSelect_inAppAndStore_subTitle, price)))
        }

        // The third arrow expands the combined option.
        rule.onAllNodes(hasContentDescription("Arrow"))[2].performClick()
        // Its hint names the store's price, 8,95 €.
        await("expanded") { rule.shows(s(R.string.productOptionSelect_inAppAndStore_hint, "8,95 €")) }
        click(s(R.string.articleDetails_storeFinder_title))
        // The test servers report no store, so the store finder shows its empty result.
        await("store finder") { rule.shows(s(R.string.storeFinder_noResults)) }
        rule.activity.onBackPressedDispatcher.onBackPressed()

        await("options again") { rule.shows(s(R.string.productOptionSelect_inApp_title)) }
        click(s(R.string.productOptionSelect_inApp_title))
        await("cart") { rule.shows(s(R.string.cart_digital_priceTotal, "9,95 €")) }
        // Choosing the in-app option has to put the IN_APP channel in the cart.
        assertEquals("IN_APP", app.cartViewModel.product.value?.transferChannelId)

        // prices asked while the order server answers 404: no option can be priced, and the error shows
        rule.activity.onBackPressedDispatcher.onBackPressed()
        await("options once more") { rule.shows(s(R.string.productOptionSelect_inApp_title)) }
        // The session and currency are read from the app, so that only the server address differs
        // from the real call.
        val hertz = app.sessionViewModel.hertzSessionState.value as HertzSessionState.Success
        val currency = app.recordingInfoViewModel.currency.value!!
        // A server address whose path the test order server answers with 404.
        val missing = XTCIServerData.create(URL(TestServers.xtciUrl + "/missing"), URL(TestServers.xtciUrl))
        rule.runOnUiThread {
            // An empty format is passed when the currency has none.
            app.optionSelectViewModel.loadProductWithPriceInfo(app.recordingInfoViewModel.productDetails.value!!, missing,
                XTCIClientData.create(hertz.genericKeyAccount), "ocs", currency.format ?: "", currency.id)
        }
        await("price error") { rule.shows(s(R.string.general_error)) }
        // A failed price request leaves the option list empty.
        assertTrue(app.optionSelectViewModel.option.value.isEmpty())
    }

    /**
     * 8: camera permission granted → preview bound with the front lens' zoom preset; tips; lens switch → the back lens'
     * data and preset; shutter and volume key start a capture. CameraX delivers no frame under Robolectric (PreviewView
     * gets no surface, so the capture waits for a camera session that never forms); the photo is put into the strip the
     * way the capture callback does, then continue → photo selection.
     */
    @Test
    fun cameraBindsSwitchesLensShowsTipsCapturesAndContinues() {
        // Shut down before the cameras are added, so the provider starts again and sees them.
        ProcessCameraProvider.shutdown().get()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(CameraManager::class.java)).run {
            // Back lens: sensor 6.4 × 4.8 mm, focal length 6 mm; front lens: 4.8 × 3.6 mm, 3 mm.
            addCamera("0", lens(CameraCharacteristics.LENS_FACING_BACK, SizeF(6.4f, 4.8f), 6.0f))
            addCamera("1", lens(CameraCharacteristics.LENS_FACING_FRONT, SizeF(4.8f, 3.6f), 3.0f))
        }
        // Granted before the camera screen opens, so no permission dialog blocks the binding.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        openProduct()
        click(s(R.string.recordingInfo_selectCamera))
        val camera = IdCamApp.cameraModule.cameraRepo
        // A field of view is present once the preview has been bound.
        await("preview bound") { camera.fieldOfView != null }
        // 77.3 equals 2·atan(4.8 / (2 · 3.0)) in degrees, from the front lens' sensor width and
        // focal length.
        assertEquals(77.3, camera.fieldOfView!!.first, 0.1)
        assertEquals(1.75f, camera.currentZoomLevel)

        click(s(R.string.camera_helpButton))
        await("tips") { rule.shows("Look straight ahead") }

        // The lens switch is the unlabelled button whose left edge lies right of 70 % of the
        // screen width.
        tapUnlabelled { it.left > width() * 0.7f }
        await("back lens") { camera.currentZoomLevel == 1.5f }
        // 56.1 equals 2·atan(6.4 / (2 · 6.0)) in degrees, the back lens' figures.
        assertEquals(56.1, camera.fieldOfView!!.first, 0.1)

        // Captures are counted by the analytics events named Picture Taken that Edge has sent.
        fun shots() = Edge.sentEvents.count { it.toString().contains("name=Picture Taken") }
        val before = shots()
        // The shutter is the unlabelled button centred between 40 % and 60 % of the width.
        tapUnlabelled { it.center.x in width() * 0.4f..width() * 0.6f }
        await("shutter") { shots() == before + 1 }
        // A volume-up key press has to start a capture like the shutter does.
        rule.activity.window.decorView.viewRootImpl.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        await("volume key") { shots() == before + 2 }
        // holding the key (a repeat) and letting it go take no further photo
        listOf(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 1), KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)).forEach {
            Thread.sleep(350)
            rule.activity.window.decorView.viewRootImpl.dispatchInputEvent(it)
            rule.pump(300) { false }
        }
        // Still two captures after the repeat and the release.
        assertEquals(before + 2, shots())

        // Adds a 30 × 40 photo the way the capture callback does, since no frame arrives.
        rule.runOnUiThread { app.sharedPhotoViewModel.onTakePhoto(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), null) }
        click(s(R.string.camera_continueButton))
        await("photo selection") { rule.shows(s(R.string.photoSelection_title)) }
        // Shut down again, so no bound camera stays for the next test.
        ProcessCameraProvider.shutdown().get()
    }

    /** A camera for Robolectric's camera manager: the facts CameraX reads to bind, and the lens' sensor and focal length. */
    private fun lens(facing: Int, sensor: SizeF, focal: Float): CameraCharacteristics =
        ShadowCameraCharacteristics.newCameraCharacteristics().also { chars ->
            Shadow.extract<ShadowCameraCharacteristics>(chars).run {
                set(CameraCharacteristics.LENS_FACING, facing)
                set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                set(CameraCharacteristics.SENSOR_ORIENTATION, if (facing == CameraCharacteristics.LENS_FACING_FRONT) 270 else 90)
                set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 4032, 3024))
                set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, sensor)
                set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, floatArrayOf(focal))
                set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f)
                set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().run {
                    // Each of the three sizes is registered for three output formats.
                    listOf(Size(4032, 3024), Size(1920, 1440), Size(640, 480)).forEach {
                        addOutputSize(0x21, it).addOutputSize(ImageFormat.YUV_420_888, it).addOutputSize(it) // BLOB (JPEG), YUV, private
                    }
                    // The map lists the output sizes CameraX chooses from when it binds.
                    build()
                })
            }
        }

    /** Taps the button without text or description whose bounds [where] accepts (the camera's shutter and lens switch). */
    private fun tapUnlabelled(where: (androidx.compose.ui.geometry.Rect) -> Boolean) {
        // The first unlabelled clickable node whose bounds the predicate accepts; first throws if
        // none fits.
        val node = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.OnClick) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))
            .fetchSemanticsNodes().first { where(it.boundsInRoot) }
        // The node is matched by its semantics id, so the click reaches exactly that node.
        rule.onNode(SemanticsMatcher("unlabelled") { it.id == node.id }).performClick()
        rule.pump(300) { false }
    }

    // --- the way there ------------------------------------------------------------------------------

    private fun s(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    /**
     * The width in pixels, the same unit as boundsInRoot.
     */
    private fun width() = rule.activity.resources.displayMetrics.widthPixels

    private fun await(what: String, ms: Long = 20_000, done: () -> Boolean) = assertTrue(
        "$what; screen: ${rule.texts()}",
        rule.pump(ms) { done().also { if (!it) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } },
    )

    /**
     * onNodeWithText requires exactly one node with the text; several matches fail the test.
     */
    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.pump(300) { false }
    }

    /** As the developer settings' branch menu does: a non-production branch (feedback is offered there). */
    private fun nonProductionBranch() {
        await("country select") { rule.shows(s(R.string.countrySelection_submit)) }
        // Selected on the UI thread with the activity, as the branch menu does.
        rule.runOnUiThread { app.sessionViewModel.selectBranch("develop", rule.activity) }
        // The branch is ready once the session is configured and no longer on production.
        await("branch") { app.sessionViewModel.isConfigured.value && !app.sessionViewModel.isProduction.value }
    }

    /** Country select → onboarding skipped → home; the terms accepted as the consent sheet does; the product's card → recording info. */
    private fun openProduct(title: String = "Passport") {
        await("country select") { rule.shows(s(R.string.countrySelection_submit)) }
        click(s(R.string.countrySelection_submit))
        await("onboarding or home") { rule.shows(s(R.string.onboarding_skipButton)) || rule.shows(title) }
        // The skip button is tapped only when the onboarding is shown.
        if (rule.shows(s(R.string.onboarding_skipButton))) click(s(R.string.onboarding_skipButton))
        val consent = app.consentViewModel
        // All three consent values have to be loaded before needsToShowConsentDialog is read, or
        // the check could run too early.
        await("terms compared") { listOf(consent.mostRecentAgbAccepted, consent.mostRecentPrivacyAccepted, consent.mostRecentAgeAccepted).all { it.value != null } }
        // Accepts all terms only when the dialog would be needed.
        if (consent.needsToShowConsentDialog.value) rule.runOnUiThread { consent.consentToAll() }
        await("home") { !consent.needsToShowConsentDialog.value && rule.shows(title) }
        click(title)
        await("recording info") { rule.shows(s(R.string.recordingInfo_selectGallery)) }
    }

    /** A portrait photo with a soft grey pattern, as JPEG. */
    private fun photo(w: Int, h: Int): ByteArray {
        // Grey values from 100 to 199 at full alpha; at x=1, y=1 the value is 102, giving
        // 0xff666666.
        val pixels = IntArray(w * h) { i -> (100 + (i % w + i / w) % 100).let { 0xff000000.toInt() or it * 0x010101 } }
        // Compressed as JPEG at quality 95.
        return ByteArrayOutputStream().also { Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    }

    /**
     * Counts the images served in this test, so every picked image gets a URI of its own across
     * several picks.
     */
    private var served = 0

    /** Confirms the gallery sheet and answers the system photo picker with [images], served by the content resolver. */
    private fun pick(vararg images: ByteArray) {
        // The sheet may be open already, as in the recording info test, or else is opened first.
        if (rule.shows(s(R.string.recordingInfo_gallerySheet_confirm))) click(s(R.string.recordingInfo_gallerySheet_confirm))
        else {
            click(s(R.string.recordingInfo_selectGallery))
            click(s(R.string.recordingInfo_gallerySheet_confirm))
        }
        val activity = shadowOf(rule.activity)
        // The picker request the app started; its intent is what the result is answered to.
        val request = activity.nextStartedActivityForResult
        val uris = images.map { bytes ->
            Uri.parse("content://media/picker/0/images/${++served}").also {
                // The content resolver returns these bytes whenever the URI is opened.
                shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(it) { ByteArrayInputStream(bytes) }
            }
        }
        // The first URI starts the clip data, and the others are added as further items.
        val clip = ClipData("images", arrayOf("image/jpeg"), ClipData.Item(uris.first()))
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        // An OK result with the clip data, as the picker returns for several images.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        rule.pump(300) { false }
    }

    /** The delete badge of the photo shown in the carousel: the clickable node without text on the visible card. */
    private fun deleteShownPhoto() {
        val width = width()
        // Among unlabelled clickable nodes right of the screen's middle, the leftmost is the badge
        // of the card in view.
        val badge = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.OnClick) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription))
            .fetchSemanticsNodes().filter { it.boundsInRoot.left > width / 2f }.minBy { it.boundsInRoot.left }
        // Matched by semantics id, so the click reaches that badge alone.
        rule.onNode(SemanticsMatcher("delete badge") { it.id == badge.id }).performClick()
        rule.pump(300) { false }
    }
}
