/*
 * Sealed hierarchy with exactly two singleton cases, so `when` over it can be exhaustive without
 * `else`.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration

sealed class RegisterScreenOverlay {
    data object Privacy: RegisterScreenOverlay()

    data object NewsLetter: RegisterScreenOverlay()
}
