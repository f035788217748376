package com.cyvotia.inapp.components

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent

/**
 * The dialog that in-app messages show in. It tells apart a close by the back button and by a
 * touch outside, which a plain cancel listener can't.
 */
class CopilotDialog(activity: Activity) : Dialog(activity) {

    private var onBackPressedAction: (() -> Unit)? = null
    private var onTouchOutsideAction: (() -> Unit)? = null
    private var cancelable = true

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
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
        super.onBackPressed()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Dialog answers true exactly when the touch outside closed it.
        val closed = super.onTouchEvent(event)
        if (closed) onTouchOutsideAction?.invoke()
        return closed
    }
}
