/*
 * Drives the authentication screens: sign-in with credentials or a cached provider, sign-up,
 * confirmation-email resend, forgotten and reset password, profile fetch, sign-out and
 * session-close handling. Each public action first validates locally where it needs to. It then
 * calls the use case on an IO thread and receives NetworkResponse items on the main thread in a
 * dedicated observer. That observer turns Loading, Success and Error into the inherited isLoading,
 * responseSuccess, responseError or requestError values and, on success, a router navigation.
 * State passes between calls through mutable fields: the initiate methods store aylaUser before
 * their validation observers read it, and the screens set emailId, the two password fields and
 * token before the forgotten-password and change-password calls. Failures carrying an AylaError
 * are mapped by subtype to the message shown to the user.
 */
package com.mitenia.hybridft.presentation.authentication.presenter

import android.app.AlertDialog
import android.content.Context
import android.util.Log

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.auth.CachedAuthProvider
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import com.mitenia.aylasdk.error.AuthError
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.InternalError
import com.mitenia.aylasdk.error.NetworkError
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.authentication.FTAuthenticationRouter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.FormValidations
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationResult
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.ErrorModel
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.getErrorModel
import com.mitenia.usecaselib_android.features.common.getServerErrorMessage
import com.mitenia.usecaselib_android.features.common.NetworkResponse

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Constructor dependencies: validationUseCase checks form fields, authenticationUseCase performs
 * every cloud call, the router performs every screen change, and context supplies string resources
 * and the connectivity check.
 */
class AuthenticationPresenter(
    private val validationUseCase: ValidationUseCase,
    private val authenticationUseCase: AuthenticationUseCaseInterface,
    private val ftAuthenticationRouter: FTAuthenticationRouter,
    val context: Context
) : BasePresenter() {

    private val TAG: String = AuthenticationPresenter::class.java.simpleName
    /**
     * Last user handed to initiateLoginRequest or initiateSignUpRequest. The validation observers
     * read it after validation finishes, so it must be stored before the validation stream is
     * subscribed. requestSignUp sends whatever is held here at call time.
     */
    var aylaUser: AylaUser = AylaUser()
    /**
     * When non-null, a successful sign-in routes to the Google consent screen instead of the
     * device list; nothing in this class assigns it.
     */
    var googleAppClientId: String? = null
    /**
     * Receives the authorization from each successful sign-in, whether by credentials or by cached
     * provider.
     */
    var aylaAuthorization = SingleLiveEvent<AylaAuthorization>()
    /**
     * Filled by fetchUserProfile; its email feeds the sign-in and sign-out events, falling back to
     * an empty string while no profile has been fetched.
     */
    var responseAylaUser = SingleLiveEvent<AylaUser>()
    /**
     * Compared for exact equality with the server's error text in the reset-password observer.
     */
    private val RESET_TOKEN_INVALID = "Reset Token is invalid"

    /**
     * Form fields bound by the screens: initiateForgotPwdRequest reads emailId, and changePassword
     * compares newPassword with confirmPassword; all three start empty.
     */
    var emailId = ""
    var newPassword = ""
    var confirmPassword = ""


    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    /**
     * Reset token that changePassword sends together with newPassword; it must be assigned before
     * that call, otherwise the empty default is sent.
     */
    var token = ""
    /**
     * One template object shared by the forgotten-password and resend-code requests; each request
     * overwrites its template id before use.
     */
    private val emailTemplate = AylaEmailTemplate()

    /**
     * Stores the user first, then validates the sign-in fields; the network call happens only
     * later, in signInValidationObserver, once validation succeeds and connectivity is confirmed.
     */
    fun initiateLoginRequest(aylaUser: AylaUser) {
        this.aylaUser = aylaUser
        // subscribeOn moves the validation work to the IO pool, while observeOn delivers results
        // on the main thread, where the observer writes the presenter's observable values.
        validationUseCase.signInValidateFields(aylaUser)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(signInValidationObserver())
    }

    fun signInValidationObserver(): Observer<NetworkResponse<ValidationResult>> {
        return object : Observer<NetworkResponse<ValidationResult>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<ValidationResult>) {
                Log.d(TAG, "validation onNext : value : " + values)
                // Loading is ignored here because only local validation is running and no request
                // has been sent yet.
                when (values) {
                    is NetworkResponse.Loading -> {
                    }
                    is NetworkResponse.Success -> {
                        // Connectivity is checked only after the fields pass. An offline user with
                        // invalid input therefore sees the field error rather than the offline
                        // flag.
                        if (Utils.isInternetAvailable(context)) {
                            requestLogin(aylaUser)
                        } else {
                            isInternetAvailable.value = false
                        }
                    }
                    is NetworkResponse.Error -> {
                        // The Error branch expects a ValidationResult payload. Its message goes to
                        // requestError, which is kept apart from the responseError used for
                        // request failures.
                        requestError.value = (values.data as ValidationResult).errorMessage

                    }
                }
            }

            /**
             * Stream errors are only logged here; UI state changes only through NetworkResponse
             * items.
             */
            override fun onError(e: Throwable) {
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "validation onComplete")
            }
        }
    }

    /**
     * Builds a username provider from the user's email and password and routes the result through
     * the non-cached handler. A failure therefore leaves the user on the current screen.
     */
    fun requestLogin(aylaUser: AylaUser) {
        Log.d(TAG, "email - " + aylaUser.email)
        authenticationUseCase.signIn(UsernameAuthProvider(aylaUser.email, aylaUser.password))
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
            subscribe(getObserver(false))
    }

    /**
     * Signs in with a cached provider; passing true makes any AylaError send the user back to the
     * sign-in screen before the error text is published.
     */
    fun requestCachedLogin(cachedAuthProvider: CachedAuthProvider) {
        authenticationUseCase.signIn(cachedAuthProvider)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(
                getObserver(
                    true
                )
            )
    }

    /**
     * Shared result handler for both sign-in paths; isCachedLogin changes only the routing on an
     * AylaError.
     */
    private fun getObserver(isCachedLogin: Boolean): Observer<NetworkResponse<AylaAuthorization>> {
        return object : Observer<NetworkResponse<AylaAuthorization>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaAuthorization>) {
                Log.d(TAG, " onNext : value : " + values.data)
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        // On success, loading is cleared, the authorization is published, the
                        // shared cloud-auth subject is told of success and an analytics event is
                        // recorded. Only after all of that does the router navigate.
                        isLoading.value = false
                        aylaAuthorization.value = values.data as AylaAuthorization
                        authenticationUseCase.isAuthenticatedByCloudSubject()
                            .onNext(AuthenticationByCloudStatus.authentication_success)
                        // The email comes from the last fetched profile, not from the credentials
                        // just used; before any profile fetch it is an empty string.
                        EventUtils.signInSuccessEvent(responseAylaUser.value?.email ?: "", "email")
                        if (googleAppClientId != null) {
                            ftAuthenticationRouter.goToGoogleConsentScreen()
                        } else {
                            ftAuthenticationRouter.gotoDeviceListScreen()
                        }
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        // The payload is matched by runtime type. A ValidationResult gives its own
                        // message and an AylaError is mapped by subtype; any other payload leaves
                        // responseError untouched and only clears loading.
                        when (val data = (values as NetworkResponse<*>).data) {
                            is ValidationResult -> {
                                responseError.value = data.errorMessage
                            }
                            is AylaError -> {
                                Log.d("Authentication Error", data.message.toString())

                                // For a cached login, for example one that fails with an
                                // AuthError, the user is first routed to sign-in and then the
                                // error message is set.
                                if (isCachedLogin) {
                                    ftAuthenticationRouter.gotoSignInScreen()
                                }
                                when (data) {
                                    is AuthError -> {
                                        // getErrorModel returns a callable; invoking it yields the
                                        // ErrorModel whose error text is shown.
                                        responseError.value = (data.getErrorModel()() as ErrorModel).error
                                    }
                                    is NetworkError -> {

                                        responseError.value = (data as NetworkError).localizedMessage
                                    }
                                    else -> {

                                        // Any AylaError that is neither AuthError nor NetworkError
                                        // shows the error's raw message.
                                        responseError.value = data.message
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        isLoading.value = false
                        responseError.value = context.getString(R.string.something_wrong)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }


    /**
     * Follows the same pattern as sign-in: store the user, validate the sign-up fields, and let
     * signUpValidationObserver issue requestSignUp once they pass and the device is online.
     */
    fun initiateSignUpRequest(aylaUser: AylaUser) {
        this.aylaUser = aylaUser
        validationUseCase.signUpValidateFields(aylaUser)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(signUpValidationObserver())
    }

    fun signUpValidationObserver(): Observer<NetworkResponse<ValidationResult>> {
        return object : Observer<NetworkResponse<ValidationResult>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " validation onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<ValidationResult>) {
                Log.d(TAG, "validation onNext : value : " + values)
                when (values) {
                    is NetworkResponse.Loading -> {
                    }
                    is NetworkResponse.Success -> {
                        if (Utils.isInternetAvailable(context)) {
                            // requestSignUp takes no argument and reads the aylaUser field stored
                            // by initiateSignUpRequest.
                            requestSignUp()
                        } else {
                            isInternetAvailable.value = false
                        }
                    }
                    is NetworkResponse.Error -> {
                        requestError.value = (values.data as ValidationResult).errorMessage
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "validation onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, "validation onComplete")
            }
        }
    }

    fun requestSignUp() {
        // Looks up the template id in the app configuration under the new-account key and sends it
        // with the stored user.
        authenticationUseCase.signUpRequest(
            aylaUser,
            AppContainer.ftConfigDataSource.getTemplateId("new_account_template")
        )
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getSignUpObserver())
    }

    private fun getSignUpObserver(): Observer<NetworkResponse<AylaUser>> {
        return object : Observer<NetworkResponse<AylaUser>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaUser>) {
                Log.d(TAG, " onNext : value : " + values)
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        // responseSuccess receives the string form of the response wrapper, not a
                        // field of the created user, before the router opens the sign-up success
                        // screen.
                        responseSuccess.value = values.toString()
                        ftAuthenticationRouter.goToSignUpSuccessScreen()
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        when (val data = (values as NetworkResponse<*>).data) {
                            is ValidationResult -> {
                                responseError.value = data.errorMessage
                            }
                            is AylaError -> {
                                // The localized message is logged at error level when present,
                                // before the subtype mapping below picks the text for the UI.
                                val error = data.localizedMessage
                                if (error != null)
                                    Log.e(TAG, error)
                                when (data) {
                                    is AuthError -> {
                                        responseError.value =
                                            (data.getErrorModel()() as
                                                    com.mitenia.usecaselib_android.features.common.ErrorModel).error
                                    }
                                    is NetworkError -> {
                                        responseError.value = data.localizedMessage
                                    }
                                    is ServerError -> {
                                        // getServerErrorMessage extracts the ServerError text;
                                        // like getErrorModel, it returns a callable that yields an
                                        // ErrorModel.
                                        responseError.value = (getServerErrorMessage(data)() as
                                                ErrorModel).error
                                    }
                                    is InternalError -> {
                                        // Only an internal error whose message contains the
                                        // user-already-exists key is translated, to the
                                        // email-taken string. Any other internal error, or one
                                        // with no message, sets no responseError.
                                        data.localizedMessage?.let {
                                            if (it.contains("auth.userAlreadyExists")) {
                                                responseError.value =
                                                    context.getString(R.string.email_already_taken)
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    else -> {
                        isLoading.value = false
                        responseError.value = context.getString(R.string.something_wrong)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    /**
     * Resends the new-account confirmation without checking the address. The template is passed as
     * the key string itself, whereas requestSignUp resolves that key through the configuration
     * first.
     */
    fun resendEmail(email: String) {
        authenticationUseCase.resendConfirmationEmail(email, "new_account_template")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getObservers())
    }

    /**
     * Sends the same request as resendEmail but with a guard: an address that fails
     * FormValidations sets requestError and returns before any call is made.
     */
    fun resendConfirmationEmail(email: String) {
        if (!FormValidations().validateEmail(email).successful) {
            requestError.value = context.getString(R.string.enter_valid_e_mail)
            return
        }

        authenticationUseCase.resendConfirmationEmail(email, "new_account_template")
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getObservers())
    }

    /**
     * Handler shared by both resend methods; success publishes the string form of the response and
     * does not navigate.
     */
    private fun getObservers(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        responseSuccess.value = values.toString()
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        // The Error branch treats the payload as an AylaError and shows its
                        // localized message directly, without subtype mapping.
                        val it = values.data as AylaError
                        responseError.value = it.localizedMessage

                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : " + e)
            }

            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    /**
     * Validates emailId, which the screen sets beforehand. It then writes the configured
     * reset-password template id into the shared emailTemplate and requests the reset email.
     */
    fun initiateForgotPwdRequest() {
        if (!FormValidations().validateEmail(emailId).successful) {
            requestError.value = context.getString(R.string.enter_valid_e_mail)
            return
        }
        emailTemplate.emailTemplateId = AppContainer.ftConfigDataSource.getTemplateId(
            "reset_password_template"
        )
        authenticationUseCase.forgotPassword(emailId, emailTemplate)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getForgotPasswordObserver())
    }

    private fun getForgotPasswordObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                Log.d(TAG, " onNext : value : " + values)
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        responseSuccess.value = values.toString()
                        // The follow-up screen depends on the configured default authentication:
                        // the value "copilot" opens the resend-email screen, and any other value
                        // opens the verification-code screen.
                        if (AppContainer.ftConfigDataSource.getDefaultAuth() == "copilot")
                            goToForgotPasswordResendEmailScreen()
                        else goToVerificationCodeScreen()
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        // Only AylaError payloads are mapped; any other payload just clears
                        // loading.
                        when ((values as NetworkResponse<*>).data) {
                            is AylaError -> {
                                val error = ((values as NetworkResponse<*>).data as? AylaError)?.localizedMessage
                                error?.let { Log.d(TAG, it) }
                                when (val data = (values as NetworkResponse<*>).data) {
                                    is AuthError -> {
                                        responseError.value =
                                            (data.getErrorModel()() as
                                                    ErrorModel).error
                                    }
                                    is NetworkError -> {
                                        responseError.value = data.localizedMessage
                                    }
                                    is ServerError -> {
                                        responseError.value = (getServerErrorMessage(data)() as
                                                ErrorModel).error
                                    }
                                    is InternalError -> {
                                        data.localizedMessage?.let {
                                            // An internal error is shown only when its message
                                            // contains the email-not-verified text; other internal
                                            // errors leave responseError unchanged.
                                            if (it.contains("Failed to update password: EmailIsNotVerified")) {
                                                responseError.value =
                                                    context.getString(R.string.email_not_verified)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        isLoading.value = false
                        responseError.value = context.getString(R.string.something_wrong)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    /**
     * Resends the reset email to the given address with no format check. It uses a lighter handler
     * that reports success or the raw error and does not navigate.
     */
    fun resendCode(email: String) {

        emailTemplate.emailTemplateId = AppContainer.ftConfigDataSource.getTemplateId(
            "reset_password_template"
        )
        authenticationUseCase.forgotPassword(email, emailTemplate)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getResendForgotPasswordObserver())
    }

    /**
     * Only the exact empty string is rejected; a whitespace-only code such as " " moves on to the
     * reset screen. The code is not stored here, and changePassword reads the token field instead.
     */
    fun verifyCode(token: String) {
        if (token.equals("", ignoreCase = true)) {
            requestError.value = context.getString(R.string.verification_code_empty)
            return
        }
        gotoResetPasswordScreen()

    }

    private fun getResendForgotPasswordObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                AylaLog.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        // Success publishes the string form of the payload, not of the wrapper.
                        responseSuccess.value = values.data.toString()
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        responseError.value = (values.data as AylaError).localizedMessage
                    }
                    else -> {
                        isLoading.value = false
                        // Uses the something_wrong_ resource, a different string from the one the
                        // sign-in, sign-up and password observers show.
                        responseError.value = context.getString(R.string.something_wrong_)
                    }
                }
            }

            override fun onError(e: Throwable) {
                AylaLog.d(TAG, " onError : " + e.message)
            }

            override fun onComplete() {
                AylaLog.d(TAG, " onComlete")
            }
        }
    }

    var sharedPassword = ""
    var sharedAylaUser = AylaUser()
    /**
     * Compares the two password fields as exact strings: "abc" against "abc " yields the no-match
     * message and sends nothing. On a match, newPassword is sent with the stored token.
     */
    fun changePassword() {
        if (newPassword != confirmPassword) {
            requestError.value = context.getString(R.string.password_no_match)
            return
        }

        authenticationUseCase.resetPassword(newPassword, token)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(getResetPasswordObserver())
    }

    private fun getResetPasswordObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : " + d.isDisposed)
            }

            override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                Log.d(TAG, " onNext : value : " + values.data)
                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        responseSuccess.value = values.data.toString()
                        // Navigates to the confirmation screen only after the success text is
                        // published.
                        goToResetPasswordConformation()
                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        when (val data = (values as NetworkResponse<*>).data) {
                            is ValidationResult -> {
                                responseError.value = data.errorMessage
                            }
                            is AylaError -> {
                                Log.d("Authentication Error", data.message.toString())
                                when (data) {
                                    is AuthError -> {
                                        responseError.value =
                                            (data.getErrorModel()() as
                                                    ErrorModel).error
                                    }
                                    is NetworkError -> {
                                        responseError.value = data.localizedMessage
                                    }
                                    is ServerError -> {
                                        responseError.value = (getServerErrorMessage(data)() as
                                                ErrorModel).error
                                        // When the server text equals RESET_TOKEN_INVALID exactly,
                                        // the message is still shown and the router also pops one
                                        // screen. A null or different text keeps the user on the
                                        // form. getServerErrorMessage is evaluated a second time
                                        // for this check.
                                        if((getServerErrorMessage(data)() as ErrorModel).error?.let { RESET_TOKEN_INVALID.equals(it) } == true){
                                            ftAuthenticationRouter.popBackstack()
                                        }
                                    }

                                }
                            }
                        }
                    }
                    else -> {
                        isLoading.value = false
                        responseError.value = context.getString(R.string.something_wrong)
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : " + e.message)
            }

            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    var sharedmailId = ""
    var sharedToken = ""

    /**
     * subscribeWith returns the same observer it subscribes, so callers receive that observer
     * while results keep flowing into responseAylaUser.
     */
    fun fetchUserProfile(): Observer<NetworkResponse<AylaUser>> {
        val observer =
            authenticationUseCase.fetchUserProfile().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribeWith(object : Observer<NetworkResponse<AylaUser>> {
                    override fun onSubscribe(d: Disposable) {
                        AylaLog.d(TAG, " onSubscribe : " + d.isDisposed)
                    }

                    override fun onNext(values: NetworkResponse<AylaUser>) {
                        when (values) {
                            is NetworkResponse.Loading -> {
                                isLoading.value = true
                            }
                            is NetworkResponse.Success -> {
                                isLoading.value = false
                                // The fetched profile is published here; later sign-in and
                                // sign-out events read its email.
                                responseAylaUser.value = values.data as AylaUser
                            }
                            is NetworkResponse.Error -> {
                                isLoading.value = false
                                responseError.value = (values.data as AylaError).localizedMessage
                            }
                            else -> {
                                isLoading.value = false
                                responseError.value = context.getString(R.string.something_wrong_)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        AylaLog.d(TAG, " onError : " + e.message)
                    }

                    override fun onComplete() {
                        AylaLog.d(TAG, " onComlete")
                    }
                })

        return observer
    }

    /**
     * Separate progress flag for sign-out, which does not touch isLoading.
     */
    val signOutProgress = SingleLiveEvent<Boolean>()

    fun userSignOut() {
        // The initiation event is recorded before the request starts, so it is logged even if
        // sign-out later fails.
        EventUtils.signOutInitaitedEvent(responseAylaUser.value?.email ?: "")
        authenticationUseCase.signOut().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                    when(values){
                        is NetworkResponse.Loading -> signOutProgress.value = true
                        is NetworkResponse.Success -> {
                            EventUtils.signOutSuccessEvent(responseAylaUser.value?.email ?: "")
                            // On success, the cloud-auth subject is set to failure status and the
                            // back stack is cleared down to the sign-in screen named by the app's
                            // auth module. If any link in that chain is null, an empty name is
                            // passed to the router.
                            authenticationUseCase.isAuthenticatedByCloudSubject()
                                .onNext(AuthenticationByCloudStatus.authentication_failure)
                            ftAuthenticationRouter.clearStackAndPushScreen((AppContainer.application as HybridFTApplication).appModule?.authModule?.ftSignInScreen
                                ?: "")
                            signOutProgress.value = false
                        }
                        is NetworkResponse.Error ->{
                            signOutProgress.value = false
                            // The error text comes from the response's message field, not its
                            // data, and goes to requestError.
                            requestError.value = values.message
                        }
                    }
                }

                // Subscription and stream errors are ignored here; only NetworkResponse items
                // change state.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })


    }

    fun goToResetPasswordConformation() {
        ftAuthenticationRouter.goToResetPasswordConformationScreen()
    }

    fun goToSignInScreen() {
        ftAuthenticationRouter.gotoSignInScreen()
    }

    fun goToSignUpScreen() {
        ftAuthenticationRouter.goToSignUpScreen()
    }

    fun goToForgotPasswordScreen() {
        ftAuthenticationRouter.goToForgotPasswordScreen()
    }

    fun gotoResetPasswordScreen() {
        ftAuthenticationRouter.goToResetPasswordScreen()
    }

    fun goToVerificationCodeScreen() {
        ftAuthenticationRouter.goToVerificationCodeScreen()
    }

    fun goToForgotPasswordResendEmailScreen() {
        ftAuthenticationRouter.goToForgotPasswordResendEmailScreen()
    }

    fun pushDialog(
        title: String,
        message: String,
        tag: FTDialog.Companion.DialogConst,
        dialogCallBack: () -> Unit,
        showCancelButton: Boolean = true
    ) {
        // Shows the dialog on the fragment manager of MainActivity's shared instance. That
        // instance must be set, since the !! throws NullPointerException when it is null.
        FTDialog.newInstance(
            title,
            message, tag, dialogCallBack, showCancelButton
        ).show(
            MainActivity.__sharedInstance!!.supportFragmentManager,
            ""
        )
    }

    /**
     * Builds a platform AlertDialog on the passed context rather than the presenter's own, with a
     * single OK button that runs onClicked.
     */
    fun pushAlertDialog(title: String?,message: String?,context: Context,onClicked:()->Unit){
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok){ _,_ ->  onClicked.invoke()}
        builder.show()
    }


    fun popBackStack() {
        ftAuthenticationRouter.popBackstack()
    }

    fun clearStackAndPushScreen(screenName: String) {
        ftAuthenticationRouter.clearStackAndPushScreen(screenName)
    }

    /**
     * Each emission of the session-closed stream, whatever its value, marks the cloud-auth subject
     * as failed and routes to the sign-in screen. Every call adds a separate subscription, so
     * calling this twice handles each close twice.
     */
    fun observeSessionClose() {
        authenticationUseCase.getSessionClosedObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { _ ->
                authenticationUseCase.isAuthenticatedByCloudSubject()
                    .onNext(AuthenticationByCloudStatus.authentication_failure)
                ftAuthenticationRouter.goToSignInScreenOnSessionclose()
            }
    }

    override fun menuLaunchScreen() {
    }

}
