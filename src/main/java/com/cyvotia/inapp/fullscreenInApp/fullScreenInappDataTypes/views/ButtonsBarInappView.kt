/*
 * Builds a bar of one or two styled buttons from ButtonsBarData and wires each click to the action
 * at the same index. The constructor sizes a spacer view and sets text options on the configured
 * buttons. setButtonConstraints then picks layout params from the button count, orientation and
 * layoutWidth, and adds the views. It applies a ConstraintSet for the single, horizontal-pair or
 * vertical-pair case, then styles the buttons and binds clicks. Every ConstraintSet clones the
 * current children, so views must have ids and be added before it runs. In the vertical pair, a
 * one-shot global layout listener makes both buttons equally wide after the first layout.
 */
package com.cyvotia.inapp.fullscreenInApp.fullScreenInappDataTypes.views

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cyvotia.core.R
import com.cyvotia.inapp.ButtonIamCta
import com.cyvotia.inapp.fullscreenInApp.ButtonNumber
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ButtonsBarData
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ButtonsBarLayoutWidth
import com.cyvotia.inapp.fullscreenInApp.fullScreenInappModelData.ButtonsBarOrientation
import com.cyvotia.inapp.utils.ButtonUtils
import com.cyvotia.inapp.utils.extensions.dpToPx

internal class ButtonsBarInappView(context: Context, val data: ButtonsBarData, private val actions: List<() -> Unit>?) :
    ConstraintLayout(context) {
    /**
     * Gap between the two buttons; it is added to the layout only in the Dual case.
     */
    private var spacingLayout = View(context)
    private var isVertical: Boolean = true

    /**
     * Two buttons always exist and get R.style.InAppButton through both the theme wrapper and the
     * default style argument; a single-button bar never attaches the second.
     */
    private var buttons: Array<android.widget.Button> =
        arrayOf(
            android.widget.Button(ContextThemeWrapper(context, R.style.InAppButton), null, R.style.InAppButton),
            android.widget.Button(ContextThemeWrapper(context, R.style.InAppButton), null, R.style.InAppButton)
        )

    /**
     * Start and end margin of the buttons against the parent edges in the constraint sets.
     */
    private val containerPadding = ViewSizes.getContentPadding()

    private var buttonNumber: ButtonNumber

    init {
        // Must be set before setButtonConstraints, which reads it to choose both the params and
        // the constraint branch.
        isVertical = shouldChangeToVerticalAlignment()
        // Any count other than one is treated as Dual.
        buttonNumber = if (data.buttonCtaData.size == 1) {
            ButtonNumber.Single
        } else {
            ButtonNumber.Dual
        }

        val constraintLayoutSpacingParam: ConstraintLayout.LayoutParams

        val spacing = dpToPx(data.buttonSpacing)

        this.setPadding(0, 0, 0, 0)

        // With spacing 16, a vertical bar gets a 16 by 16 spacer and a horizontal bar a 16 by 2
        // one, since only its extent along the chain matters.
        constraintLayoutSpacingParam = if (isVertical){
            ConstraintLayout.LayoutParams(spacing, spacing)
        }
        else {
            ConstraintLayout.LayoutParams(spacing, 2)
        }

        constraintLayoutSpacingParam.setMargins(0,0,0,0)

        spacingLayout.layoutParams = constraintLayoutSpacingParam

        // ConstraintSet.connect refers to views by id, so the spacer and each button need one
        // before the constraints are built.
        spacingLayout.id = generateViewId()

        // Only the first data.buttonCtaData.size buttons get these settings; text size is in dip
        // and falls back to DEFAULT_TEXT_SIZE when unset.
        for ((i, button) in data.buttonCtaData.withIndex()) {

            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,button.displayButton.textSize ?: DEFAULT_TEXT_SIZE)
            buttons[i].id = generateViewId()

            buttons[i].isAllCaps = false
            buttons[i].gravity = Gravity.CENTER
            // One line with an end ellipsis keeps a long label from making the button taller.
            buttons[i].maxLines = 1

            buttons[i].letterSpacing = 0.0f

            buttons[i].ellipsize = TextUtils.TruncateAt.END
        }

        this.clipChildren = false
        this.clipToPadding = false

        setButtonConstraints()
    }

    private fun shouldChangeToVerticalAlignment(): Boolean {
        return data.orientation == ButtonsBarOrientation.VERTICAL
    }

    private fun setButtonConstraints() {
        val button1 = buttons[0]
        val button2 = buttons[1]

        val LayoutParams1: ConstraintLayout.LayoutParams
        val LayoutParams2: ConstraintLayout.LayoutParams

        // A horizontal pair always uses width 0 so the chain splits the row. A vertical pair
        // stretches only when layoutWidth is FULL, while a single button stretches unless it is
        // WRAP.
        if (data.buttonCtaData.size > 1) {
            if(!isVertical){
                LayoutParams1 = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                LayoutParams2 = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
            else{
                val width = if (data.layoutWidth == ButtonsBarLayoutWidth.FULL)
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                else
                    ConstraintLayout.LayoutParams.WRAP_CONTENT

                LayoutParams1 = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                LayoutParams2 = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        else{
            val width = if (data.layoutWidth == ButtonsBarLayoutWidth.WRAP)
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            else
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

            LayoutParams1 = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            LayoutParams2 = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }

        button1.layoutParams = LayoutParams1
        button2.layoutParams = LayoutParams2

        // Views are added before their constraint set is built, because clone copies constraints
        // only for views that are already children.
        when (buttonNumber) {

            ButtonNumber.Single -> {
                this.addView(button1)
                setSingleButtonConstraints()
                button1.text = data.buttonCtaData[0].displayButton.text
            }

            ButtonNumber.Dual -> {
                this.addView(button1)
                this.addView(spacingLayout)
                this.addView(button2)

                if(isVertical){
                    setDoubleButtonConstraintsVertical()
                }
                else{
                    setDoubleButtonConstraintsHorizontal()
                }
                button1.text = data.buttonCtaData[0].displayButton.text
                button2.text = data.buttonCtaData[1].displayButton.text
            }

            else -> {}
        }

        setButtonStyle()
    }

    /**
     * Pins the button between both parent edges using the padding as margin; no vertical
     * constraint is set, so it sits at the top.
     */
    private fun setSingleButtonConstraints() {
        val constraintSet = ConstraintSet()
        val button = buttons[0]

        constraintSet.clone(this)

        constraintSet.connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, containerPadding)

        constraintSet.connect(button.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, containerPadding)

        constraintSet.applyTo(this)
    }

    private fun setDoubleButtonConstraintsHorizontal() {
        val button1 = buttons[0]
        val button2 = buttons[1]

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        constraintSet.connect(button1.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, containerPadding)

        // These mutual START and END links form a chain of button1, spacer and button2; with width
        // 0, each button takes half of the row left after the spacer and padding.
        constraintSet.connect(button1.id, ConstraintSet.END, spacingLayout.id, ConstraintSet.START)

        constraintSet.connect(spacingLayout.id, ConstraintSet.START, button1.id, ConstraintSet.END)

        constraintSet.connect(spacingLayout.id, ConstraintSet.END, button2.id, ConstraintSet.START)

        constraintSet.connect(button2.id, ConstraintSet.START, spacingLayout.id, ConstraintSet.END)

        constraintSet.connect(button2.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, containerPadding)

        constraintSet.applyTo(this)
    }

    private fun setDoubleButtonConstraintsVertical() {
        val button1 = buttons[0]
        val button2 = buttons[1]

        // After the first layout, the narrower button takes the wider one's width so the stacked
        // buttons match; the listener removes itself so this runs once.
        this.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    this@ButtonsBarInappView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val button1Width = button1.measuredWidth
                    val button2Width = button2.measuredWidth

                    if (button1Width > button2Width) {
                        button2.width = button1.width
                    } else if (button2Width > button1Width) {
                        button1.width = button2.width
                    }
                }
            }
        )

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // These links form a vertical chain from the parent top through button1, the spacer and
        // button2 to the parent bottom.
        constraintSet.connect(button1.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

        constraintSet.connect(button1.id, ConstraintSet.BOTTOM, spacingLayout.id, ConstraintSet.TOP)

        constraintSet.connect(spacingLayout.id, ConstraintSet.TOP, button1.id, ConstraintSet.BOTTOM)

        constraintSet.connect(spacingLayout.id, ConstraintSet.BOTTOM, button2.id, ConstraintSet.TOP)

        constraintSet.connect(button2.id, ConstraintSet.TOP, spacingLayout.id, ConstraintSet.BOTTOM)

        constraintSet.connect(button2.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        constraintSet.connect(button1.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, containerPadding)

        constraintSet.connect(button1.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, containerPadding)

        // button2 takes button1's horizontal edges, so with WRAP width it is centred under button1
        // and with MATCH_CONSTRAINT it gets the same span.
        constraintSet.connect(button2.id, ConstraintSet.START, button1.id, ConstraintSet.START)

        constraintSet.connect(button2.id, ConstraintSet.END, button1.id, ConstraintSet.END)

        constraintSet.applyTo(this)
    }

    private fun setButtonStyle(){
        // Iterates only over the configured buttons, so index i ties each button to the CTA data
        // and to actions[i].
        for ((i, button) in data.buttonCtaData.withIndex()){

            ButtonUtils.setBackgroundRipple(buttons[i], button, button.displayButton.textSize ?: DEFAULT_TEXT_SIZE)

            buttons[i].setOnClickListener{
                // With a null actions list, the click does nothing.
                actions?.get(i)?.invoke()
            }
        }
    }

    companion object {
        const val DEFAULT_SPACING = 5

        /**
         * Fallback text size in dip when displayButton.textSize is null; it is used both for the
         * text and for the ripple styling.
         */
        const val DEFAULT_TEXT_SIZE = 22.0f
    }
}
