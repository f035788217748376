/*
 * A ScrollView that never intercepts touches, so children get every gesture first and it scrolls
 * only on touches they leave unconsumed.
 */
package com.mitenia.hybridft.presentation.util

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
