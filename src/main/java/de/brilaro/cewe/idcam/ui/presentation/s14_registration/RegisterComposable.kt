/*
 * Builds a scrollable registration form in Jetpack Compose and sends its values to the
 * registration view model. Each field and consent switch lives in its own remembered state, and a
 * derived validity check enables the submit button. The button passes every value to the view
 * model's register call. The view model's registration state is observed as LiveData, and an
 * effect keyed on it either opens an error pop-up or hands the new credentials to the onRegister
 * callback. The minimum age in the consent text comes from the consent view model's terms flow,
 * and the newsletter switch appears only for countries whose code is not in the whitelist enum.
 * The file also holds a test country picker, the error card, and a reusable text row whose link
 * fires only when a click hits an annotation with the given tag.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.domain.enums.CountryWhitelist
import de.brilaro.cewe.idcam.ui.composables.BottomOutlineDropDownField
import de.brilaro.cewe.idcam.ui.composables.BottomOutlinePasswordField
import de.brilaro.cewe.idcam.ui.composables.BottomOutlineTextField
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText
import de.brilaro.cewe.idcam.utils.annotatedStringResource
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.AnnotatedString

/**
 * All form values sit in remember slots, so they survive recomposition but are lost when the
 * composable leaves the composition. model defaults to the app module's instance, and referralCode
 * and ocsId are passed unchanged into register.
 */
@Composable
fun RegisterComposable(
    onRegister: (username: String, password: String) -> Unit,
    onLinkClicked: (linkType: String) -> Unit = {},
    model: RegistrationViewModel = IdCamApp.appModule.registrationViewModel,
    referralCode: String = "",
    ocsId: String
) {
    // Age consent switch state; it must be on for the form to count as valid.
    val isAgeChecked = remember { mutableStateOf(false) }
    // Set to true by the effect below on an Error and set back to false only by the pop-up's
    // onDismiss.
    val showErrorMessage = remember { mutableStateOf(false) }
    // Holds null until the LiveData emits; both the effect and the error pop-up read this one
    // value.
    val registrationState = model.registrationState.observeAsState()

    val termsViewModel = IdCamApp.appModule.consentViewModel
    val dataPrivacy = termsViewModel.terms
    // Collected with lifecycle awareness, so it holds null until the terms flow delivers a value.
    val terms by dataPrivacy.collectAsStateWithLifecycle()
    // If terms, content, minimumAge or its text is null, the age consent text uses "16". A loaded
    // text of "18" would show "18".
    val minimumAge = (terms?.content?.minimumAge?.text ?: "16")


    val recordingInfoViewModel = IdCamApp.appModule.recordingInfoViewModel
    val order =
        recordingInfoViewModel.orderingDetails.observeAsState()

    // Not remembered, so the sorted list is rebuilt on every recomposition of this composable.
    val countries = CountryCode.getSortedCountries()
    // Used only as the initial selection, because the remember below keeps the state after the
    // first composition.
    val defaultCountry = CountryCode.getCurrentLocaleCountryCode()

    val selectedCountry = remember { mutableStateOf(defaultCountry) }

    // The entries' codes are compared further down with the selected country's code to decide
    // whether the newsletter row is shown.
    val contryList = CountryWhitelist.entries.toList()
    // Keyed on the state value, so this runs when the composable enters composition and again each
    // time the observed state changes. An Error opens the popup. A Success hands its mail and pwd
    // to onRegister once and is then reset.
    LaunchedEffect(registrationState.value) {
        // Only the Error branch opens the pop-up; any other state, null included, leaves
        // showErrorMessage unchanged.
        if (registrationState.value is RegistrationState.Error) {
            showErrorMessage.value = true
        } else if (registrationState.value is RegistrationState.Success) {
            // The is-check on the line above makes this cast hold for the value read here.
            val result = registrationState.value as RegistrationState.Success
            onRegister(result.mail, result.pwd)
            // Runs after onRegister, so the callback already has mail and pwd when the view model
            // resets its state.
            model.resetRegistrationState()
        }
    }


    // Making the main vertical Column scrollable
    val scrollState = rememberScrollState()

    // These tags serve two purposes: they look up annotations at the clicked offset, and they are
    // the value passed to onLinkClicked. The annotated strings must carry annotations under
    // exactly these tags, or a click does nothing.
    val privacyPolicyText = "PRIVACY_POLICY"
    val newsletterText = "NEWSLETTER"
    // Built by the project helper from a string resource; the ClickableText below searches its
    // annotations by character offset.
    val privacyPolicyString =
        annotatedStringResource(R.string.android_registration_consent_privacy)
    val newsletterString =
        annotatedStringResource(R.string.android_registration_consent_newsletter)

    // Username und Password
    val username = remember { mutableStateOf("") }
    // Required by the validity check and sent to register as lastName.
    val lastName = remember { mutableStateOf("") }
    // Compared with password both for the field's error flag and for the validity check.
    val passwordRepeat = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    // Compared with email; a mismatch flags the field as invalid and keeps the submit button
    // disabled.
    val emailRepeat = remember { mutableStateOf("") }


    // Address
    val street = remember { mutableStateOf("") }
    // Optional in the validity check; it is sent to register as houseNumber.
    val streetAdd = remember { mutableStateOf("") }
    // Zip code and city are both required by the validity check and are sent without format
    // checks.
    val zipCode = remember { mutableStateOf("") }
    val city = remember { mutableStateOf("") }

    // The position in this list becomes typeOfSalutation in register: "-" gives 0, the female
    // salutation 1 and the male salutation 2.
    val formOfAddressList = listOf(
        "-",
        stringResource(id = R.string.registration_user_salutation_female),
        stringResource(id = R.string.registration_user_salutation_male),
    )
    // Starts at "-", the first entry, so register receives 0 unless the user picks a salutation.
    val formOfAddress = remember { mutableStateOf(formOfAddressList.first()) }

    // The outer Box lets the error pop-up draw over the form and center itself with align.
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {

        // verticalScroll comes after fillMaxSize, so the content may grow taller than the viewport
        // and scroll inside it.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp)
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start // Align the content to the start (left)
        ) {

            // Groups the title, the personal fields, the address fields and the country picker
            // above the consent rows.
            Column {
                Text(
                    text = stringResource(id = R.string.registration_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    lineHeight = 30.sp,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    modifier = Modifier
                        .padding(top = 26.dp)
                )
                Text(
                    text = stringResource(id = R.string.registration_description),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    modifier = Modifier
                        .padding(top = 12.dp)
                )

                // Form for names
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    verticalAlignment = Alignment.Bottom,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The three fields share the width left after the two 8 dp spacers in the
                    // ratio 15:30:30. For a 316 dp row, 300 dp remain, so the salutation gets 60
                    // dp and each name field gets 120 dp.
                    BottomOutlineDropDownField(
                        onOptionSelected = { formOfAddress.value = it },
                        modifier = Modifier.weight(0.15f),
                        placeholder = (stringResource(id = R.string.registration_user_salutation)),
                        selected = formOfAddress.value,
                        options = formOfAddressList,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The first name is stored in the username state and sent to register as
                    // firstName.
                    BottomOutlineTextField(
                        onValueChange = { username.value = it },
                        modifier = Modifier
                            .weight(0.3f),
                        placeholder = stringResource(id = R.string.registration_user_firstName),
                        value = username.value,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    val surnameString =
                        stringResource(id = R.string.registration_user_surname)
                    BottomOutlineTextField(
                        onValueChange = { lastName.value = it },
                        modifier = Modifier.weight(0.3f),
                        placeholder = surnameString,
                        value = lastName.value,
                    )
                }

                // The address is not checked for format here; the form only requires it to be
                // non-empty and equal to the repeat field.
                BottomOutlineTextField(
                    onValueChange = { email.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_user_email),
                    value = email.value,
                )

                BottomOutlineTextField(
                    onValueChange = { emailRepeat.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_user_emailRepeat),
                    value = emailRepeat.value,
                    invalid = emailRepeat.value != email.value,
                )
                // No length or strength rule applies here; validity needs only a non-empty
                // password that matches the repeat.
                BottomOutlinePasswordField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_user_password),
                    value = password.value,
                    onValueChange = { password.value = it },
                )

                // isError is true whenever the repeat differs from the password, including while
                // the repeat is still empty and the password is not.
                BottomOutlinePasswordField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_user_passwordRepeat),
                    value = passwordRepeat.value,
                    onValueChange = { passwordRepeat.value = it },
                    isError = passwordRepeat.value != password.value,
                )

                Text(
                    text = stringResource(id = R.string.registration_address_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .fillMaxWidth()
                )

                // Required by the validity check.
                BottomOutlineTextField(
                    onValueChange = { street.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_address_street),
                    value = street.value,
                )

                // Not part of the validity check, so it may stay empty.
                BottomOutlineTextField(
                    onValueChange = { streetAdd.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    placeholder = stringResource(id = R.string.registration_address_streetAdditional),
                    value = streetAdd.value,
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom

                ) {
                    // The weights split the width left after the 8 dp spacer in the ratio 20:80.
                    // For 300 dp, the zip code gets 60 dp and the city gets 240 dp.
                    BottomOutlineTextField(
                        onValueChange = { zipCode.value = it },
                        modifier = Modifier
                            .weight(0.2f),
                        placeholder = stringResource(id = R.string.registration_address_postalCode),
                        value = zipCode.value,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    BottomOutlineTextField(
                        onValueChange = { city.value = it },
                        modifier = Modifier
                            .weight(0.8f),
                        placeholder = stringResource(id = R.string.registration_address_city),
                        value = city.value,
                    )
                }

                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A selection updates selectedCountry, which decides both the country sent
                        // to register and whether the newsletter row is shown.
                        CountryDropdown(
                            countries = countries,
                            selectedCountry = selectedCountry.value,
                            onCountrySelected = { selectedCountry.value = it },
                        )
                    }
                }

                // Drawn 2 dp below the dropdown as its bottom line.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    thickness = 1.dp,
                    color = Color.Black
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // minimumAge is filled into the format argument of the consent string.
                Text(
                    text = (stringResource(id = R.string.registration_consent_age, minimumAge)),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    fontFamily = ceweText,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    modifier = Modifier
                        .weight(0.8f)
                        .padding(end = 12.dp),
                )

                // This Box has no weight, so the Row measures it first at 15% of the row's width,
                // and the weighted text then takes the rest.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.15f)
                ) {
                    // Flips isAgeChecked, which the validity check requires to be true.
                    Switch(
                        checked = isAgeChecked.value,
                        onCheckedChange = { isAgeChecked.value = it },
                        modifier = Modifier,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = MaterialTheme.colorScheme.secondary,
                            checkedBorderColor = Color.White,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color.LightGray,
                            uncheckedBorderColor = Color.White,
                        )
                    )
                }
            }
            // Agreement for Data
            val dataPrivacyValue = remember { mutableStateOf(false) }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically // same as above
            ) {

                // Only a click that lands on a PRIVACY_POLICY annotation calls onLinkClicked;
                // clicks on plain text in the label do nothing.
                ClickableText(
                    text = privacyPolicyString,
                    modifier = Modifier
                        .weight(0.8f)
                        .padding(end = 12.dp),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweText,
                        lineHeight = 16.sp
                    ),
                    onClick = { offset ->
                        // We check if there is a privacy policy annotation attached to the text
                        // at the clicked position
                        privacyPolicyString.getStringAnnotations(
                            tag = privacyPolicyText,
                            start = offset,
                            end = offset
                        )
                            .firstOrNull()
                            ?.let {
                                onLinkClicked(privacyPolicyText)
                            }
                    }
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.15f)
                ) {
                    // Required by the validity check; without it the register button stays
                    // disabled.
                    Switch(
                        checked = dataPrivacyValue.value,
                        onCheckedChange = { dataPrivacyValue.value = it },
                        modifier = Modifier,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = MaterialTheme.colorScheme.secondary,
                            checkedBorderColor = Color.White,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color.LightGray,
                            uncheckedBorderColor = Color.White,
                        )
                    )
                }
            }
            // Newsletter Agreement
            val newsletterAgreementValue = remember { mutableStateOf(false) }

            // The row appears only when the selected country's code matches no whitelist entry.
            // The switch state is declared outside this block, so hiding the row does not reset
            // it, and register receives the last value it held.
            if (!contryList.map { it.code }.contains(selectedCountry.value.countryCode)) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically // again same as above
                ) {
                    // Uses the same offset-to-annotation lookup as the privacy text, here with the
                    // NEWSLETTER tag.
                    ClickableText(
                        text = newsletterString,
                        modifier = Modifier
                            .weight(0.8f)
                            .padding(end = 12.dp),
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Normal,
                            fontFamily = ceweText,
                            lineHeight = 16.sp
                        ),
                        onClick = { offset ->
                            // We check if there is a newsletter annotation attached to the text
                            // at the clicked position
                            newsletterString.getStringAnnotations(
                                tag = newsletterText,
                                start = offset,
                                end = offset
                            )
                                .firstOrNull()
                                ?.let {
                                    onLinkClicked(
                                        newsletterText)
                                }
                        }
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxWidth(0.15f)
                    ) {
                        // Optional; it does not take part in the validity check.
                        Switch(
                            checked = newsletterAgreementValue.value,
                            onCheckedChange = { newsletterAgreementValue.value = it },
                            modifier = Modifier,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = MaterialTheme.colorScheme.secondary,
                                checkedBorderColor = Color.White,
                                uncheckedThumbColor = Color.White,
                                uncheckedTrackColor = Color.LightGray,
                                uncheckedBorderColor = Color.White,
                            )
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Shown for every country, whether or not the newsletter row above is visible.
                Text(
                    text = stringResource(id = R.string.registration_consent_newsletterHint),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 10.sp,
                    lineHeight = 18.sp,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    modifier = Modifier
                        .weight(0.8f)
                        .padding(end = 12.dp)
                )
            }

            // REGISTER BUTTON
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 30.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // derivedStateOf re-evaluates whenever any state it reads changes, so remember
                    // needs no keys here. For example, if every field is filled but emailRepeat
                    // differs by one character, the result is false and the button is disabled.
                    val isFormValid = remember {
                        derivedStateOf {
                            // Salutation, street addition and newsletter are not required. The
                            // contains check passes for any entry, including "-".
                            password.value.isNotEmpty()
                                    && password.value == passwordRepeat.value
                                    && email.value.isNotEmpty()
                                    && email.value == emailRepeat.value
                                    && formOfAddressList.contains(formOfAddress.value)
                                    && username.value.isNotEmpty()
                                    && lastName.value.isNotEmpty()
                                    && street.value.isNotEmpty()
                                    && zipCode.value.isNotEmpty()
                                    && city.value.isNotEmpty()
                                    && dataPrivacyValue.value
                                    && isAgeChecked.value
                        }
                    }
                    // Resolved during composition because stringResource cannot be called inside
                    // the onClick lambda; the button click sends this localized name together with
                    // the code.
                    val countryName = stringResource(selectedCountry.value.countryNameResId)
                    val registerString = stringResource(R.string.registration_submit)
                    // onClick reads every state at click time, so register gets the current
                    // values. typeOfSalutation is the salutation's list index, so "-" is sent as
                    // 0.
                    RedFullButton(
                        text = registerString,
                        onClick = {
                            val countryCode = selectedCountry.value
                            model.register(
                                email = email.value,
                                password = password.value,
                                referralCode = referralCode,
                                typeOfSalutation = formOfAddressList.indexOf(formOfAddress.value),
                                firstName = username.value,
                                lastName = lastName.value,
                                street = street.value,
                                houseNumber = streetAdd.value,
                                postalCode = zipCode.value,
                                city = city.value,
                                country = countryCode,
                                countryName = countryName,
                                newsletter = newsletterAgreementValue.value,
                                ocsId = ocsId
                            )
                        },
                        enabled = isFormValid.value
                    )
                }
            }
        }

        // Error PopUp
        if (showErrorMessage.value) {
            // showErrorMessage is set only in the Error branch of the effect above, but the state
            // can change while this popup is shown, so the message falls back to an empty text.
            ErrorPopUp(
                modifier = Modifier.align(Alignment.Center),
                onDismiss = { showErrorMessage.value = false },
                title = stringResource(id = R.string.general_error),
                text = (registrationState.value as? RegistrationState.Error)?.message ?: "",
                submitText = stringResource(id = R.string.general_ok)
            )
        }
    }

}

//----------- Country Dropdown

@Composable
fun TestCountryDropDown() {



    // Uses the same sorted list and locale-based default as the registration form.
    val sortedCountries = CountryCode.getSortedCountries()
    val currentLocaleCountryCode = CountryCode.getCurrentLocaleCountryCode()
    // Remembered, so the locale default applies only on first composition, and later selections
    // persist across recompositions.
    val selectedCountry = remember {
        mutableStateOf(currentLocaleCountryCode)
    }


    // Whitelist check of the selected country; the result is not used.
    val currrentCountryCode = CountryWhitelist.entries.toList().map { it.code }.contains(selectedCountry.value.countryCode)


    // Selections go through selectTestCountry, which writes them into the remembered state.
    CountryDropdown(
        selectedCountry = selectedCountry.value,
        onCountrySelected = { selection ->
            selectTestCountry(selectedCountry, selection)
        },
      countries = sortedCountries,
    )
}

/**
 * Writing the state value makes every composable that reads it recompose with the new country.
 */
private fun selectTestCountry(
    state: MutableState<CountryCode>,
    country: CountryCode,
) {
    state.value = country
}

// Card with a title, a text and a submit action that dismisses the pop-up.
@Composable
fun ErrorPopUp(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    title: String = "",
    text: String = "",
    submitText: String = stringResource(R.string.general_ok)
) {
    // The caller's modifier comes first, so an align passed in applies. The 40 dp padding is
    // applied before shadow, which leaves that margin outside the card's shadow.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(40.dp)
            .shadow(12.dp, RoundedCornerShape(8.dp))
    ) {
        // The background is applied inside the card, behind the padded content.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, end = 22.dp, top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title line in the head font at 20 sp.
            Text(
                text = title,
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 28.sp
            )
            // The 60 dp bottom padding keeps the submit text well below the message; an empty text
            // still takes up this space.
            Text(
                text = text,
                modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 60.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp
            )
            // Holds only the submit action.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes all free width and pushes the submit text to the end
                // of the row.
                Spacer(modifier = Modifier.weight(1f))

                // clickable comes before padding, so the 8 dp padding lies inside the touch area.
                Text(
                    text = submitText,
                    modifier = Modifier
                        .clickable { onDismiss() }
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

// Row of optional leading text, a clickable annotated text and optional trailing text.
// Clicking logs the annotation found under the click offset for the given tag and calls onClick.
@Composable
fun TextLinkComposable(
    modifier: Modifier = Modifier,
    textBefore: String? = null,
    textAfter: String? = null,
    annotatedText: AnnotatedString,
    onClick: () -> Unit = {},
    tag: String = "URL"
) {
    // The row is top-aligned, so texts of different heights line up at their first line.
    Row(
        verticalAlignment = Alignment.Top
    ) {
        // Text before URL
        if (textBefore != null) {
            // Shown only when textBefore is not null; an empty string still adds an empty Text.
            Text(
                text = textBefore,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            )
        }

        // The modifier is applied only to the clickable text, not to the Row. The click handler is
        // remembered per annotatedText, tag and onClick, so it is rebuilt only when one changes.
        ClickableText(
            text = annotatedText,

            style = TextStyle(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            ),
            modifier = modifier,
            onClick = remember(annotatedText, tag, onClick) {
                { offset ->
                    annotatedText.getStringAnnotations(
                        tag,
                        offset,
                        offset
                    ).firstOrNull()?.let {
                        // Writes the annotation's item to standard output before the callback
                        // runs.
                        println("Clicked URL: ${it.item}")
                        // Called only when an annotation with the given tag covers the clicked
                        // offset; the annotation's value is not passed on.
                        onClick()
                    }
                }
            }
        )

        // Text after URL
        if (textAfter != null) {
            // Shown only when textAfter is not null, using the same style as the leading text.
            Text(
                text = textAfter,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp,
            )
        }
    }
}
