/*
 * Holds string keys, status words and numeric settings used across the app, plus two input
 * validators. The keys are plain strings and nothing keeps them unique. Constants with equal
 * values therefore name the same entry wherever they are used as keys. isEmailValid treats null or
 * blank input as valid and otherwise applies the address pattern from PatternsCompat. A caller
 * that requires an address must check for emptiness separately.
 */
package com.mitenia.hybridft.presentation.util

import androidx.core.util.PatternsCompat
import java.util.regex.Pattern

object StringConstants {
    const val ACCESS_TOKEN = "access_token"
    const val REFRESH_TOKEN = "refresh_token"


    //Constants for temp digits of otp pin verification
    const val OTP_1 = "digit1"
    /**
     * PIN_1 to PIN_6 below reuse these same digit values, so an OTP digit and a PIN digit stored
     * under matching keys overwrite each other.
     */
    const val OTP_2 = "digit2"
    const val OTP_3 = "digit3"
    const val OTP_4 = "digit4"
    const val OTP_5 = "digit5"
    const val OTP_6 = "digit6"
    const val OTP_ARRAY_SIZE = 5

    // Constants for temp digits of pin created or login
    const val PIN_1 = "digit1"
    const val PIN_2 = "digit2"
    const val PIN_3 = "digit3"
    const val PIN_4 = "digit4"
    const val PIN_5 = "digit5"
    const val PIN_6 = "digit6"
    const val PIN_ARRAY_SIZE = 5

    // Constants for re-entered pin
    const val RE_PIN_1 = "redigit1"
    const val RE_PIN_2 = "redigit2"
    const val RE_PIN_3 = "redigit3"
    const val RE_PIN_4 = "redigit4"
    const val RE_PIN_5 = "redigit5"
    const val RE_PIN_6 = "redigit6"

    const val VALID_PHONE_NUMBER = "validPhone"
    const val IS_BIOMETRIC_ENABLE = "is_biometric_enable"
    const val INVALID_PIN_COUNT = "invalid_pin_count"
    const val LAST_INVALID_ATTEMPT_TIME = "last_invalid_attempt_time"
    const val SAVE_PIN = "save_pin"
    const val IS_FROM_CHANGE_PIN = "isFromChangePIN"
    const val DEVICE_DATA = "deviceData"
    const val CHECK_PIN_VALIDITY = "validity"
    const val CHECK_PIN_MATCH = "match"
    const val INVALID_PHONE_NUMBER = "inValidPhone"
    const val ICON_NAME = "iconName"

    const val INVALID_EMAIL = "inValidEmail"
    const val VALID_EMAIL = "validEmail"
    const val VALID_LAST_NAME = "validLastName"
    const val INVALID_LAST_NAME = "inValidLastName"
    const val EMPTY = "empty"


    // Constants for user profile
    const val USER_PHONE = "user_phone"
    const val USER_PHONE_COUNTRY_CODE = "user_phone_country_code"
    const val USER_PIN = "user_pin"
    const val USER_UUID = "user_uuid"
    const val USER_EMAIL = "user_email"
    const val USER_FIRST_NAME = "user_first_name"
    const val USER_LAST_NAME = "user_last_name"
    const val USER_NAME = "user_name"
    const val OTP_ERROR = "otp_error"

    const val IS_INTRO_COMPLETED = "is_intro_completed"
    const val PROFILE_IMAGE = "profile_image"

    const val AUTOMATION ="AUTOMATION"
    const val ROUTINE ="ROUTINE"
    const val SCENE ="SCENE"
    const val EDIT ="EDIT"
    const val SCENE_TYPE ="sceneType"

    const val BUNDLE_KEY_ROOM_NAME = "room_name"


    const val RING = "ring"
    const val YALELOCK = "yalelock"

    //PhilipsDevice
    const val PHILIPS_HUE = "philips_hue"

    //Honeywell
    const val HONEYWELL = "honeywell"

    //models
    const val Error_Response = "error"
    const val Success_Response = "success"
    const val Updated_Response = "updated"

    const val YALE_LOCK_PIN = 4

    const val EXIT_DELAY = 3000

    // DT constants
    const val BaseTypeBoolean = "boolean"
    const val BaseTypeDecimal = "decimal"
    const val BaseTypeInteger = "integer"
    const val BaseTypeString = "string"


    /**
     * Check if email is valid, returns true if valid or null/blank
     */
    fun isEmailValid(email: String?): Boolean =
        email.isNullOrBlank() || PatternsCompat.EMAIL_ADDRESS.matcher(email.toString()).matches()

    /**
     * Check if phone no is valid, returns true if valid
     */
    fun isValidMobile(phone: String?): Boolean {
        // The null check runs first and short-circuits. Pattern.matches needs the whole string to
        // be digits, so "+123456789" and "12 345 678" fail. The length check then rejects 8 or 10
        // digits.
        return phone != null && Pattern.matches("[0-9]+", phone) && phone.length == 9

    }

}
