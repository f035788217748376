/*
 * Builds a modal dialog from one layout with a title, an optional message, an optional alert image
 * and two buttons, and sends each button click to a CustomDialogListener after closing the dialog.
 * The constructor finds the views, fills them and attaches the listeners once. show then displays
 * the dialog as built, and OKButtonShow hides the left button before displaying it. getPopup keeps
 * a single shared instance. The dismiss listener set at the end of init clears that instance, so
 * any dismissal lets getPopup build a new dialog.
 */
package com.mitenia.hybridft.presentation.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mitenia.hybridft.R

/**
 * When image is -1, the layout's own drawable is kept. When a button text is null, the layout's
 * own label is kept.
 */
class CustomDialog(
    private val context: Context,
    title: String,
    message: String,
    leftButtonText: String?,
    rightButtonText: String?,
    mListener: CustomDialogListener,
    shouldShowAlert: Boolean = false,
    image: Int = -1
) {
    private val dialog: Dialog
    private var txtMessage: TextView
    private var txtTitle: TextView
    private var leftButton: Button
    private var rightButton: Button
    private var imageAlert: AppCompatImageView

    interface CustomDialogListener {
        fun leftButtonClicked()
        fun rightButtonClicked()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    init {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the view is attached only through setContentView.
        val view = inflater.inflate(R.layout.custom_dialog_layout, null, false)
        dialog.setContentView(view)
        txtMessage = view.findViewById(R.id.txtMessage)
        txtTitle = view.findViewById(R.id.txtTitle)
        leftButton = view.findViewById(R.id.leftButton)
        rightButton = view.findViewById(R.id.rightButton)
        imageAlert = view.findViewById(R.id.ivAlert)
        // Visibility depends only on shouldShowAlert, so an image that is passed while this flag
        // is false is set but stays hidden.
        if (shouldShowAlert)
            imageAlert.visibility = View.VISIBLE
        else
            imageAlert.visibility = View.GONE
        txtTitle.text = title
        // A transparent window lets the layout's own background show in place of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (image!=-1){
            imageAlert.setImageResource(image)
        }

        // Each button closes the dialog before it calls the listener.
        rightButton.setOnClickListener {
            dismiss()
            mListener.rightButtonClicked()
        }

        // Only an empty message hides the text view. The message is set in either case.
        if (TextUtils.isEmpty(message)) {
            txtMessage.visibility = View.GONE
        } else {
            txtMessage.visibility = View.VISIBLE
        }
        txtMessage.text = message

        leftButton.setOnClickListener {
            dismiss()
            mListener.leftButtonClicked()
        }

        if (leftButtonText != null) {
            leftButton.text = leftButtonText
        }
        if (rightButtonText != null) {
            rightButton.text = rightButtonText
        }
        // Clearing the shared instance on dismiss lets the next getPopup build a new dialog.
        // Without it, getPopup keeps returning this one to callers with the same context.
        dialog.setOnDismissListener { instance = null }
    }

    fun show() {
        dialog.show()
    }

    /**
     * Nothing makes the left button visible again, so a later show on this instance keeps it
     * hidden.
     */
    fun OKButtonShow() {
        leftButton.visibility = View.GONE
        dialog.show()
    }

    companion object {
        /**
         * This one slot is shared by every getPopup caller, whatever listener or texts they pass.
         */
        private var instance: CustomDialog? = null

        fun getPopup(
            context: Context,
            title: String,
            message: String?,
            leftButtonText: String?,
            rightButtonText: String?,
            mListener: CustomDialogListener,
            shouldShowAlert: Boolean = false,
            image: Int = -1
        ): CustomDialog {

            // While a dialog for this context is held, every call returns it unchanged and ignores
            // all its other arguments. One held for another context (its activity destroyed while
            // it showed, so its dismiss listener never ran) is replaced. A null message throws here.
            instance?.takeIf { it.context === context } ?: run {
                instance = CustomDialog(
                    context,
                    title,
                    message!!,
                    leftButtonText,
                    rightButtonText,
                    mListener,
                    shouldShowAlert,
                    image
                )

            }
            // This is never null here, because the branch above assigns it whenever no instance is
            // kept for this context.
            return instance!!
        }
    }

}
