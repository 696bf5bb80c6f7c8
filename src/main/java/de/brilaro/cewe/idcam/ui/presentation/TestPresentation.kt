/*
 * Builds a fixed set of sample domain and UI objects as top-level values, such as onboarding
 * tiles, product notes, products, transfer channels, prices, a product option, a photo with its
 * validation result, a payment method and an order. Later values are assembled from earlier ones
 * and end in testUiArticle, which bundles the order information, product details, photo details
 * and a generated QR bitmap. Top-level properties of one file are initialized in textual order
 * when any of them is first read. At that moment the resource bitmap is decoded through
 * IdCamApp.appModule, so that module must already be set up. The QR code and the current timestamp
 * are also computed once at that point and then kept.
 */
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
 * Seven tiles: an intro, five numbered steps and a closing tile. The step numbers are part of the
 * title text, so reordering the list does not renumber them.
 */
val testOnboardingInfoTils = listOf(
    OnboardingInfoTile(
        title = "Geprüfte Passfotos schnell, einfach und sicher mit Deinem Smartphone erstellen!",
        text = "Alle Vorteile im Überblick: • Passfotos in 3 Minuten selbst erstellen • 100% Annahmegarantie durch die Behörden • Integrierte Biometrie-Prüfung in Echtzeit • Ausdruck an über 18.000 CEWE Fotostationen in der EU",
        icon = "https://static.example/idcam/static/staging-main/cards/de-passphoto.png"
    ),
    OnboardingInfoTile(
        title = "1. Ausweis/Passvorlage wählen",
        text = "Wähle die gewünschte Ausweis- oder Passvorlage, für die Du das Passfoto aufnehmen möchtest.",
        icon = "https://static.example/idcam/static/staging-main/cards/select-mask-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "2. Passfoto aufnehmen",
        text = "Die beste Qualität für Dein Passfoto erhälst Du, wenn Du Dich fotografieren lässt. Bitte schaue Dir auch unsere Aufnahme-Tipps an.",
        icon = "https://static.example/idcam/static/staging-main/cards/take-photos-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "3. Passfoto auswählen",
        text = "Entscheide Dich für die Aufnahme, die Dir am besten gefällt. Achte hierbei bitte darauf, dass die Vorgaben für biometrische Passfotos erfüllt sind.",
        icon = "https://static.example/idcam/static/staging-main/cards/select-photo-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "4. Biometrische Prüfung",
        text = "Lass die App Dein Passfoto automatisch auf biometrische Tauglichkeit prüfen. Wir garantieren die Akzeptanz der biometrischen Passfotos bei den Behörden.",
        icon = "https://static.example/idcam/static/staging-main/cards/biometric-test-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "5. Drucken oder Herunterladen",
        text = "Nach dem Kauf kannst Du das Passfoto herunterladen und auf dem Smartphone zur freien Vergügung speichern. Der einfachste Weg ist der Ausdruck über die CEWE Fotostation.",
        icon = "https://static.example/idcam/static/staging-main/cards/only-print-graphic.svg"
    ),
    OnboardingInfoTile(
        title = "Hier kannst Du Dein Passfoto drucken!",
        text = "CEWE Fotoprodukte findest Du bei einer Vielzahl von Handelspartnern - online und vor Ort im Handel.",
        icon = "https://static.example/idcam/static/staging-main/cards/businessPartners_de.png"
    )
)

/**
 * Two different images, so a note built from this list shows two distinct pictures.
 */
private val testUiProductNoteBiometricWrongs= listOf(
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
"https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png")
/**
 * Uses the two distinct images above, unlike the two notes below, which each repeat a single
 * image.
 */
val testUiProductNote = UiProductNote(
    title = "Test",
    content = "Das hier ist nur ein Test",
    images = testUiProductNoteBiometricWrongs
)
/**
 * The same image appears twice, which shows one picture duplicated in a note's image row.
 */
private val testUiProductNoteFrontWrongs= listOf(
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
"https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg")
val testUiProductNote2 = UiProductNote(
    title = "Test",
    content = "Das hier ist nur ein Test",
    images = testUiProductNoteFrontWrongs
)
/**
 * Also repeats one image twice, here the headgear image.
 */
private val testUiProductNoteHeadgearWrongs=listOf(
    "https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png",
    "https://static.example/idcam/static/staging-main/notes/biometric/passphoto-app-icon-headgear-wrong.png"
)
val testUiProductNote3 = UiProductNote(
    title = "Test",
    content = "Das hier ist nur ein Test",
    images = testUiProductNoteHeadgearWrongs
)
/**
 * The list runs in reverse order of definition (3, 2, 1), so the note with repeated headgear
 * images comes first.
 */
val testUiProductNoteList = listOf(testUiProductNote3,testUiProductNote2,testUiProductNote)

/**
 * The id "de.adult.id" is reused as testUiPhotoElement.id and testOrder.productId, so the product,
 * photo and order all refer to one product. The subtitle matches testProductDetailsSize.
 */
val testProduct = Product(
    id = "de.adult.id",
    title = "ID Card",
    subTitle = "35 x 45 mm",
    category = "main",
    icon = "https://static.example/idcam/static/staging-main/products/de.adult.id/de-passphoto-app-id-card.png"
)

/**
 * The format pattern is the same string that both ArticlePrice values below carry. factor is left
 * null.
 */
val testCurrency = Currency(id = "EUR", format = "##.###,## €", factor = null)

private val productNoteImages = listOf(
    "https://static.example/idcam/static/staging-main/notes/biometric/front-wrong.svg",
    "https://static.example/idcam/static/staging-main/notes/biometric/front-ok.svg")

/**
 * The image list is passed as a positional third argument after the named title and text.
 */
val productNotes = listOf(
    ProductNote(
    title = "Look straight ahead",
    text = "You should look head-on into the camera. Make sure you don't look left or right with your head or eyes, or tilt your head up or down.",
   productNoteImages)
)

// Variieren der Artikel hier wenn nötig für verschidene produkte

private val transferChannelStoreArticles = listOf(
    Article("STORE", 6856, null, null, null, false)
)
/**
 * A store-only channel holding one article, 6856. That is the same article id that
 * testArticleDetailsStore and its price use.
 */
val transferChannelStore = TransferChannel("STORE", transferChannelStoreArticles)

/**
 * Article 6858 matches testArticleDetailsDigital.opsArticleId. The store article here is 6855, while
 * the store-only channel and testArticleDetailsStore use 6856.
 */
private val transferChannelInAPPAndStoreArticles = listOf(
    Article("IN_APP", 6858, 9367, 11, 1, false),
    Article("STORE", 6855, null, null, null, true)
)
/**
 * The id "IN_APP_AND_STORE" matches testOrder.transferChannelId, so the order refers to this
 * channel and not the store-only one.
 */
val transferChannelInAPPAndStore = TransferChannel("IN_APP_AND_STORE", transferChannelInAPPAndStoreArticles)

/**
 * 35 by 45 matches the "35 x 45 mm" subtitle shown on testProduct and the UI products.
 */
private val testProductDetailsSize = Size(width = 35, height = 45)
/**
 * The store-only channel comes first, then the combined channel.
 */
private val testProductDetailsChannels = listOf(transferChannelStore, transferChannelInAPPAndStore)



/**
 * expiry 30 is the same value given to testUiProductOptionStore.expiry. The gallery section is
 * disabled here even though a maximum age of 30 is set.
 */
val testProductDetails = ProductDetails(
    product = testProduct,
    gallerySectionEnabled = false,
    gallerySectionMaxAge = 30,
    expiry = 30,
    notes = productNotes,
    biometricCheckUi = true,
    size = testProductDetailsSize,
    transferChannels = testProductDetailsChannels,
    liveCheckMethod = "EU_ADULT"
)

/**
 * The UI products use ids that differ from testProduct ("de.adult.visa", passport and permanent
 * residence), so they are not tied to testProductDetails.
 */
val testUiProduct = UiProduct(
    id = "de.adult.visa",
    title = "Visum",
    subTitle = "35 x 45 mm",
    category = "main",
    iconUrl = "https://static.example/idcam/static/staging-main/products/de.adult.visa/de-passphoto-app-visa.png"
)

val testUiProduct2 = UiProduct(
    id = "de.adult.passport",
    title = "Reisepass Erwachsener",
    subTitle = "35 x 45 mm",
    category = "main",
    iconUrl = "https://static.example/idcam/static/staging-main/products/de.adult.passport/de-passphoto-app-passport-adult.png"
)

val testUiProduct3 = UiProduct(
    id = "de.adult.permanentresidence",
    title = "Aufenthaltstitel",
    subTitle = "35 x 45 mm",
    category = "main",
    iconUrl = "https://static.example/idcam/static/staging-main/products/de.adult.permanentresidence/de-passphoto-app-permanent-residence.png"
)

/**
 * Three distinct products, which fill a multi-item product list.
 */
val testMultipleUiProducts = listOf(testUiProduct,testUiProduct2,testUiProduct3)

/**
 * unformattedPrice and formattedPrice are two forms of one amount; 8.95 is shown as "8,95 €". Edit them
 * together.
 */
private val testArticleStorePrice = ArticlePrice(
    id = "6856",
    group = "23",
    unformattedPrice = 8.95,
    formattedPrice = "8,95 €",
    deliveryType = null,
    currency = "EUR",
    format = "##.###,## €"
)
/**
 * Store-purpose details. opsArticleId 6856 equals the price id "6856" as a string and the article
 * in transferChannelStore.
 */
val testArticleDetailsStore = ArticleDetails(
    purpose = "STORE",
    opsArticleId = 6856,
    opsGroupId = "",
    opsTransferArticleId = null,
    price = testArticleStorePrice,
    deliveryType = null,
    isAddOn = false
)
/**
 * 9.95 is shown as "9,95 €". As with the store price, edit the numeric and formatted forms
 * together.
 */
private val testArticleDigitalPrice = ArticlePrice(
    id = "6858",
    group = "23",
    unformattedPrice = 9.95,
    formattedPrice = "9,95 €",
    deliveryType = null,
    currency = "EUR",
    format = "##.###,## €"
)
/**
 * The IN_APP purpose and article 6858 match the first article of transferChannelInAPPAndStore.
 */
val testArticleDetailsDigital = ArticleDetails(
    purpose = "IN_APP",
    opsArticleId = 6858,
    opsGroupId = "",
    opsTransferArticleId = null,
    price = testArticleDigitalPrice,
    deliveryType = null,
    isAddOn = false
)
/**
 * StringResource keeps only the resource id. The text is resolved when the UI reads it, so these
 * values need no context at initialization.
 */
private val testUiProductOptionStoreTitle = UiText.StringResource(R.string.productOptionSelect_store_title)
private val testUiProductOptionStoreFinderDescription = UiText.StringResource(R.string.productOptionSelect_store_storeFinderDescription)
private val testUiProductOptionStoreHint = UiText.StringResource(R.string.productOptionSelect_store_hint)
/**
 * addOnArticle is null, so only the store article's price is attached to this option.
 */
val testUiProductOptionStore = UiProductOption(
    product = testProduct,
    expiry = 30,
    resTitle = testUiProductOptionStoreTitle, // Ändern sie das testProduct in verschidene produkte
    resDescription = testUiProductOptionStoreFinderDescription,
    resDescriptionHint = testUiProductOptionStoreHint,
    resImg = R.drawable.cfs_graphic,
    article = testArticleDetailsStore,
    addOnArticle = null,
    transferChannelId = "STORE",
    locId = null
)

/**
 * A failed validation with two failure entries, so screens that list failures have something to
 * show.
 */
private val testValidationDetailsResult = ValidationDetailsResult(
    validationSuccess = false,
    validationFailures = listOf("Test1","Test2"))
/**
 * imageId "12345678" is independent of testOrder.imageId.
 */
val testValidationResult = ValidationInfo(
    validationResult = testValidationDetailsResult,
    imageId = "12345678"
)
 /**
  * Decoded once, when the file's properties are first initialized, through the application
  * context's resources. BitmapFactory.decodeResource returns null if the drawable cannot be
  * decoded, and that null would then flow into the photo element and photo details.
  */
 val testBitmap = BitmapFactory.decodeResource(IdCamApp.appModule.applicationContext.resources,R.drawable.testimage)
/**
 * Shares testBitmap and testValidationResult with testPhotoDetails. The third argument is passed
 * positionally as null.
 */
val testUiPhotoElement = UiPhotoElement(
    id = "de.adult.id",
    content = testBitmap,
    null,
    validationDetailsResult = testValidationResult,
    interactable = true
)

/**
 * Same bitmap and validation info as testUiPhotoElement, so both previews show one photo with a
 * failed check.
 */
val testPhotoDetails = PhotoDetails(
    content = testBitmap,
    validationResult = testValidationResult
)

/**
 * Credit card method with both brand fields null.
 */
val testPayMethodVisa = PayMethod(
    resImg= R.drawable.paymethod_1_0,
    title= "Visa",
    paymethod = PaymentMethod.CREDIT_CARD,
    ccBrand = null,
    otfBrand = null
)
/**
 * Used as the order's opsOrderId. It is a plain Int, while the order id and address code are
 * strings.
 */
private val testOrderNumber = 784025634

/**
 * The productId and transferChannelId tie this order to testProduct and the combined channel. Its
 * imageId does not match the validation info's imageId.
 */
val testOrder = Order(
    productId = "de.adult.id",
    transferChannelId = "IN_APP_AND_STORE",
    imageId = "0e949544-1e1c-4dec-82f4-0592eacca15c",
    isBiometric = false,
    opsOrderId = testOrderNumber,
    opsOrderNo = "528784-154370"
)

/**
 * Both asset values end in the same id as orderId in testUiArticle. Change all three together so
 * the preview shows one order.
 */
val testAssetsList = listOf(
    Asset(
        assetType = AssetType.INSTORE_QR_CODE,
        url = "onlinedirect2://178/7db9e4d8-727d-40b4-ba3d-fb036f06774e"
    ),
    Asset(
        assetType = AssetType.INSTORE_PREVIEW,
        url = "https://preview.example/idcam/assets/preview/7db9e4d8-727d-40b4-ba3d-fb036f06774e"
    )
)

/**
 * The order itself carries an opsOrderId and an opsOrderNo, while the dates here are null. Screens
 * reading OrderInformation therefore see the nulls.
 */
val testOrderInformation = OrderInformation(
    order = testOrder,
    orderCreated = null,
    orderPrinted = null,
    orderPaid = null,
    assets = testAssetsList,
    isPrinted = false
)

/**
 * Runs generateQRCode with the fixed content "Test" once at initialization. It does not encode the
 * INSTORE_QR_CODE asset URL.
 */
val testQr = generateQRCode("Test",150,150)

/**
 * Captured once by LocalDateTime.now() at initialization. The preview's expiry therefore equals
 * the moment of first access, not a date offset by the 30-day product expiry.
 */
private val testUiArticleTime= LocalDateTime.now()
/**
 * orderId equals the id at the end of both asset values in testAssetsList.
 */
val testUiArticle = UiArticle(
    orderInformation = testOrderInformation,
    productDetails = testProductDetails,
    photoDetails = testPhotoDetails,
    qr = testQr,
    orderId = "7db9e4d8-727d-40b4-ba3d-fb036f06774e",
    expiry = testUiArticleTime
)
