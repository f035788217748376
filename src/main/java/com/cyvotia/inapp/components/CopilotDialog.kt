/*
 * Extends Dialog with a transparent background, full width and separate callbacks for back press
 * and touch outside. The cancelable flag is mirrored locally, so back press fires its action only
 * when the dialog may be cancelled.
 */
package com.cyvotia.inapp.components

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * The dialog that in-app messages show in. It tells apart a close by the back button and by a
 * touch outside, which a plain cancel listener can't.
 */
class CopilotDialog(activity: Activity) : Dialog(activity) {

    private var onBackPressedAction: (() -> Unit)? = null
    private var onTouchOutsideAction: (() -> Unit)? = null
    /**
     * Mirrors the value passed to setCancelable and starts true, like Dialog's default.
     */
    private var cancelable = true

    init {
        // Transparent, so the message's own view supplies the visible shape and colour.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
        // A floating window wraps its content, and the messages' full-width views give it none.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setOnBackPressedAction(action: () -> Unit) {
        onBackPressedAction = action
    }

    fun setOnTouchOutsideAction(action: () -> Unit) {
        onTouchOutsideAction = action
    }

    override fun setCancelable(flag: Boolean) {
        cancelable = flag
        super.setCancelable(flag)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (cancelable) onBackPressedAction?.invoke()
        // super still runs, so Dialog itself decides whether to cancel.
        super.onBackPressed()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Dialog answers true exactly when the touch outside closed it.
        val closed = super.onTouchEvent(event)
        if (closed) onTouchOutsideAction?.invoke()
        return closed
    }
}
