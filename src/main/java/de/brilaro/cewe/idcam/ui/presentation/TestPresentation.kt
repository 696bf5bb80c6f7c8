package de.brilaro.cewe.idcam.ui.presentation

import android.graphics.BitmapFactory

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.generateQRCode
import de.brilaro.cewe.idcam.core.Size
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.Currency
import de.brilaro.cewe.idcam.domain.model.Article
import de.brilaro.cewe.idcam.domain.model.ArticleDetails
import de.brilaro.cewe.idcam.domain.model.ArticlePrice
import de.brilaro.cewe.idcam.domain.model.Asset
import de.brilaro.cewe.idcam.domain.model.AssetType
import de.brilaro.cewe.idcam.domain.model.OnboardingInfoTile
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.OrderInformation
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.domain.model.Product
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.model.ProductNote
import de.brilaro.cewe.idcam.domain.model.TransferChannel
import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.ui.composables.UiText
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.models.UiProduct
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption

import java.time.LocalDateTime

/**
 * The titles carry their own step numbers 1 to 5 between an intro tile and a closing tile.
 * Reordering the list means renumbering the titles.
 */
val testOnboardingInfoTils = listOf(
    OnboardingInfoTile(
        title = "Geprüfte Passfotos schnell, einfach und sicher mit Deinem Smartphone erstellen!",
        body = "Alle Vorteile im Überblick: • Passfotos in 3 Minuten selbst erstellen • 100% Annahmegarantie durch die Behörden • Integrierte Biometrie-Prüfung in Echtzeit • Ausdruck an über 18.000 CEWE Fotostationen in der EU",
        imageSource = "https://static.example/idcam/static/staging-main/cards/de-passphoto.png"
    ),
    OnboardingInfoTile(
        title = "1. Ausweis/Passvorlage wählen",
        body = "Wähle die gewünschte Ausweis- oder Passvorlage, für die Du das Passfoto aufnehmen möchtest.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/select-mask-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "2. Passfoto aufnehmen",
        body = "Die beste Qualität für Dein Passfoto erhälst Du, wenn Du Dich fotografieren lässt. Bitte schaue Dir auch unsere Aufnahme-Tipps an.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/take-photos-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "3. Passfoto auswählen",
        body = "Entscheide Dich für die Aufnahme, die Dir am besten gefällt. Achte hierbei bitte darauf, dass die Vorgaben für biometrische Passfotos erfüllt sind.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/select-photo-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "4. Biometrische Prüfung",
        body = "Lass die App Dein Passfoto automatisch auf biometrische Tauglichkeit prüfen. Wir garantieren die Akzeptanz der biometrischen Passfotos bei den Behörden.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/biometric-test-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "5. Drucken oder Herunterladen",
        body = "Nach dem Kauf kannst Du das Passfoto herunterladen und auf dem Smartphone zur freien Vergügung speichern. Der einfachste Weg ist der Ausdruck über die CEWE Fotostation.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/only-print-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "Hier kannst Du Dein Passfoto drucken!",
        body = "CEWE Fotoprodukte findest Du bei einer Vielzahl von Handelspartnern - online und vor Ort im Handel.",
        imageSource = "https://static.example/idcam/static/staging-main/cards/businessPartners_de.png"
    )
)

private val testUiProductNoteBiometricWrongs= listOf(
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
"https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png")
val testUiProductNote = UiProductNote(
    title = "Test",
    instruction = "Das hier ist nur ein Test",
    biometricWrongLabels = testUiProductNoteBiometricWrongs
)
/**
 * The same URL appears twice, so previews show a list with repeated entries.
 */
private val testUiProductNoteFrontWrongs= listOf(
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg")
val testUiProductNote2 = UiProductNote(
    title = "Test",
    instruction = "Das hier ist nur ein Test",
    biometricWrongLabels = testUiProductNoteFrontWrongs
)
private val testUiProductNoteHeadgearWrongs=listOf(
    "https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png",
    "https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png"
)
val testUiProductNote3 = UiProductNote(
    title = "Test",
    instruction = "Das hier ist nur ein Test",
    biometricWrongLabels = testUiProductNoteHeadgearWrongs
)
/**
 * The notes are listed in reverse order of declaration, with the headgear variant first.
 */
val testUiProductNoteList = listOf(testUiProductNote3,testUiProductNote2,testUiProductNote)

val testProduct = Product(
    key = "de.adult.id",
    label = "ID Card",
    category = "adult",
    profile = "main",
    imageSource = "https://static.example/idcam/static/staging-main/products/de.adult.id/de-passphoto-app-id-card.png"
)

/**
 * The format uses a dot for grouping and a comma for decimals, matching the "8,95 €" and "9,95 €"
 * strings in the prices below.
 */
val testCurrency = Currency(currencyCode = "EUR", format = "##.###,## €", rounding = null)

private val productNoteImages = listOf(
    "https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
    "https://static.example/idcam/static/staging-main/notes/biometric/front-ok.svg")

val productNotes = listOf(
    ProductNote(
    title = "Look straight ahead",
    instruction = "You should look head-on into the camera. Make sure you don't look left or right with your head or eyes, or tilt your head up or down.",
   productNoteImages)
)

// Variieren der Artikel hier wenn nötig für verschidene produkte

private val transferChannelStoreArticles = listOf(
    Article("STORE", 6856, null, null, null, false)
)
val transferChannelStore = TransferChannel("STORE", transferChannelStoreArticles)

/**
 * Article 6858 matches testArticleDetailsDigital.articleId. The store article here is 6855, while
 * the store-only channel and testArticleDetailsStore use 6856.
 */
private val transferChannelInAPPAndStoreArticles = listOf(
    Article("IN_APP", 6858, 9367, 11, 1, false),
    Article("STORE", 6855, null, null, null, true)
)
val transferChannelInAPPAndStore = TransferChannel("IN_APP_AND_STORE", transferChannelInAPPAndStoreArticles)

/**
 * Keep this 35 x 45 in line with the "35 x 45 mm" size strings of the UiProduct values below.
 */
private val testProductDetailsSize = Size(width = 35, height = 45)
/**
 * Listing both channels lets screens show a store-only option and a combined one for the same
 * product.
 */
private val testProductDetailsChannels = listOf(transferChannelStore, transferChannelInAPPAndStore)



val testProductDetails = ProductDetails(
    product = testProduct,
    clearAllowed = false,
    clearCountdown = 30,
    clearMaxRecordings = 30,
    photoNotes = productNotes,
    biometricCheckOfflineMode = true,
    size = testProductDetailsSize,
    availableChannels = testProductDetailsChannels,
    biometricProfileId = "EU_ADULT"
)

/**
 * Its key differs from testProduct's "de.adult.id", so UiProduct previews are separate from the
 * ProductDetails fixtures.
 */
val testUiProduct = UiProduct(
    productKey = "de.adult.visa",
    title = "Visum",
    size = "35 x 45 mm",
    profile = "main",
    imageUrl = "https://static.example/idcam/static/staging-main/products/de.adult.visa/de-passphoto-app-visa.png"
)

val testUiProduct2 = UiProduct(
    productKey = "de.adult.passport",
    title = "Reisepass Erwachsener",
    size = "35 x 45 mm",
    profile = "main",
    imageUrl = "https://static.example/idcam/static/staging-main/products/de.adult.passport/de-passphoto-app-passport-adult.png"
)

val testUiProduct3 = UiProduct(
    productKey = "de.adult.permanentresidence",
    title = "Aufenthaltstitel",
    size = "35 x 45 mm",
    profile = "main",
    imageUrl = "https://static.example/idcam/static/staging-main/products/de.adult.permanentresidence/de-passphoto-app-permanent-residence.png"
)

val testMultipleUiProducts = listOf(testUiProduct,testUiProduct2,testUiProduct3)

/**
 * priceValue and detailedPrice are two forms of one amount; 8.95 is shown as "8,95 €". Edit them
 * together.
 */
private val testArticleStorePrice = ArticlePrice(
    id = "6856",
    taxRate = "23",
    priceValue = 8.95,
    detailedPrice = "8,95 €",
    originalPrice = null,
    currency = "EUR",
    priceFormat = "##.###,## €"
)
val testArticleDetailsStore = ArticleDetails(
    productTransferType = "STORE",
    articleId = 6856,
    deliveryTime = "",
    availableChannels = null,
    price = testArticleStorePrice,
    customTextGroupTypes = null,
    hasAllParts = false
)
private val testArticleDigitalPrice = ArticlePrice(
    id = "6856",
    taxRate = "23",
    priceValue = 9.95,
    detailedPrice = "9,95 €",
    originalPrice = null,
    currency = "EUR",
    priceFormat = "##.###,## €"
)
val testArticleDetailsDigital = ArticleDetails(
    productTransferType = "STORE",
    articleId = 6858,
    deliveryTime = "",
    availableChannels = null,
    price = testArticleDigitalPrice,
    customTextGroupTypes = null,
    hasAllParts = false
)
private val testUiProductOptionStoreTitle = UiText.StringResource(R.string.productOptionSelect_store_title)
private val testUiProductOptionStoreFinderDescription = UiText.StringResource(R.string.productOptionSelect_store_storeFinderDescription)
private val testUiProductOptionStoreHint = UiText.StringResource(R.string.productOptionSelect_store_hint)
/**
 * digitalDetails is null, so only the store article's price is attached to this option.
 */
val testUiProductOptionStore = UiProductOption(
    product = testProduct,
    copies = 30,
    label = testUiProductOptionStoreTitle, // Ändern sie das testProduct in verschidene produkte
    description = testUiProductOptionStoreFinderDescription,
    hint = testUiProductOptionStoreHint,
    image = R.drawable.cfs_graphic,
    details = testArticleDetailsStore,
    digitalDetails = null,
    transferType = "STORE",
    internalTransferType = null
)

private val testValidationDetailsResult = ValidationDetailsResult(
    success = false,
    biometricErrors = listOf("Test1","Test2"))
val testValidationResult = ValidationInfo(
    validationDetailsResult = testValidationDetailsResult,
    jobId = "12345678"
)
 /**
  * Top-level values are initialized together when this file is first touched, so reading any of
  * them decodes this bitmap and needs IdCamApp.appModule to be set up already. BitmapFactory
  * returns null when the resource cannot be decoded, and the platform type passes that null on
  * without a check.
  */
 val testBitmap = BitmapFactory.decodeResource(IdCamApp.appModule.applicationContext.resources,R.drawable.testimage)
/**
 * The unnamed null fills the third constructor parameter. Kotlin lets a positional argument follow
 * named ones only at its own index, so it cannot be moved.
 */
val testUiPhotoElement = UiPhotoElement(
    profileId = "de.adult.id",
    bitmap = testBitmap,
    null,
    validationResult = testValidationResult,
    isShoulderData = true
)

val testPhotoDetails = PhotoDetails(
    bitmap = testBitmap,
    validationResult = testValidationResult
)

val testPayMethodVisa = PayMethod(
    icon= R.drawable.paymethod_1_0,
    label= "Visa",
    type = PaymentMethod.CREDIT_CARD,
    urlPayMethod = null,
    available = null
)
/**
 * Used as the order's seqNumber. It is a plain Int, while the order id and address code are
 * strings.
 */
private val testOrderNumber = 784025634

val testOrder = Order(
    productKey = "de.adult.id",
    productTransferType = "IN_APP_AND_STORE",
    orderId = "0e949544-1e1c-4dec-82f4-0592eacca15c",
    clearData = false,
    seqNumber = testOrderNumber,
    addressCode = "528784-154370"
)

/**
 * Both asset values end in the same id as shareCode in testUiArticle. Change all three together so
 * the preview shows one order.
 */
val testAssetsList = listOf(
    Asset(
        type = AssetType.INSTORE_QR_CODE,
        value = "onlinedirect2://178/7db9e4d8-727d-40b4-ba3d-fb036f06774e"
    ),
    Asset(
        type = AssetType.INSTORE_PREVIEW,
        value = "https://preview.example/idcam/assets/preview/7db9e4d8-727d-40b4-ba3d-fb036f06774e"
    )
)

/**
 * The order itself carries a seqNumber and an addressCode, while the fields here are null. Screens
 * reading OrderInformation therefore see the nulls.
 */
val testOrderInformation = OrderInformation(
    order = testOrder,
    addressCode = null,
    seqNumber = null,
    seqNumberString = null,
    assets = testAssetsList,
    isLoading = false
)

/**
 * This runs on the same first access as the bitmap above and renders a 150 x 150 code from the
 * text "Test".
 */
val testQr = generateQRCode("Test",150,150)

/**
 * now() is read once at initialization, so testUiArticle keeps the same time for the life of the
 * process.
 */
private val testUiArticleTime= LocalDateTime.now()
val testUiArticle = UiArticle(
    order = testOrderInformation,
    product = testProductDetails,
    photo = testPhotoDetails,
    qrCode = testQr,
    shareCode = "7db9e4d8-727d-40b4-ba3d-fb036f06774e",
    time = testUiArticleTime
)
