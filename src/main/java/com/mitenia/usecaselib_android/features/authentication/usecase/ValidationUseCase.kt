/*
 * Runs each form's checks inside Observable.fromCallable, so they execute on subscription and once
 * per subscriber, and turns the results into one NetworkResponse. Missing fields are checked as
 * empty text. toResponse keeps the check order, so the earlier check's message wins.
 */
package com.mitenia.usecaselib_android.features.authentication.usecase

import com.mitenia.aylasdk.AylaUser
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Checks the sign-in and sign-up forms before any request is sent. A failed check comes back as
 * NetworkResponse.Error carrying the ValidationResult with the message to show.
 */
class ValidationUseCase(private val formValidations: FormValidations = FormValidations()) {

    /**
     * Order: the combined email-and-password check, then email, then password with false as its
     * second argument.
     */
    fun signInValidateFields(user: AylaUser): Observable<NetworkResponse<ValidationResult>> =
        Observable.fromCallable {
            val email = user.email ?: ""
            val password = user.password ?: ""
            toResponse(
                formValidations.validateEmailAndPassword(email, password),
                formValidations.validateEmail(email),
                formValidations.validatePassword(password, false)
            )
        }

    /**
     * Order: email, password with true, then first and last name through the same name check.
     */
    fun signUpValidateFields(user: AylaUser): Observable<NetworkResponse<ValidationResult>> =
        Observable.fromCallable {
            toResponse(
                formValidations.validateEmail(user.email ?: ""),
                formValidations.validatePassword(user.password ?: "", true),
                formValidations.validateUserName(user.firstname ?: ""),
                formValidations.validateUserName(user.lastname ?: "")
            )
        }

    /**
     * The new password and its confirmation must be the same, non-empty text.
     */
    fun isPasswordConfirmed(newPassword: String, confirmPassword: String): Boolean =
        newPassword.isNotEmpty() && newPassword == confirmPassword

    /** The first failed check decides; with none, Success. */
    private fun toResponse(vararg results: ValidationResult): NetworkResponse<ValidationResult> {
        // Example: [ok, failed A, failed B] gives Error(A, A's message), and all ok gives Success
        // with a new successful result.
        val failed = results.firstOrNull { !it.successful }
        return if (failed == null) NetworkResponse.Success(ValidationResult(true))
        else NetworkResponse.Error(failed, failed.errorMessage)
    }
}
