/*
 * Text view that takes its color, typeface, size and alpha from a font definition chosen by the
 * adapterFontStyle XML attribute. The init block reads the attribute before it applies the style,
 * because the lookup depends on that string. The typeface is loaded from the app's assets under
 * fonts/ by file name, every time a style is applied.
 */
package com.mitenia.hybridft.utils

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.whitelabel.FontConstants

class AdapterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    enum class FontStyle(val value: String) {
        BODY("body"),
        TITLE("title"),
        HEADING("heading"),
        SUBHEADINGHIGHLIGHTED("subheadingHighlighted"),
        SUBHEADING("subHeading"),
        SUBHEADINGDISABLED("subheadingDisabled")
    }

    private var adapterFontStyle: String? = null

    init  {
        attrs?.let {
            retrieveAttributes(it)
        }
        applyCustomStyle()
    }

    private fun retrieveAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdapterTextView)

        adapterFontStyle =
            typedArray.getString(R.styleable.AdapterTextView_adapterFontStyle)

        // Recycling hands the typed array back for reuse, so it must come after the attribute is
        // read.
        typedArray.recycle()
    }

    private fun applyCustomStyle() {
        // There is no branch for HEADING. So "heading", like a missing or unknown value, gives
        // null and leaves the default text appearance unchanged.
        val font = when (adapterFontStyle) {
            FontStyle.BODY.value -> FontConstants.Fonts.body()
            FontStyle.TITLE.value -> FontConstants.Fonts.title()
            FontStyle.SUBHEADINGHIGHLIGHTED.value -> {
                FontConstants.Fonts.subheadingHighlighted()
            }
            FontStyle.SUBHEADING.value -> FontConstants.Fonts.subHeading()
            FontStyle.SUBHEADINGDISABLED.value -> {
                FontConstants.Fonts.subheadingDisabled()
            }
            else -> {
                null
            }
        }
        font?.let {
        setTextColor(it.color)
        typeface = getTypeFace(it.fontName)
        textSize = it.fontSize
        alpha = it.alpha
        }
    }

    private fun getTypeFace(fontName: String): Typeface {
        return Typeface.createFromAsset(context?.assets,"fonts/${fontName}")
    }

}
