/*
 * Declares an empty class with no members, state or behavior.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

class NewsLetterComposable
