package us.zoom.proguard

import com.google.android.material.dialog.InsetDialogOnTouchListener

/**
 * Touch listener of a dialog's decor view whose background is inset: a touch on the inset margin
 * is outside the visible dialog, so it cancels the dialog as an outside touch would. Material's
 * listener for its own inset alert dialogs does exactly that.
 */
typealias OutsideTouchListener = InsetDialogOnTouchListener
