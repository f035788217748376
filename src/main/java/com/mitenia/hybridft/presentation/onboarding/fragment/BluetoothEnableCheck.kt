/*
 * Zero-argument callback that asks the screen to enable Bluetooth. It does so only when Bluetooth
 * is off and the validation message contains the ble_not_avail string; otherwise it does nothing.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import com.mitenia.hybridft.R

internal class BluetoothEnableCheck(private val screen: FTSetupScreen, private val validationMessage: String) :
        Function0<Unit> {
    override fun invoke() {
        if (!screen.isBluetoothEnabled()) {
            if (validationMessage.contains(screen.getString(R.string.ble_not_avail))) {
                screen.enableBluetooth()
                return
            }
        }
    }
}
