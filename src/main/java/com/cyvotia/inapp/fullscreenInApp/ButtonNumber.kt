/*
 * Whether a message shows one button or two.
 */
package com.cyvotia.inapp.fullscreenInApp

enum class ButtonNumber {
    Single,
    Dual
}
