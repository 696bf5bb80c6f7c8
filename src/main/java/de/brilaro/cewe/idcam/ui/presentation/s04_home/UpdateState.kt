/*
 * Declares four update states; ordinals follow declaration order, NONE first and REQUIRED last.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

enum class UpdateState {
    NONE,
    OPTIONAL_OFFERED,
    OPTIONAL_CONFIRMED,
    REQUIRED
}
