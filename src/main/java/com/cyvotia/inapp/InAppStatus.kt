/*
 * A two-state switch for in-app messaging.
 */
package com.cyvotia.inapp

enum class InAppStatus {
    Enabled,
    Disabled
}
