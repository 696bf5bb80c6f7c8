/*
 * Holds one project's name, optional link, license name and license text.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

data class Dependency(
    val projectName: String,
    val projectUrl: String?,
    val licenseName: String,
    val licenseText: String
)
