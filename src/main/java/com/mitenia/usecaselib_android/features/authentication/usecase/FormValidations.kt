/*
 * Checks raw form input for email, passwords, sign-in pairs, generic alphanumeric fields, names
 * and phone numbers. Each check returns a ValidationResult built from a pass flag and, on failure,
 * a message for the user. The methods hold no state and do not call one another, so one instance
 * can be shared and the checks can run in any order. Email is checked with Android's
 * Patterns.EMAIL_ADDRESS; the other fields use Kotlin regexes or Character tests.
 */
package com.mitenia.usecaselib_android.features.authentication.usecase

import android.util.Patterns

class FormValidations {

    /**
     * isBlank is tested first, so "" or "   " fails without running the matcher. Any other string
     * passes only if the whole of it matches the pattern.
     */
    fun validateEmail(email: String): ValidationResult {
        return if (email.isBlank() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ValidationResult(false, "Please Enter the valid E-mail")
        } else {
            ValidationResult(true)
        }
    }

    /**
     * An empty password always fails. With isRegexCheck false, any non-empty string passes, even
     * one of spaces only. With it true, the length must be 8 to 20 inclusive.
     */
    fun validatePassword(password: String, isRegexCheck: Boolean): ValidationResult {
        if (password.isEmpty()) {
            return ValidationResult(false, "Please Enter the valid Password")
        } else if (!isRegexCheck) return ValidationResult(true)
        else {
            if (password.length >= 8 && password.length <= 20) {
                // Needs a digit, a letter, an upper- and a lower-case letter, and no whitespace
                for (i in password.indices) {
                    if (Character.isDigit(password[i])) {
                        for (i in password.indices) {
                            if (Character.isLetter(password[i])) {
                                for (i in password.indices) {
                                    if (Character.isUpperCase(password[i])) {
                                        for (i in password.indices) {
                                            if (Character.isLowerCase(password[i])) {
                                                for (i in password.indices) {
                                                    if (password[i].isWhitespace()) {
                                                        return ValidationResult(
                                                            false,
                                                            "The password should not contain white spaces"
                                                        )
                                                    }
                                                }
                                                return ValidationResult(true)
                                            }
                                        }
                                        break
                                    }
                                }
                                break
                            }
                        }
                        break
                    }
                }
                // Reached when the length is in range but a digit, an upper-case letter or a
                // lower-case letter is missing.
                return ValidationResult(
                    false,
                    "The password should be between 8 and 128 characters long, have at least one number or special character, one upper case letter, and one lower case letter"
                )
            } else {
                // Lengths below 8 or above 20 end here; for example, a 21-character password fails
                // even if it meets every character rule.
                return ValidationResult(
                    false,
                    "The password should be between 8 and 128 characters long, have at least one number or special character, one upper case letter, and one lower case letter"
                )
            }
        }

    }

    /**
     * Fails only when both fields are empty. A single empty field, such as email "" with password
     * "x", passes, and neither value's format is checked.
     */
    fun validateEmailAndPassword(email: String, password: String): ValidationResult {
        return if (email.isEmpty() && password.isEmpty()) {
            ValidationResult(false, "Please Enter the valid E-mail and Password")
        } else {
            ValidationResult(true)
        }

    }

    /**
     * Only ASCII letters and digits pass, so spaces, hyphens or accented letters fail. The tag is
     * inserted into the message, so the default empty tag gives a message with no field name. The
     * length rule applies only when tag is exactly "FirstName": "Al" fails and "Ann" passes.
     */
    fun validateCommonFields(field: String, tag: String = ""): ValidationResult {
        return if (field.isBlank() || !field.matches("^[a-zA-Z0-9]*$".toRegex())) {
            ValidationResult(false, "Please enter the valid $tag ")
        } else {
            if (tag == "FirstName" && field.length < 3) ValidationResult(
                false,
                "The First name length should be greater than 3 "
            ) else {
                ValidationResult(true)
            }
        }
    }

    fun validateUserName(name: String): ValidationResult {
        // The + quantifier rejects an empty name, and only ASCII letters are allowed. "Anne"
        // passes, while "Anne Marie" and "José" fail.
        val isValid = name.matches("^[a-zA-Z]+$".toRegex())
        return if (isValid) {
            ValidationResult(true)
        } else {
            ValidationResult(false, "Please enter a valid name")
        }
    }

    fun validatePhone(phoneNumber: String): ValidationResult {
        // Requires exactly ten digits and nothing else. "5551234567" passes; spaces, dashes or a
        // leading + fail, as do nine or eleven digits.
        val pattern = "^\\d{10}$"
        val regex = pattern.toRegex()
        return if (phoneNumber.isBlank() || !phoneNumber.matches(regex)) {
            ValidationResult(false, "Please enter the valid phone number")
        } else {
            ValidationResult(true)
        }
    }
}
