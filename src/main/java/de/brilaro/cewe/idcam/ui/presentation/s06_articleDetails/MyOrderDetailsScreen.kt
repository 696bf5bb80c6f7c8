/*
 * Shows the details of one order and lets the user inspect, share, download or delete it.
 * ArticleDetailsDestination collects the home view model's order map, picks the entry whose
 * orderId matches, reports tracking data and passes it to MyOrderDetailsScreen, with deletion
 * routed back to the view model. MyOrderDetailsScreen builds a dropdown menu whose entries depend
 * on whether the order carries a QR bitmap, renders the article, and opens one of two dialogs
 * driven by two remembered flags. getFileAndShare writes that bitmap as a JPEG into the cache
 * directory and opens a share chooser through a FileProvider content URI.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.navigation.NavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.repository.AndroidDownloaderImpl
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables.ArticleComposable
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables.IconButtonDropdownMenu
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables.OrderIdDeletePopUp
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables.OrderIdDetailsPopUp
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.ui.theme.ceweHead

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Composable
fun ArticleDetailsDestination(navController: NavController, orderId: String) {

    // Until the flow emits, the initial empty map gives no values, so no article is found and
    // nothing is drawn; only the map's values are searched, its keys are ignored.
    val projects = IdCamApp.appModule.homeViewModel.order.collectAsState(
        initial = emptyMap()
    ).value.values

    // Returns the first value in the map's iteration order whose orderId matches, or null, in
    // which case the whole destination renders nothing.
    val article = projects.find { it.orderId == orderId }

    // The tracking data is updated in the composition body, on every recomposition that finds a
    // matching article; the screen state is tracked once per article.
    article?.let {
        IdCamApp.trackingService.updateTrackingData(
            productId = it.productDetails.product.id,
            printed = it.orderInformation.isPrinted
        )
        LaunchedEffect(it) { IdCamApp.trackingService.onStateCeweWallet() }
        // The screen only reports the id; removal itself is done by the view model's
        // deleteProject.
        MyOrderDetailsScreen(
            navController = navController, order = it
        ) { id ->
            IdCamApp.appModule.homeViewModel.deleteProject(id)
        }
    }

}

/**
 * Renders its content inside IDCamTheme so colours and fonts come from the app theme.
 */
@Composable
fun TestDetailsScreen() {
    IDCamTheme {
        ComposableSingletonsMyOrderDetailsScreenKt.lambda_1()
    }
}

@Composable
fun MyOrderDetailsScreen(
    navController: NavController,
    order: UiArticle,
    onDelete: (String) -> Unit
) {
    // The same context serves the QR share, the clipboard, the downloader and the px-to-dp
    // conversion of the dialog width.
    val context = LocalContext.current

    // Each dialog branch clears the other flag when it is composed, so the two popups are not
    // shown together.
    var showInfoDialog by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Measured dialog width in dp, shared by both dialogs; it starts at 0 and is set by
    // onSizeChanged after the first layout.
    var widthDp by remember { mutableIntStateOf(0) }


    // A null qr gives two entries (details, delete); any bitmap gives three, with share QR between
    // them. Labels are resolved here because stringResource may only be called during composition,
    // not inside onClick.
    val menuItems = when (order.qr) {
        null -> listOf(
            UiMenuItem(
                drawableId = R.drawable.help,
                label = stringResource(id = R.string.articleDetails_details_menuItem),
                distinguishedColor = MaterialTheme.colorScheme.onSurface,
                onClick = {
                    showInfoDialog = true
                }
            ), UiMenuItem(
                drawableId = R.drawable.trash,
                label = stringResource(id = R.string.articleDetails_delete_menuItem),
                distinguishedColor = Color.Black,
                onClick = {
                    showDeleteDialog = true
                }
            )
        )

        else -> listOf(
            UiMenuItem(
                drawableId = R.drawable.help,
                label = stringResource(id = R.string.articleDetails_details_menuItem),
                distinguishedColor = MaterialTheme.colorScheme.onSurface,
                onClick = {
                    showInfoDialog = true
                }
            ), UiMenuItem(
                drawableId = R.drawable.icon_download,
                label = stringResource(id = R.string.articleDetails_details_shareQr),
                distinguishedColor = MaterialTheme.colorScheme.onSurface,
                onClick = {
                    order.qr?.let {
                        // qr is read again and null-checked at click time, so nothing is shared if
                        // it is null then.
                        getFileAndShare(it, context)
                    }
                }
            ), UiMenuItem(
                drawableId = R.drawable.trash,
                label = stringResource(id = R.string.articleDetails_delete_menuItem),
                distinguishedColor = Color.Black,
                onClick = {
                    showDeleteDialog = true
                }
            )
        )
    }


    // The back action only pops the navigation stack; no dialog state is reset.
    CustomTopAppBar(navController, true, onNavBack = { navController.navigateUp() }) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding),
            verticalArrangement = Arrangement.SpaceBetween
        ) {

            Column {
                Row(
                    modifier = Modifier.wrapContentHeight().fillMaxWidth()
                        .padding(start = 16.dp, top = 26.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        text = stringResource(R.string.home_orders_title),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 20.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 34.sp,
                    )

                    IconButtonDropdownMenu(
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.CenterVertically),
                        menuItems = menuItems
                    )
                }

                // The store locator callback navigates with the store article ids (an empty list
                // when there are none); the download callback creates a new downloader per click
                // and passes the app's auth header with the url and file name.
                ArticleComposable(
                    modifier = Modifier,
                    order = order,
                    onClickStoreLocator = {
                        // Ops article ids of all store articles, or null when there are none
                        val locationIds = order.productDetails.transferChannels.flatMap {
                            it.articles
                        }.filter {
                            // The purpose must equal "STORE" exactly, case included. For example
                            // channels holding [STORE a1, ONLINE b1] and [STORE a2] yield [a1,
                            // a2].
                            it.purpose == "STORE"
                        }.map {
                            it.opsArticleId
                        }.takeIf { it.isNotEmpty() }
                        locationIds?.joinToString(",")
                        navController.navigate(
                            Destination.LocationFinder(
                                locationIds ?: emptyList()
                            )
                        )
                    },
                    onClickDownload = { url, fileName ->
                        AndroidDownloaderImpl(context).downloadFile(
                            url = url,
                            fileName = fileName,
                            IdCamApp.appModule.authHeader
                        )
                    }
                )

                // Setting the delete flag to false here means that if both flags were ever true,
                // the info dialog wins.
                if (showInfoDialog) {
                    showDeleteDialog = false
                    CustomDialog(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged {
                                // Converts the measured pixel width to whole dp by truncation,
                                // e.g. 1080 px at density 2.75 gives 392.7, stored as 392, which
                                // the following width modifier then applies.
                                widthDp = (it.width / context.resources.displayMetrics.density).toInt()
                            }
                            .width(widthDp.dp),
                        onDismissRequest = {
                            showInfoDialog = false
                        }
                    ) {
                        // Copying first sends a tracking event with the printed state, then puts
                        // the order id on the primary clip as plain text labelled "ID"; the dialog
                        // stays open until onClose.
                        OrderIdDetailsPopUp(
                            id = order.orderId,
                            onCopy = {
                                IdCamApp.trackingService.onActionOrderIdCopied("printed", order.orderInformation.isPrinted)
                                val clipboard =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip: ClipData =
                                    ClipData.newPlainText("ID", order.orderId)
                                clipboard.setPrimaryClip(clip)
                            },
                            onClose = { showInfoDialog = false }
                        )
                    }
                }

                // Mirrors the info branch: showing the delete dialog clears the info flag.
                if (showDeleteDialog) {
                    showInfoDialog = false
                    // This tracking call runs once each time the delete dialog is shown.
                    LaunchedEffect(Unit) {
                        IdCamApp.trackingService.onActionDeleteProjectTapped("printed", order.orderInformation.isPrinted)
                    }
                    CustomDialog(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged {
                                // Same px-to-dp conversion as the info dialog, writing the same
                                // shared widthDp.
                                widthDp = (it.width / context.resources.displayMetrics.density).toInt()
                            }
                            .width(widthDp.dp),
                        onDismissRequest = {
                            showDeleteDialog = false
                        }
                    ) {
                        // On confirm the order is tracking event, delete callback, close the
                        // dialog, then navigate up; without leaving, the destination would find no
                        // matching article after deletion and show an empty screen.
                        OrderIdDeletePopUp(
                            onDelete = {
                                IdCamApp.trackingService.onActionDeleteProjectConfirmed("printed", order.orderInformation.isPrinted)
                                onDelete(order.orderId)
                                showDeleteDialog = false
                                navController.navigateUp()
                            },
                            onDismiss = { showDeleteDialog = false }
                        )
                    }
                }

            }

        }
    }

}

/**
 * Writes the bitmap to a fresh JPEG in the cache directory and launches a chooser for ACTION_SEND
 * with that file's content URI. Only IOException is caught and printed; any other exception
 * reaches the caller.
 */
fun getFileAndShare(bitmap: Bitmap, context: Context) {
    try {
        // Files left by earlier shares are removed first, so at most one stays in the cache.
        context.cacheDir.listFiles { f -> f.name.startsWith("temp_bitmap") && f.name.endsWith(".jpg") }
            ?.forEach { it.delete() }
        // createTempFile inserts a generated number between prefix and suffix, so each new file
        // also matches the cleanup filter above on the next share.
        val bitmapFile = File.createTempFile("temp_bitmap", ".jpg", context.cacheDir)
        val outputStream = FileOutputStream(bitmapFile)
        // JPEG at quality 95 of 100; the file must be fully written and the stream closed before
        // another app reads it through the URI.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
        outputStream.close()

        // Get content uri from file using FileProvider
        val uri =
            FileProvider.getUriForFile(context, context.packageName + ".provider", bitmapFile)

        // Create sharing intent
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "image/jpeg"
        // Without this read grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Start sharing activity
        context.startActivity(Intent.createChooser(intent, "Share QR Code"))

        // Delete the file when the VM exits
        bitmapFile.deleteOnExit()
    } catch (e: IOException) {
        // A failed write or compress leaves the chooser unopened; the user gets no visible
        // message.
        e.printStackTrace()
    }
}
