/*
 * Enum of device kinds, with lowercase constant names.
 */
package com.mitenia.hybridft.core.util

/*
* Device Types
*/
enum class DeviceType {
    light, lightstrip, thermostat, lock, camera, waterPurifier
}
