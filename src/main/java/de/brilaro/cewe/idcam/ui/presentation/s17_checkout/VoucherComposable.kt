/*
 * Draws the voucher row of the checkout screen together with the total line beneath it. It chooses
 * a layout from the voucher state that the shared checkout view model publishes as LiveData. The
 * code the user types is held in local remembered state and survives every switch between layouts.
 * Checking and removing a voucher go through the caller's onCheck and onDelete callbacks, and the
 * view model then posts a new state that picks the next layout. A Failure state raises an error
 * dialog through a keyed effect. BottomOutlineTextField is the underlined input used in three
 * layouts, and CouponErrorComposable is the body of that dialog.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.domain.model.ArticleDetails
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.presentation.testArticleDetailsDigital
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

import kotlin.NoWhenBranchMatchedException

/**
 * Themed harness that renders VoucherComposable for a sample article. onCheck is wired to the view
 * model's checkVoucherCode with live server data, a fixed session string, and the article's id,
 * currency, price format and the typed code. onDelete is wired to setVoucherStateToInit, so the
 * full cycle of check, result and delete runs against the real view model.
 */
@Composable
fun TestVoucher(modifier: Modifier = Modifier, details: ArticleDetails = testArticleDetailsDigital) {
    IDCamTheme {
        Column {
            VoucherComposable(
                modifier = Modifier.padding(horizontal = 16.dp),
                article = details,
                onCheck = {
                    IdCamApp.appModule.checkoutViewModel.checkVoucherCode(
                        XTCIServerData.createLive(),
                        ConnectionMode.Session("SESSION_ID_PLACEHOLDER"),
                        details.opsArticleId,
                        details.price.currency,
                        it,
                        details.price.format
                    )
                },
                onDelete = {
                    IdCamApp.appModule.checkoutViewModel.setVoucherStateToInit()
                }
            )
        }
    }
}

/**
 * Renders one of five layouts from the observed voucherState: null or Init gives the entry link
 * and field; Success gives the applied code, a delete action and the discounted total; Failure
 * gives an editable red field and a retry; Loading gives a disabled field and a spinner; Error
 * gives plain text. The article's own price is the total in every layout except Success, which
 * shows the server's bill sum.
 */
@Composable
fun VoucherComposable(modifier: Modifier = Modifier, article: ArticleDetails, onCheck: (String) -> Unit, onDelete: () -> Unit) {


    // The value is null until the LiveData has emitted, and the layout code below handles null
    // exactly like Init. `state` is a delegated property, so Kotlin cannot smart cast it, which is
    // why the branches below use explicit casts.
    val state by IdCamApp.appModule.checkoutViewModel.voucherState.observeAsState()

    // This is recomputed on every recomposition but used only as the first value of `code`. If the
    // composable enters composition while a voucher is already applied, the field starts with that
    // coupon code. Otherwise it starts with an empty string.
    val couponCode = if (state is VoucherState.Success) (state as VoucherState.Success).result.couponCode else ""

    // Stays put across state changes, so text typed in the Init layout is still shown in the
    // Loading, Success and Failure layouts. Later state changes never overwrite it. Only typing,
    // or the delete action, changes it.
    var code by remember { mutableStateOf(couponCode) }
    var showErrorDialog by remember { mutableStateOf(false) }

    // Dialog width in dp, updated from the measured size of the dialog content each time that size
    // changes.
    var width by remember { mutableIntStateOf(0) }

    val context: Context = LocalContext.current


    // Runs again whenever the observed state changes. Only Failure raises the flag, and only the
    // dialog's dismiss request or its OK action lowers it again.
    LaunchedEffect(key1 = state) {
        if (state is VoucherState.Failure) showErrorDialog = true
    }

    // Entry layout. Null is grouped with Init so that nothing is missing before the first
    // emission.
    if(state == null || state is VoucherState.Init) {

        // Remembered inside this branch, so the value is discarded when the branch leaves
        // composition. After a delete brings the state back to Init, the link text shows again
        // instead of the open field.
        var voucherClicked by remember { mutableStateOf(false) }

        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            // The first tap on the label swaps it for the input field and the OK action.
            if (!voucherClicked) {
                Text(
                    modifier = Modifier
                        .clickable {
                            voucherClicked = true
                        },
                    text = stringResource(R.string.cart_digital_voucherCode),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight(400),
                    color = MaterialTheme.colorScheme.secondary,
                    fontFamily = ceweHead,
                    lineHeight = 30.sp
                )
            } else {
                // Fixed at 160dp so that the OK action sits right next to the field.
                BottomOutlineTextField(
                    modifier = Modifier.width(160.dp),
                    onValueChange = {
                        code = it
                    },
                    placeholder = stringResource(R.string.cart_digital_voucherCode),
                    value = code
                )
                Spacer(Modifier.width(16.dp))
                // OK is clickable only while the field holds text. The raw text, untrimmed, is
                // passed to onCheck. Its colour follows the same non-empty test, so a disabled OK
                // looks muted.
                Text(
                    modifier = Modifier
                        .clickable(code.isNotEmpty()) {
                            onCheck(code)
                        },
                    text = stringResource(R.string.general_ok),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight(400),
                    color = if (code.isNotEmpty()) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurfaceVariant,
                    lineHeight = 30.sp
                )
            }

        }

        // Separator between the voucher row and the total.
        HorizontalDivider(
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline
        )

        // No voucher is applied here, so the total is the article's own formatted price.
        Row(
            modifier = modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            Text(
                text = stringResource(R.string.cart_digital_priceTotal, article.price.formattedPrice),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight(700),
                color = MaterialTheme.colorScheme.onSurface,
                fontFamily = ceweHead,
                lineHeight = 18.sp
            )
        }

    } else {

        // Any state that is not matched below reaches the else branch and throws during
        // composition. A new VoucherState subtype therefore needs its own branch.
        when (state) {
            is VoucherState.Success -> {

                // derivedStateOf reads the observed State through the delegate, so both values
                // follow a newer Success result without an explicit remember key. The casts are
                // needed because `state` cannot be smart cast.
                val totalBillSum by remember { derivedStateOf { (state as VoucherState.Success).result.formattedTotalBillSum } }
                val couponSum by remember { derivedStateOf { (state as VoucherState.Success).result.formattedCouponSum } }

                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp)
                ) {

                    // Small muted caption above the applied code.
                    Text(
                        text = stringResource(R.string.cart_digital_voucherCode),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )

                    // A 30dp box that stacks three children: the code aligned to the start, the
                    // delete action centred and the discount aligned to the end.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                    ) {

                        // Limited to 120dp and horizontally scrollable, so a long code can be
                        // scrolled within its slot instead of running under the centred delete
                        // label.
                        Box(
                            modifier = Modifier
                                .width(120.dp)
                                .horizontalScroll(rememberScrollState())
                                .align(Alignment.CenterStart)
                        ) {
                            // Shows the local `code`, which is either the submitted text or, on
                            // first composition, the coupon code taken from the Success result.
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterStart),
                                text = code,
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight(500),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontFamily = ceweText,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }

                        // Delete action for the applied voucher.
                        Text(
                            modifier = Modifier
                                .clickable {
                                    // onDelete runs first so the state can move away from Success.
                                    onDelete()
                                    // `code` is cleared as well, because it outlives the state
                                    // change and would otherwise come back as the field's text in
                                    // the entry layout.
                                    code = ""
                                }
                                .align(Alignment.Center),
                            text = stringResource(R.string.cart_digital_voucherCode_delete),
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight(400),
                            color = MaterialTheme.colorScheme.secondary,
                            fontFamily = ceweHead,
                            lineHeight = 18.sp
                        )

                        // The coupon sum is shown with a leading minus. For example, a
                        // formattedCouponSum of "5,00 €" is displayed as "-5,00 €".
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterEnd),
                            text = "-${couponSum}",
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight(700),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontFamily = ceweHead,
                            lineHeight = 18.sp
                        )
                    }

                }

                // Same separator as in the entry layout.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )
                Row(
                    modifier = modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The total comes from the server result, so it already includes the voucher
                    // deduction, unlike the article price used in the other layouts.
                    Text(
                        text = stringResource(R.string.cart_digital_priceTotal, totalBillSum),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(700),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    )
                }
            }

            is VoucherState.Failure -> {

                // Starts as true, so the rejected code is drawn in red. Because it is remembered
                // inside this branch, it becomes true again on every new entry into Failure.
                var isInvalid by remember { mutableStateOf(true) }

                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp)
                ) {

                    Text(
                        text = stringResource(R.string.cart_digital_voucherCode),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )

                    // The field and the retry action sit on one row below the caption, as in the
                    // entry layout.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The field keeps the rejected code so it can be corrected. Any non-empty
                        // edit clears the red styling, and emptying the field turns it red again.
                        BottomOutlineTextField(
                            modifier = Modifier.width(160.dp),
                            onValueChange = {
                                code = it
                                isInvalid = code.isEmpty()
                            },
                            placeholder = stringResource(R.string.cart_digital_voucherCode),
                            value = code,
                            isInvalid = isInvalid,
                        )
                        // Same 16dp gap between the field and the action as in the entry layout.
                        Spacer(Modifier.width(16.dp))
                        // Retry works the same way as the entry layout's OK: it is enabled and
                        // coloured only while `code` is not empty, and it passes the text to
                        // onCheck.
                        Text(
                            modifier = Modifier.clickable(
                                enabled = code.isNotEmpty()
                            ) { onCheck(code) },
                            text = stringResource(R.string.general_ok),
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontFamily = ceweHead,
                            fontWeight = FontWeight(400),
                            color = if (code.isNotEmpty()) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onSurfaceVariant,
                            lineHeight = 30.sp
                        )
                    }
                }

                // Same separator as in the other layouts.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )

                Row(
                    modifier = modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The rejected voucher is not applied, so the total stays at the article
                    // price.
                    Text(
                        text = stringResource(R.string.cart_digital_priceTotal, article.price.formattedPrice),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(700),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    )
                }

            }

            is VoucherState.Loading -> {

                // While a check is running, the field is disabled so the submitted code cannot
                // change. The spinner replaces OK, so there is no way to submit a second time.
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp)
                ) {

                    Text(
                        text = stringResource(R.string.cart_digital_voucherCode),
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(400),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // isInvalid is forced to false so the text is not drawn in red while the
                        // check is running.
                        BottomOutlineTextField(
                            modifier = Modifier.width(160.dp),
                            onValueChange = {
                                code = it
                            },
                            placeholder = stringResource(R.string.cart_digital_voucherCode),
                            value = code,
                            isInvalid = false,
                            enabled = false
                        )
                        Spacer(Modifier.width(16.dp))
                        // Centred vertically against the 26dp field and kept small to match the
                        // height of the text row.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .size(20.dp),
                            color = MaterialTheme.colorScheme.secondary,
                            strokeWidth = 3.dp
                        )
                    }
                }

                // Same separator as in the other layouts.
                HorizontalDivider(
                    modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )

                Row(
                    modifier = modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // The total remains the article price until a Success result provides a bill
                    // sum.
                    Text(
                        text = stringResource(R.string.cart_digital_priceTotal, article.price.formattedPrice),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(700),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    )
                }
            }

            is VoucherState.Error -> {
                // The Error state renders only this literal text, with no field and no total.
                Text("Fehler")
            }

            else -> throw NoWhenBranchMatchedException()

        }

    }

    // The dialog is shown only while the flag is set and `code` is not empty. Emptying the field
    // hides the dialog, but the flag stays set until it is dismissed, so typing text back in shows
    // the dialog again.
    if (showErrorDialog && code.isNotEmpty()) {
        // For example, 1080 px at a density of 2.625 gives 411.43, which toInt truncates to 411
        // dp. Both the dismiss request and the card's OK action lower the flag.
        CustomDialog(
            // the measured pixel width is converted back to dp
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { width = (it.width / context.resources.displayMetrics.density).toInt() }
                .width(width.dp),
            onDismissRequest = { showErrorDialog = false },
            content = {
                CouponErrorComposable(code) { showErrorDialog = false }
            }
        )
    }

}

/**
 * A stateless underlined text input: the caller owns the value and receives every edit through
 * onValueChange. isInvalid switches the text to red and medium weight. enabled set to false blocks
 * editing but still shows the current value.
 */
@Composable
fun BottomOutlineTextField(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    placeholder: String,
    value: String,
    isInvalid: Boolean = false,
    enabled: Boolean = true
) {

    // The column stacks the text field above the underline, and both fill the width that the
    // caller sets.
    Column(
        modifier = modifier
    ) {

        // A single line at a fixed 26dp height keeps every layout's row the same height.
        // Autocorrect is turned off so a code is not altered while it is typed.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(26.dp)
                .background(Color.Transparent),
            enabled = enabled,
            textStyle = TextStyle(
                fontSize = 14.sp,
                color = if (!isInvalid) MaterialTheme.colorScheme.onSurface else Color.Red,
                fontWeight = if (!isInvalid) FontWeight.Normal else FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp
            ),
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Go
            ),
            keyboardActions = KeyboardActions(
                onGo = {
                }
            ),
            singleLine = true,
            decorationBox = {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)
                        .padding(horizontal = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // weight(1f) makes this box fill the row, so the placeholder and the inner
                    // field overlap at the same start position.
                    Box(
                        modifier = Modifier.weight(1f)
                    ) {
                        // placeholder shown while the field is empty
                        if (value.isEmpty()) {
                            // Uses the muted colour, so it is clear the field is empty rather than
                            // holding text.
                            Text(
                                text = placeholder,
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontFamily = ceweText,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 18.sp
                            )
                        }
                        // The inner text field is drawn after the placeholder, on top of it. The
                        // decoration box must call it exactly once for the field to appear and
                        // take input.
                        it()
                    }
                }
            }
        )
        // The underline is always 1dp and black, whatever the values of isInvalid or enabled.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp),
            thickness = 1.dp,
            color = Color.Black
        )
    }

}

/**
 * Error dialog body: a title, a message with the rejected code inserted, and an OK action at the
 * end. Both parameters have defaults, so it can be called with no arguments.
 */
@Composable
fun CouponErrorComposable(
    voucherCode: String = "abcde",
    onClose: () -> Unit = {}
) {

    // The 40dp padding lies outside the card's content and insets the card from the edges of the
    // dialog.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(40.dp)

    ) {

        // The background is set on the column, so the theme's background colour fills the card's
        // content area.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 20.dp, end = 20.dp, top = 24.dp, bottom = 20.dp)
        ) {

            // Title line using the shared general error string.
            Text(
                text = stringResource(R.string.general_error),
                modifier = Modifier,
                fontSize = 18.sp,
                lineHeight = 25.sp,
                fontFamily = ceweHead,
                fontWeight = FontWeight(500),
                fontStyle = FontStyle.Normal,
                color = MaterialTheme.colorScheme.onSurface
            )

            // voucherCode is inserted as the format argument of the error message string.
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(R.string.cart_digital_voucherCode_error, voucherCode),
                fontSize = 14.sp,
                lineHeight = 24.sp,
                fontFamily = ceweText,
                fontWeight = FontWeight(400),
                fontStyle = FontStyle.Normal,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Action row placed 30dp below the message.
            Row(
                modifier = Modifier.padding(top = 30.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // The weighted spacer takes up all the free width and pushes OK to the end of the
                // row.
                Spacer(Modifier.weight(1f))
                // OK is the only way to close the dialog from inside this body. It runs onClose,
                // which in VoucherComposable lowers the dialog flag.
                Text(
                    modifier = Modifier.clickable {
                        onClose()
                    },
                    text = stringResource(R.string.general_ok),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = ceweText,
                    fontWeight = FontWeight(500),
                    fontStyle = FontStyle.Normal,
                    color = MaterialTheme.colorScheme.secondary
                )
            }

        }

    }

}
