package com.mitenia.hybridft.core.base

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mitenia.hybridft.core.util.ProgressBarHelper

/**
 * The basic activity that contains the base functionality
 * to be followed by the other activities.
 */
abstract class BaseActivity : AppCompatActivity() {


    /**
     * Stays null until onCreate runs. Before that, startLoading and stopLoading do nothing.
     */
    private var mProgressBarHelper : ProgressBarHelper? = null

    /**
     * OnCreate we also initialize the [mProgressBarHelper]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressBarHelper = ProgressBarHelper(this)
    }

    /**
     * Apply the override on the configuration
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Stop showing the loader
     */
    fun stopLoading() {
        mProgressBarHelper?.hide()
    }

    /**
     * Start showing the loader
     */
    fun startLoading() {
        mProgressBarHelper?.show()
    }

    /**
     * @param color Color string
     * Parse the color string and return an int
     * representing the color.
     */
    fun getColor(color : String) : Int {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(color)

    }

    /**
     * Typeface of the [view] is initialized here using the [fontName]
     * and [fontSize]
     */
    fun setTextViewStyle(
            view: TextView,
            fontName: String,
            fontSize: Float,
            textColor: Int,
            alpha: Float = 1.0f) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        // TextView.textSize is in scaled pixels (sp).
        view.textSize = fontSize
        view.alpha = alpha
    }

    /**
     * Builds a typeface from the [fontName] provided
     */
    fun getTypeFace(fontName: String): Typeface {
        // The font file is read from assets/fonts/ and a new Typeface is built on every call.
        // Nothing is cached.
        return Typeface.createFromAsset(assets, "fonts/$fontName")
    }

    private fun processIntent(intent: Intent) {
    }
}
