/*
 * Renders the about-app page as a lazily built list: four fixed sections, then one license entry
 * for each dependency that LicenseSource emits, all inside InfoPageSkeleton. Two dialogs can sit
 * on top of the list. An app-reset dialog shows while the shared infoViewModel's showAppResetSheet
 * flag is true, and a password dialog opens on a long press of the version entry. The password
 * dialog keeps its text in local remembered state and passes it to onClick only when Done is
 * pressed, closing itself first. Both dialogs share one remembered width that each dialog measures
 * and feeds back into its own modifier.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.shape.RoundedCornerShape

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.presentation.s05_info.LicenseSource
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.InfoPageSkeleton
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsPopUp
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * onBackPressed is passed straight to the skeleton's back action, and onClick receives the raw
 * typed password when Done is tapped.
 */
@Composable
fun AboutAppComposable(
    onBackPressed: () -> Unit,
    onClick: (password: String) -> Unit,
) {
    // This is the last measured dialog width in dp, starting at 0. Both dialogs write to it, so
    // the dialog measured most recently sets the width the next one starts with.
    var width by remember { mutableIntStateOf(0) }
    // This is true only from a long press on the version entry until Done is pressed or the dialog
    // is dismissed.
    var passwordDependSheet by remember { mutableStateOf(false) }
    // Nothing here clears this after Done or a dismiss, so reopening the dialog shows the previous
    // text.
    var passwordInput by remember { mutableStateOf("") }

    // This is toggled by the Show/Hide button and also keeps its value between openings of the
    // dialog.
    var isPwVisible by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Each new emission from LicenseSource recomposes the list. Collection is tied to the
    // lifecycle, so it stops while the screen is not at least started.
    val dependenciesList by LicenseSource.dependencies.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // This keeps the State object rather than delegating to it, so the flag is read through .value
    // below. The collection is not lifecycle-aware.
    val showAppResetSheet = IdCamApp.appModule.infoViewModel.showAppResetSheet.collectAsState()

    InfoPageSkeleton(
        title = stringResource(id = R.string.info_aboutApp_title),
        onBack = onBackPressed
    ){
        // The list has 16dp of padding at its top and bottom and a 16dp gap between every pair of
        // items, license entries included.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                AboutArticle()
            }
            item {
                AppIcon()
            }
            // A long press on the version entry is the only way to open the password dialog.
            item {
                AppVersionComposable(
                    onLongPress = {
                        passwordDependSheet = true
                    }
                )
            }
            item {
                Dependencies()
            }

            // Entries appear in the order LicenseSource emits them. An empty list leaves only the
            // four fixed items.
            items(dependenciesList){dep ->
                DependencyLicenseDisplay(
                    projectName = dep.projectName,
                    projectUrl = dep.projectUrl,
                    licenseName = dep.licenseName,
                    licenseText = dep.licenseText
                )
            }
        }
    }

    //---------------App Reset Dialog-------------------
    if (showAppResetSheet.value) {
        // onSizeChanged reports pixels after layout, and dividing by density gives dp. For
        // example, 1080 px at density 2.75 gives 392.7, which is truncated to 392. Writing width
        // triggers a recomposition, so the first frame uses the starting value.
        val modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // measured width in px converted to dp
                width = (it.width / context.resources.displayMetrics.density).toInt()
            }
            .width(width.dp)

        // A tap outside the dialog and SettingsPopUp's onDismiss both reset the view-model flag,
        // which removes this dialog on the next recomposition.
        CustomDialog(
            modifier = modifier,
            onDismissRequest = {
                IdCamApp.appModule.infoViewModel.resetShowAppResetSheet()
            }
        ){
            // onClose only asks the view model to load developer options with the current context.
            // It does not reset the flag here.
            SettingsPopUp(
                onDismiss = {
                    IdCamApp.appModule.infoViewModel.resetShowAppResetSheet()
                },
                onClose = {
                    IdCamApp.appModule.infoViewModel.loadDeveloperOptions(context)
                }
            )
        }
    }

    //---------------Password Dialog-------------------
    if (passwordDependSheet) {
        // The 24dp padding comes before onSizeChanged, so the measured width leaves out 24dp on
        // each side. For example, 392dp available is stored as 344dp. The background is drawn
        // inside that padding with 10dp rounded corners.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .onSizeChanged {
                // measured width in px converted to dp
                width = (it.width / context.resources.displayMetrics.density).toInt()
            }
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(10.dp)
            )
            .width(width.dp)
        // Dismissing clears only the visibility flag. The typed text and the show/hide choice stay
        // as they were.
        CustomDialog(
            modifier = modifier,
            onDismissRequest = {
                passwordDependSheet = false
            }
        ){
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(16.dp)
            ){
                Text(
                    text = "Enter password",
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 25.sp
                )

                // Only the display changes here: passwordInput holds plain text whether it is
                // masked or not.
                val visualTransformation =
                    if (isPwVisible) {
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    }

                // Autocorrect is off so keyboard suggestions do not rewrite the typed password.
                // ImeAction.Go gives the keyboard a Go key.
                val keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Go
                )

                val keyboardActions = KeyboardActions(onGo = {
                })

                // Each keystroke writes passwordInput, which recomposes the field with the new
                // value. singleLine keeps the text on one line.
                OutlinedTextField(
                    value = passwordInput,
                    onValueChange = { passwordInput = it },
                    placeholder = { Text("password") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.VpnKey, null) },
                    trailingIcon = {
                        TextButton(
                            onClick = {
                                isPwVisible = !isPwVisible
                            }
                        ) {
                            // The button label shows the action that a tap will take, not the
                            // current state: "Show" while the text is masked.
                            Text(
                                text = if (isPwVisible) "Hide" else "Show",
                                fontFamily = ceweHead,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Medium,
                                fontSize = 16.sp,
                                lineHeight = 23.sp,
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                    },
                    visualTransformation = visualTransformation,
                    keyboardOptions = keyboardOptions,
                    keyboardActions = keyboardActions,
                    singleLine = true
                )

                // Done Button
                Button(
                    onClick = {
                        passwordDependSheet = false
                        onClick(passwordInput)
                    },
                    modifier = Modifier
                        .align(alignment = Alignment.End)
                        .padding(top = 8.dp)
                        .background(Color.Transparent),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = Color.Transparent,
                    ),
                    contentPadding = PaddingValues(10.dp),
                    content = {
                        Text(
                            text = "Done",
                            fontFamily = ceweHead,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.background,
                            fontSize = 16.sp
                        )
                    }
                )
            }
        }
    }
}

/**
 * This preview passes no-op callbacks. Rendering still reads IdCamApp.appModule and LicenseSource,
 * because the composable reads them directly.
 */
@Preview
@Composable
fun AboutAppComposablePreview() {
    // The page is wrapped in the app theme so MaterialTheme colors and the ceweHead text resolve
    // as they do in the app.
    IDCamTheme() {
        AboutAppComposable(
            {},
            {  }
        )
    }
}
