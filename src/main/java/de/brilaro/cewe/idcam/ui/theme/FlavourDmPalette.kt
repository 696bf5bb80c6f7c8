/*
 * Alternative flavour palette with the same structure as FlavourCewePalette: private ARGB
 * constants exposed through ColorsPalette getters. Only primary, surface and onBackground hold
 * different values. Theme.kt assigns FlavourCewePalette, so these colours apply only after that
 * assignment is changed to this object.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.ui.graphics.Color

object FlavourDmPalette : ColorsPalette {

    //color_primary
    private val ColorPrimary = Color(0xFF0E204E)

    //color_secondary
    private val ColorSecondary = Color(0xFF0094DC)

    //color_tertiary
    private val ColorTertiary = Color(0xFFE6E6E6)

    //color_accentVariant
    private val ColorAccentVariant = Color(0xFFFFCB56)

    //color_accent
    private val ColorAccent = Color(0xFFFBF0C1)

    //background
    private val ColorBackground = Color(0xFFFFFFFF)

    //text_primary
    private val TextPrimary = Color(0xFF333333)

    //text_accent
    private val TextAccent = Color(0xFF838383)

    //divider_primary
    private val DividerPrimary = Color(0xFFA6B7BE)

    //container
    private val Container = Color(0xFFF8F2F2)

    //surface
    private val Surface = Color(0xFFFFFFFF)

    //onBackground
    private val OnBackground = Color(0xFF0094DC)


    override val colorPrimary: Color
        get() = ColorPrimary

    override val colorSecondary: Color
        get() = ColorSecondary

    override val colorTertiary: Color
        get() = ColorTertiary

    override val colorAccentVariant: Color
        get() = ColorAccentVariant

    override val colorAccent: Color
        get() = ColorAccent

    override val colorBackground: Color
        get() = ColorBackground

    override val textPrimary: Color
        get() = TextPrimary

    override val textAccent: Color
        get() = TextAccent

    override val dividerPrimary: Color
        get() = DividerPrimary

    override val container: Color
        get() = Container

    override val surface: Color
        get() = Surface

    override val onBackground: Color
        get() = OnBackground

}
