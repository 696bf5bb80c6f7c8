/*
 * Gives a closed set of twelve singleton values, so a when over InfoElementType can be exhaustive
 * without an else branch. Data objects compare by type and print their own name.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

sealed class InfoElementType {
    data object Settings : InfoElementType()
    data object MyAccount : InfoElementType()
    data object CountrySelect : InfoElementType()
    data object OnboardingTutorial : InfoElementType()
    data object AboutApp : InfoElementType()
    data object Partners : InfoElementType()
    data object StoreFinder : InfoElementType()
    data object Contact : InfoElementType()
    data object Privacy : InfoElementType()
    data object AGB : InfoElementType()
    data object Imprint : InfoElementType()
    data object AboutCompany : InfoElementType()
}
