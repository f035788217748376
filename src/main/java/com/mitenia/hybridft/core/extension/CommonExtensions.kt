package com.mitenia.hybridft.core.extension

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.MutableLiveData
import com.mitenia.hybridft.R

/**
 * On older Android versions, Log.isLoggable rejects tags longer than 23 characters.
 */
const val MAX_LENGTH = 23

/** ViewModel Extension function
 *
 */
val Any.TAG: String
    get() {
        val javaClass: String = this.javaClass.simpleName
        // A 30-character class name keeps only its first 23 characters; anonymous classes give an
        // empty tag.
        if (javaClass.count() > MAX_LENGTH) {
            return javaClass.substring(0, MAX_LENGTH)
        }
        return javaClass
    }

/**
 * String Extension function
 *
 */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { it.lowercase().capitalize()}

/**
 * Shows a dialog with the common alert layout and an OK button that dismisses it.
 */
fun showAlert(context: Context, title: String, message: String) {
    val builder = AlertDialog.Builder(context)
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // There is no parent here, so the dialog hosts the view and root layout params from the XML
    // are ignored.
    val view = inflater.inflate(R.layout.dialog_common_alert, null)
    view.findViewById<TextView>(R.id.tv_alert_app_name).text = title
    view.findViewById<AppCompatTextView>(R.id.tv_alert_message).text = message
    builder.setView(view)
    builder.setTitle("")
    val dialog = builder.create()
    // Captures the dialog created above, so OK dismisses this very dialog.
    view.findViewById<Button>(R.id.btn_alert_ok).setOnClickListener {
        dialog?.dismiss()
    }
    dialog?.show()
}

/**
 * Context Extension function
 *
 */
fun Context.showAlertDialog(
    title: String,
    message: String,
    cancelable: Boolean = false,
    cancelableTouchOutside: Boolean = false,
    builderFunction: AlertDialog.Builder.() -> Any
) {
    val builder = AlertDialog.Builder(this)
    // Runs before create so buttons it adds are included; the title and message set below replace
    // any from the builder.
    builderFunction(builder)
    val dialog = builder.create()
    // A blank title keeps whatever title the builder set.
    if (title.isNotBlank()) {
        dialog.setTitle(title)
    }
    dialog.setMessage(message)
    // Both default to false, so back and outside taps do nothing; the dialog needs a button to
    // close.
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(cancelableTouchOutside)
    dialog.show()
}

/**
 * AlertDialog.Builder extension function for positive alert dialog button
 *
 */
fun AlertDialog.Builder.positiveButton(text: String = "OK", handleClick: (which: Int) -> Unit = {}) {
    this.setPositiveButton(text) { _, which -> handleClick(which) }
}

/**
 * AlertDialog.Builder extension function for negative alert dialog button
 *
 */
fun AlertDialog.Builder.negativeButton(text: String = "CANCEL", handleClick: (which: Int) -> Unit = {}) {
    this.setNegativeButton(text) { _, which -> handleClick(which) }
}

/**
 * AlertDialog.Builder extension function for neutral alert dialog button
 *
 */
fun AlertDialog.Builder.neutralButton(text: String, handleClick: (which: Int) -> Unit = {}) {
    this.setNeutralButton(text) { _, which -> handleClick(which) }
}

/**
 * ViewModel Extension function to set default value
 */
fun <T> MutableLiveData<T>.default(initialValue: T) = apply { setValue(initialValue) }
