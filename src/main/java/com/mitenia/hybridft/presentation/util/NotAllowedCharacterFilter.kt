/*
 * An input filter that removes every character listed in disallowedCharacters from inserted text
 * and keeps the others in order.
 */
package com.mitenia.hybridft.presentation.util

import android.text.InputFilter
import android.text.Spanned

class NotAllowedCharacterFilter(private val disallowedCharacters: String) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        val filtered = StringBuilder()

        for (index in start until end) {
            val char = source[index]
            if (disallowedCharacters.indexOf(char) == -1) {
                filtered.append(char)
            }
        }

        // This is always a new plain String, which drops spans. Inserting "a#b" with "#"
        // disallowed gives "ab".
        return filtered.toString()
    }
}
