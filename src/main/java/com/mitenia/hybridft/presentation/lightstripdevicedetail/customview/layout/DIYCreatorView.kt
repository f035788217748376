/*
 * Hosts an inflated creator layout and replaces its title, subtitle and start-button text with
 * values read from XML attributes through the CustomBottomBar styleable.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.ViewDiyCreatorBinding

class DIYCreatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers run before init, so the layout is inflated and attached here before
     * applyAttributes writes into its views; it is public so callers can reach the child views.
     */
    val binding = ViewDiyCreatorBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomBar)

        val title = typedArray.getString(R.styleable.CustomBottomBar_title)
        val subtitle = typedArray.getString(R.styleable.CustomBottomBar_subTitle)
        val buttonTitle = typedArray.getString(R.styleable.CustomBottomBar_buttonTitle)

        // A null or empty attribute leaves the text from the inflated layout in place rather than
        // blanking it.
        if (title != null && title != "") {
            binding.titleText.text = title
        }
        if (subtitle != null && subtitle != "") {
            binding.subtitleText.text = subtitle
        }
        if (buttonTitle != null && buttonTitle != "") {
            binding.startButton.text = buttonTitle
        }
    }
}
