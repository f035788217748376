/*
 * Checks user-entered form text (email, password, address parts, names, zip codes) against blank,
 * leading-space, pattern and length rules drawn from shared constant objects. Most checks return a
 * FormValidationResult: Success(true) on a pass, or Error(false, message) where the message is the
 * toString of a fresh HashMap pairing rule keys with outcomes, in the form "{key=false}". The
 * home, generic and light-strip name checks instead return a ValidationConstants value, so callers
 * can branch on the kind of failure. Every function builds its own map and keeps no state, so
 * calls may come in any order.
 */
package com.mitenia.usecaselib_android.common

import android.util.Patterns
import androidx.datastore.preferences.protobuf.Empty
import com.mitenia.usecaselib_android.features.authentication.AuthenticationConstants
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.features.common.FormValidationResult
import com.mitenia.usecaselib_android.features.homes.HomesConstants
import com.mitenia.usecaselib_android.features.homes.model.address.CountrySelectionUtility

/**
 * Holds no instance state; every check lives in the companion object and is called as
 * ValidationsUtility.validateX(...).
 */
class ValidationsUtility {

    companion object {

        /**
         * Pairs a pass flag with an optional message that defaults to null; the checks below
         * return FormValidationResult or ValidationConstants instead.
         */
        data class ValidationResult(
            val successful: Boolean,
            val errorMessage: String? = null
        )

        /**
         * Passes only when the text is non-blank and the whole string matches Android's
         * EMAIL_ADDRESS pattern; matcher().matches() needs a full-string match, so an address
         * followed by extra text fails. On failure the message holds the single VALID_EMAIL=false
         * entry.
         */
        fun validateEmail(email: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                FormValidationResult.Success(true)
            } else {
                hashMap[AuthenticationConstants.VALID_EMAIL] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Emptiness is always checked first; with isRegexCheck false, any non-empty password
         * passes. With it on, every rule runs even after an earlier one fails, and the error
         * message lists every rule key with its outcome, passed rules as true. For example
         * "abcdefgh" gets EIGHT_CHAR and LOWER_CASE true but NUMBER and UPPER_CASE false, so the
         * result is an Error.
         */
        fun validatePassword(
            password: String,
            isRegexCheck: Boolean
        ): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            var isError = false

            if (password.isEmpty()) {
                hashMap[AuthenticationConstants.VALID_PASSWORD] = isError
                // isError is still false here, so the Error's flag is false like every other error
                // path, and the message carries only the VALID_PASSWORD entry.
                return FormValidationResult.Error(isError, hashMap.toString())
            } else {
                hashMap[AuthenticationConstants.VALID_PASSWORD] = true
            }

            // The empty case has already returned, so this shortcut only ever passes a non-empty
            // password.
            if (!isRegexCheck)
                return FormValidationResult.Success(true)

            // A failed length rule sets isError but does not return, so the character scans below
            // still add their keys to the same map.
            if (password.length < AuthenticationConstants.LENGTH_EIGHT) {
                isError = true
                hashMap[AuthenticationConstants.EIGHT_CHAR] = false
            } else {
                hashMap[AuthenticationConstants.EIGHT_CHAR] = true
            }

            // Each scan stops at the first matching character and marks the key true; if it
            // reaches the last index with no match it marks the key false. The password is
            // non-empty here, so lastIndex is at least 0 and exactly one of the two branches
            // fires, giving every key a value.
            for ((index, ch) in password.withIndex()) {
                if (ch.isDigit()) {
                    hashMap[AuthenticationConstants.NUMBER] = true
                    break
                }
                if (index == password.lastIndex) {
                    isError = true
                    hashMap[AuthenticationConstants.NUMBER] = false
                }
            }

            // Same scan as for digits; Char.isLowerCase follows Unicode, so letters such as 'é'
            // also count.
            for ((index, ch) in password.withIndex()) {
                if (ch.isLowerCase()) {
                    hashMap[AuthenticationConstants.LOWER_CASE] = true
                    break
                }

                if (index == password.lastIndex) {
                    isError = true
                    hashMap[AuthenticationConstants.LOWER_CASE] = false
                }
            }

            // Same scan again for upper case, also Unicode-aware.
            for ((index, ch) in password.withIndex()) {
                if (ch.isUpperCase()) {
                    hashMap[AuthenticationConstants.UPPER_CASE] = true
                    break
                }
                if (index == password.lastIndex) {
                    isError = true
                    hashMap[AuthenticationConstants.UPPER_CASE] = false
                }
            }

            // Success drops the map, so the true entries reach the caller only alongside a
            // failure.
            return if (isError) {
                FormValidationResult.Error(false, hashMap.toString())
            } else {
                FormValidationResult.Success(true)
            }
        }

        /**
         * Blank, leading-space and pattern checks come before length checks, so a too-short
         * address with a disallowed character reports VALID_ADDRESS rather than THREE_CHAR. Each
         * path puts at most one key in the map.
         */
        fun validateAddress(field: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            // Rejects only a leading space character; a leading tab passes this test and is then
            // judged by the pattern alone.
            return if (field.isNotBlank() && field.first().toString() != " " &&
                field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_ADDRESS))
            ) {
                if (field.length < AuthenticationConstants.MINIMUM_ADDRESS) {
                    hashMap[AuthenticationConstants.THREE_CHAR] = false
                    FormValidationResult.Error(false, hashMap.toString())
                } else if (field.length > AuthenticationConstants.MAXIMUM_ADDRESS) {
                    hashMap[AuthenticationConstants.SIXTY_FOUR_CHAR] = false
                    FormValidationResult.Error(false, hashMap.toString())
                } else {
                    FormValidationResult.Success(true)
                }
            } else {
                hashMap[HomesConstants.VALID_ADDRESS] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Same order as validateAddress: pattern first, then the MINIMUM_CITY and MAXIMUM_CITY
         * bounds, each reporting its own key.
         */
        fun validateCity(field: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (field.isNotBlank() && field.first().toString() != " " &&
                field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_CITY))
            ) {
                when {
                    field.length < AuthenticationConstants.MINIMUM_CITY -> {
                        hashMap[AuthenticationConstants.TWO_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    field.length > AuthenticationConstants.MAXIMUM_CITY -> {
                        hashMap[AuthenticationConstants.THIRTY_TWO_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    else -> {
                        FormValidationResult.Success(true)
                    }
                }
            } else {
                hashMap[HomesConstants.VALID_CITY] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Only blankness is checked; any non-blank text, known country or not, passes.
         */
        fun validateCountry(field: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (field.isBlank()){
                hashMap[HomesConstants.VALID_COUNTRY] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
            else {
                FormValidationResult.Success(true)
            }
        }


        /**
         * Like validateCountry, any non-blank state passes.
         */
        fun validateState(field: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (field.isBlank()) {
                hashMap[HomesConstants.VALID_STATE] = false
                FormValidationResult.Error(false, hashMap.toString())
            } else {
                FormValidationResult.Success(true)
            }
        }

        /**
         * Applies the same rules and bounds as validateHomeName but packs the outcome as a
         * FormValidationResult with a keyed message.
         */
        fun validateHomesName(field: String): FormValidationResult<Empty> {
            val hashMap = HashMap<String, Boolean>()
            return if (field.isNotBlank() && field.first().toString() != " " &&
                field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_NAME))
            ) {
                if (field.length < AuthenticationConstants.LENGTH_THREE) {
                    hashMap[AuthenticationConstants.THREE_CHAR] = false
                    FormValidationResult.Error(false, hashMap.toString())
                } else if (field.length > AuthenticationConstants.MAXIMUM_HOME_NAME) {
                    hashMap[AuthenticationConstants.THIRTY_TWO_CHAR] = false
                    FormValidationResult.Error(false, hashMap.toString())
                } else {
                    FormValidationResult.Success(true)
                }
            } else {
                hashMap[HomesConstants.VALID_HOME_NAME] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }


        /**
         * The when branches run in order: blank or leading space, pattern, minimum, maximum. A
         * pattern failure also maps to FAIL_EMPTY_TEXT, so callers cannot tell it apart from empty
         * input.
         */
        fun validateHomeName(field: String): ValidationConstants {
            return when {
                field.isBlank() || field.first().toString() == " " ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                !field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_NAME)) ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                field.length < AuthenticationConstants.LENGTH_THREE ->
                    ValidationConstants.FAIL_FIELD_LENGTH_MIN
                field.length > AuthenticationConstants.MAXIMUM_HOME_NAME ->
                    ValidationConstants.FAIL_FIELD_LENGTH_MAX
                else ->
                    ValidationConstants.SUCCESS
            }
        }

        /**
         * Only an upper bound applies, so a one-character name passes whenever the pattern allows
         * it.
         */
        fun validateGroupName(field: String): FormValidationResult<Empty> {
            val hashMap = HashMap<String, Boolean>()
            return if (field.isNotBlank() && field.first().toString() != " " &&
                field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_NAME))
            ) {
                when {
                    field.length > AuthenticationConstants.MAX_NAME_CHAR_LIMIT -> {
                        hashMap[AuthenticationConstants.THIRTY_TWO_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    else -> {
                        FormValidationResult.Success(true)
                    }
                }
            } else {
                hashMap[HomesConstants.VALID_NAME] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Uses REGEX_USER_NAME rather than the name pattern used by the home checks, with
         * LENGTH_THREE and MAXIMUM_NAME as bounds.
         */
        fun validateFirstName(name: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (name.isNotBlank() && name.first().toString() != " " &&
                name.matches(Regex(AuthenticationConstants.REGEX_USER_NAME))
            ) {
                when {
                    name.length < AuthenticationConstants.LENGTH_THREE -> {
                        hashMap[AuthenticationConstants.THREE_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    name.length > AuthenticationConstants.MAXIMUM_NAME -> {
                        hashMap[AuthenticationConstants.THIRTY_TWO_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    else -> {
                        FormValidationResult.Success(true)
                    }
                }
            } else {
                hashMap[AuthenticationConstants.VALID_FIRST] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * All conditions are joined with &&, which short-circuits, so zip.toInt() and the
         * country-specific check run only after the pattern and MAXIMUM_ZIP checks pass. Every
         * failure, including a false from CountrySelectionUtility, reports the same VALID_ZIP key.
         */
        fun validateZipCode(zip: String): FormValidationResult<Empty> {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return if (zip.isNotBlank() && zip.first().toString() != " " &&
                zip.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW)) &&
                zip.length <= AuthenticationConstants.MAXIMUM_ZIP && CountrySelectionUtility.validateZipCode(zip.toInt())) {
                FormValidationResult.Success(true)
            } else {
                hashMap[AuthenticationConstants.VALID_ZIP] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Shares REGEX_USER_NAME with validateFirstName but has no minimum length; only
         * MAXIMUM_NAME is enforced.
         */
        fun validateLastName(field: String): FormValidationResult<Empty> {
            val hashMap = HashMap<String, Boolean>()
            return if (field.isNotBlank() && field.first().toString() != " " &&
                field.matches(Regex(AuthenticationConstants.REGEX_USER_NAME))
            ) {
                when {
                    field.length > AuthenticationConstants.MAXIMUM_NAME -> {
                        hashMap[AuthenticationConstants.THIRTY_TWO_CHAR] = false
                        FormValidationResult.Error(false, hashMap.toString())
                    }
                    else -> {
                        FormValidationResult.Success(true)
                    }
                }
            } else {
                hashMap[AuthenticationConstants.VALID_LAST] = false
                FormValidationResult.Error(false, hashMap.toString())
            }
        }

        /**
         * Uses the same pattern and bounds, in the same order, as validateHomeName, so both return
         * the same value for every input.
         */
        fun validateName(field: String): ValidationConstants {
            val hashMap: HashMap<String, Boolean> = HashMap<String, Boolean>()
            return when {
                field.isBlank() || field.first().toString() == " " ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                !field.matches(Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_NAME)) ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                field.length < AuthenticationConstants.LENGTH_THREE -> {
                    hashMap[AuthenticationConstants.THREE_CHAR] = false
                    ValidationConstants.FAIL_FIELD_LENGTH_MIN
                }
                field.length > AuthenticationConstants.MAXIMUM_HOME_NAME ->
                    ValidationConstants.FAIL_FIELD_LENGTH_MAX
                else ->
                    ValidationConstants.SUCCESS
            }
        }

        /**
         * Same checks and order as validateHomeName except that the maximum comes from
         * Constants.MAX_LIGHTSTRIP_NAME_LENGTH.
         */
        fun validateLightStripName(field: String): ValidationConstants {
            val lightStripRegex = Regex(AuthenticationConstants.SPECIAL_CHAR_ALLOW_NAME)
            return when {
                field.isBlank() || field.first().toString() == " " ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                !field.matches(lightStripRegex) ->
                    ValidationConstants.FAIL_EMPTY_TEXT
                field.length < AuthenticationConstants.LENGTH_THREE ->
                    ValidationConstants.FAIL_FIELD_LENGTH_MIN
                field.length > Constants.MAX_LIGHTSTRIP_NAME_LENGTH ->
                    ValidationConstants.FAIL_FIELD_LENGTH_MAX
                else ->
                    ValidationConstants.SUCCESS
            }
        }
    }

    /**
     * Outcomes of the enum-based name checks; when several rules fail, the branch order there
     * picks one. For example a one-character name with a disallowed symbol gives FAIL_EMPTY_TEXT,
     * not FAIL_FIELD_LENGTH_MIN.
     */
    enum class ValidationConstants {
        SUCCESS,
        FAIL_EMPTY_TEXT,
        FAIL_FIELD_LENGTH_MIN,
        FAIL_FIELD_LENGTH_MAX,
        FAIL_FIELD_LENGTH
    }
}
