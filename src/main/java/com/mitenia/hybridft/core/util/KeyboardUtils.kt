package com.mitenia.hybridft.core.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Reports soft keyboard show and hide changes from global layout passes; instances are created
 * only through addKeyboardToggleListener.
 */
class KeyboardUtils private constructor(
    rootView: View,
    listener: SoftKeyboardToggleListener
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val SCREEN_DENSITY: Float
    private val mRootView // reference to outer View
            : View
    private var mCallback //callback
            : SoftKeyboardToggleListener?
    private var prevValue // true - if soft keyboard is displayed
            : Boolean? = null

    init {
        mCallback = listener
        // rootView must be a ViewGroup with at least one child; its first child is the view
        // watched.
        mRootView = (rootView as ViewGroup).getChildAt(0)
        mRootView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // System density turns the pixel height difference into dp for the threshold check.
        SCREEN_DENSITY = Resources.getSystem().displayMetrics.density
    }

    override fun onGlobalLayout() {
        // visible frame of the window, excluding the area covered by the keyboard
        val r = Rect()
        mRootView.getWindowVisibleDisplayFrame(r)
        // Example: root height 2000 px, visible frame 1200 px gives 800 px; at density 2.75 that
        // is about 291 dp, above 200, so shown.
        val heightDiff = mRootView.rootView.height - (r.bottom - r.top)
        val isSoftKeyboardShown = heightDiff / SCREEN_DENSITY > MIN_VIEW_HEIGHT

        // to avoid two callbacks
        if (mCallback != null && (prevValue == null || isSoftKeyboardShown != prevValue)) {
            prevValue = isSoftKeyboardShown
            if (mCallback != null) mCallback!!.onToggleSoftKeyboard(isSoftKeyboardShown)
        }
    }

    private fun removeListener() {
        // Clearing the callback makes any later onGlobalLayout call report nothing.
        mCallback = null
        mRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    /**
     * Callback interface to keep the state of Keyboard
     */
    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }

    companion object {

        // min distance between visible View and Keyboard to say that the keyboard is open
        private const val MIN_VIEW_HEIGHT = 200

        // Holder to maintain list of Registered listeners
        private val sListenerMap: HashMap<SoftKeyboardToggleListener, KeyboardUtils> = HashMap()
        fun addKeyboardToggleListener(
            rootView: View,
            listener: SoftKeyboardToggleListener
        ) {
            // Adding the same listener again first detaches its old instance, so one listener
            // never has two observers.
            removeKeyboardToggleListener(listener)
            sListenerMap[listener] = KeyboardUtils(rootView, listener)
        }

        private fun removeKeyboardToggleListener(listener: SoftKeyboardToggleListener) {
            if (sListenerMap.containsKey(listener)) {
                val theView: KeyboardUtils? = sListenerMap[listener]
                theView?.removeListener()
                sListenerMap.remove(listener)
            }
        }

        fun removeAllKeyboardToggleListeners() {
            // removeListener does not modify the map, so iterating its keys here is allowed; the
            // map is cleared afterwards.
            for (l in sListenerMap.keys) sListenerMap[l]?.removeListener()
            sListenerMap.clear()
        }

        /**
         * Manually closes the keyboard
         */
        fun dismissKeyboardImplicitly(view: View) {
            val imm = view.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses this view's window token, so the view must be attached for the hide to apply.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
