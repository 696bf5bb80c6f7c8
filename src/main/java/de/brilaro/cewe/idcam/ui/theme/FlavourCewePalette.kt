/*
 * Fixed colour set for one app flavour. Private constants hold the ARGB values, and each
 * ColorsPalette property returns its constant through a getter. IDCamTheme assigns this object
 * directly when building its colour scheme, so edits here change the app's colours and its status
 * bar.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Singleton whose colours are created once, when the object is first accessed; nothing changes
 * them afterwards.
 */
object FlavourCewePalette : ColorsPalette {

    //color_primary
    private val ColorPrimary = Color(0xFFC30C15)

    //color_secondary
    private val ColorSecondary = Color(0xFF0094DC)

    //color_tertiary
    private val ColorTertiary = Color(0xFFE6E6E6)

    //color_accent
    private val ColorAccent = Color(0xFFFBF0C1)

    //color_accentVariant
    private val ColorAccentVariant = Color(0xFFFFCB56)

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
    private val Surface = Color(0xFFC30C15)

    //onBackground
    private val OnBackground = Color(0xFFFFFFFF)


    override val colorPrimary: Color
        get() = ColorPrimary

    override val colorSecondary: Color
        get() = ColorSecondary

    override val colorTertiary: Color
        get() = ColorTertiary

    override val colorAccent: Color
        get() = ColorAccent

    override val colorAccentVariant: Color
        get() = ColorAccentVariant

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

    /**
     * Shares ColorPrimary's value, so Material surfaces use the primary colour, and Theme.kt draws
     * text on them with textPrimary as onSurface.
     */
    override val surface: Color
        get() = Surface
    override val onBackground: Color
        get() = OnBackground


}
