/*
 * Overlays a centered, indeterminate spinner on an Activity's window. The constructor adds a
 * full-size RelativeLayout holding a hidden ProgressBar to the root view. show and hide then
 * toggle its visibility and the window's not-touchable flag, so touches are blocked while it
 * shows. Every step catches exceptions and only prints them.
 */
package com.mitenia.hybridft.core.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout

class ProgressBarHelper(context: Context) {
    private var mProgressBar: ProgressBar? = null
    private var mContext: Context? = null

    init {
        try {
            mContext = context
            // This cast throws for a non-Activity context, which leaves mProgressBar null. Later
            // show and hide calls then fail and only print the error.
            val activity = context as Activity
            val view = activity.findViewById<View>(android.R.id.content)
            val viewGroup = view.rootView as ViewGroup
            mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge)
            mProgressBar!!.isIndeterminate = true
            val params =
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val rl = RelativeLayout(context)
            rl.gravity = Gravity.CENTER
            rl.addView(mProgressBar)
            mProgressBar!!.visibility = View.GONE
            viewGroup.addView(rl, params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show() {
        try {
            val activity = mContext as Activity
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            mProgressBar!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hide() {
        try {
            val activity = mContext as Activity
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // This hides with INVISIBLE, not the initial GONE; the overlay layout stays attached
            // either way.
            mProgressBar!!.visibility = View.INVISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
