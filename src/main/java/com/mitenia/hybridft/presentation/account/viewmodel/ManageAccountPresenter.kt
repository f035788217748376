/*
 * Backs the manage-account screen: it builds the menu rows, checks and submits password changes,
 * deletes the account, fetches and updates the user profile, loads country names from a raw JSON
 * resource and hands navigation and dialogs to the router. Each network call runs on the io
 * scheduler and delivers to a fresh observer on the main thread. The observer turns each
 * NetworkResponse state into values on isLoading, responseSuccess, responseError, aylaUser or
 * updateProfileResponseSuccess for the view to observe. The view must set the three password
 * fields before calling updatePassword, and aylaUser stays empty until a profile fetch or update
 * succeeds.
 */
package com.mitenia.hybridft.presentation.account.viewmodel

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.error.AuthError
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.NetworkError
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.FTAlertDialog
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BasePresenter
import com.mitenia.hybridft.core.util.SingleLiveEvent
import com.mitenia.hybridft.presentation.account.ManageAccountRouter
import com.mitenia.hybridft.presentation.account.action.OnManageAccountClickListener
import com.mitenia.hybridft.presentation.account.model.ManageAccount
import com.mitenia.hybridft.presentation.account.viewtype.ManageAccountViewType
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.usecaselib_android.features.authentication.usecase.AuthenticationUseCaseInterface
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationResult
import com.mitenia.usecaselib_android.features.authentication.usecase.ValidationUseCase
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.getErrorModel
import com.mitenia.usecaselib_android.features.common.getServerErrorMessage
import com.google.gson.Gson

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader

private const val TAG = "ManageAccountPresenter"

/**
 * Also serves as the click listener for the ManageAccount rows built by getList, sending each row
 * to its screen by item name.
 */
class ManageAccountPresenter(
    private val validationUseCase: ValidationUseCase,
    private val authenticationUseCase: AuthenticationUseCaseInterface,
    private var  ftManageAccountRouter: ManageAccountRouter,
    val context: Context
) : BasePresenter(), OnManageAccountClickListener<ManageAccount>{

    override fun getDefaultLaunchScreen(): String {
        return ""
    }

    /**
     * Opens the manage-account screen through the router.
     */
    override fun menuLaunchScreen() {
        ftManageAccountRouter.navigateToManageAccountScreen()
    }
    /**
     * Read only by updatePassword, which sends curPassword and newPassword and uses
     * confirmNewPassword only for the match check.
     */
    var newPassword: String = ""
    var confirmNewPassword: String = ""
    var curPassword: String = ""
    /**
     * Null until fetchUserProfile or updateProfile succeeds. Before then the analytics calls build
     * their name as "null null" and their email as "null", since Kotlin string concatenation and
     * toString() on a null give "null".
     */
    val aylaUser = MutableLiveData<AylaUser>()

    /**
     * A single backing list reused by every getList call.
     */
    private val list = ArrayList<ViewType<*>>()

    /**
     * Clears before refilling so repeated calls do not pile up duplicate rows. It returns the same
     * list instance each time, so a later call also changes a list an earlier caller still holds.
     */
    fun getList(): List<ViewType<*>> {

        list.clear()
        for (i in AppConstant.manageAccountList) {
            list.add(ManageAccountViewType(ManageAccount(i.itemName)))
        }

        return list
    }

    /**
     * Checks run in order and stop at the first failure. An empty current password sets
     * requestError to enter_cur_password, and a failed confirmation sets password_no_match. Only
     * when both pass is the request sent. Local failures go to requestError, while server failures
     * reach responseError through the observer.
     */
    fun updatePassword() {
        if(TextUtils.isEmpty(curPassword)){
            requestError.value = context.getString(R.string.enter_cur_password)
            return
        }
        if(validationUseCase.isPasswordConfirmed(newPassword, confirmNewPassword)){

            // subscribeOn moves the request onto an io thread, and observeOn delivers results on
            // the main thread, where setting a LiveData value directly is allowed.
            authenticationUseCase.updatePassword(curPassword, newPassword )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getObserver())

        }
        else requestError.value = context.getString(R.string.password_no_match)


    }
    /**
     * No local checks are made. It shares getObserver with updatePassword, so its results arrive
     * on the same responseSuccess, responseError and isLoading fields.
     */
    fun deleteAccount() {

            authenticationUseCase.deleteAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(getObserver())



    }


    /**
     * Builds a new observer for each subscription. The Disposable it receives is logged but not
     * kept.
     */
    private fun getObserver(): Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {

        return object : Observer<NetworkResponse<AylaAPIRequest.EmptyResponse>> {

            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : ${d.isDisposed}")
            }
            override fun onNext(values: NetworkResponse<AylaAPIRequest.EmptyResponse>) {
                Log.d(TAG, " getObserver onNext : value : ${values.data}")

                when(values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }
                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        responseSuccess.value = values.data.toString()
                        // Sends the user's first and last name joined by a space, plus the email,
                        // read from aylaUser at the moment of success.
                        EventUtils.resetPasswordSuccessEvent(aylaUser.value?.firstname+" "+aylaUser.value?.lastname,aylaUser.value?.email.toString())

                    }
                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        // Chooses the message by the error payload's type. A ValidationResult
                        // supplies its own text, and an AylaError is split by subtype below. A
                        // payload of any other type only clears isLoading.
                        when ((values as NetworkResponse<*>).data) {
                            is ValidationResult -> responseError.value = (values.data as ValidationResult).errorMessage
                            is AylaError -> {
                                val err = values.data as AylaError
                                Log.d(TAG, err.localizedMessage)
                                // AuthError and ServerError are turned into text by helper
                                // functions, and NetworkError uses its localized message. Any
                                // other AylaError falls back to password_updated_failed.
                                when (err) {
                                    is AuthError -> responseError.value = getErrorModel(err).invoke().error
                                    is NetworkError -> responseError.value = err.localizedMessage
                                    is ServerError -> responseError.value = getServerErrorMessage(err).invoke().error
                                    else -> {
                                        responseError.value = context.getString(R.string.password_updated_failed)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Reached by any NetworkResponse subtype other than Loading, Success and
                        // Error.
                        isLoading.value = false
                        responseError.value = context.getString(R.string.something_wrong)
                    }
                }
            }

            /**
             * A stream error is only logged here and changes none of the LiveData fields, so
             * isLoading keeps whatever value it last had.
             */
            override fun onError(e: Throwable) {
                Log.d(TAG, " onError : ${e.message}")

            }
            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    /**
     * On success the observer stores the returned user in aylaUser and fires
     * updateProfileResponseSuccess.
     */
    fun updateProfile(aylaUser: AylaUser) {
        authenticationUseCase.updateProfile(aylaUser)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(getObserverUpdateProfileSuccess())

    }

    /**
     * Uses subscribeWith so the same observer is handed back to the caller. A successful result
     * replaces aylaUser.
     */
    fun fetchUserProfile(): Observer<NetworkResponse<AylaUser>> = authenticationUseCase.fetchUserProfile()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(getObserverUpdateProfile())



    /**
     * Like getObserver, except that Success stores the user. An AylaError that is not an Auth,
     * Network or ServerError sets no message here.
     */
    private fun getObserverUpdateProfile(): Observer<NetworkResponse<AylaUser>> {

        return object : Observer<NetworkResponse<AylaUser>> {

            override fun onSubscribe(d: Disposable) {
                Log.d(TAG, " onSubscribe : ${d.isDisposed}")
            }
            override fun onNext(values: NetworkResponse<AylaUser>) {
                Log.d(TAG, " getObserverUpdateProfile onNext : value : $values")

                when(values) {

                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }

                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        aylaUser.value = values.data as AylaUser
                    }

                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        when ((values as NetworkResponse<*>).data) {
                            is ValidationResult -> responseError.value = (values.data as ValidationResult).errorMessage
                            is AylaError -> {
                                val err = values.data as AylaError
                                Log.d(TAG, err.localizedMessage)
                                when (err) {
                                    is AuthError -> responseError.value = getErrorModel(err).invoke().error
                                    is NetworkError -> responseError.value = err.localizedMessage
                                    is ServerError -> responseError.value =
                                        getServerErrorMessage(err).invoke().error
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
                Log.d(TAG, " onError : ${e.message}")

            }
            override fun onComplete() {
                Log.d(TAG, " onComplete")
            }
        }
    }

    /**
     * Carries the toString() of the whole Success response, not a user-facing message.
     */
    val updateProfileResponseSuccess :  SingleLiveEvent<String> = SingleLiveEvent()

    private fun getObserverUpdateProfileSuccess(): Observer<NetworkResponse<AylaUser>> {
        return object : Observer<NetworkResponse<AylaUser>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(values: NetworkResponse<AylaUser>) {

                when (values) {
                    is NetworkResponse.Loading -> {
                        isLoading.value = true
                    }

                    is NetworkResponse.Success -> {
                        isLoading.value = false
                        updateProfileResponseSuccess.value = values.toString()
                        // Refreshes aylaUser with the server's copy of the profile, so later
                        // analytics events use the updated name and email.
                        aylaUser.value = values.data as AylaUser
                    }

                    is NetworkResponse.Error -> {
                        isLoading.value = false
                        when ((values as NetworkResponse<*>).data) {
                            is ValidationResult -> responseError.value = (values.data as ValidationResult).errorMessage
                            is AylaError -> {
                                val err = values.data as AylaError
                                Log.d(TAG, err.localizedMessage)
                                when (err) {
                                    is AuthError -> responseError.value = getErrorModel(err).invoke().error
                                    is NetworkError -> responseError.value = err.localizedMessage
                                    is ServerError -> responseError.value =
                                        getServerErrorMessage(err).invoke().error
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
                Log.d(TAG, " onError : ${e.message}")
            }
            override fun onComplete() {
                Log.d(TAG, " onComplete")

            }
        }
    }

    fun pushDialog(title: String, message: String, tag : FTDialog.Companion.DialogConst, posCallBack: () -> Unit, okButtonText: String, showCancelButton: Boolean=true){
        // The router takes showCancelButton before okButtonText, the reverse of this method's
        // parameter order.
        ftManageAccountRouter.pushDialog(title,message,tag,posCallBack,showCancelButton,okButtonText)
    }

    fun popBackStack(){
        ftManageAccountRouter.popBackstack()
    }


    override fun onItemClicked(position: Int) {

    }

    /**
     * Matches on itemName against constants. The two checks are independent, and a name matching
     * neither does nothing.
     */
    override fun onManageAccountClicked(position: Int, item: ManageAccount) {
        if(item.itemName==AppConstant.USER_PROFILE){
            ftManageAccountRouter.gotoUserProfileScreen()
        }

        if(item.itemName==AppConstant.CHANGE_PASSWORD){
            // Logs the event before navigating, using aylaUser as it stands at that moment, which
            // may still be null.
            EventUtils.resetPasswordInitiatedEvent(aylaUser.value?.firstname+" "+aylaUser.value?.lastname,aylaUser.value?.email.toString())
            ftManageAccountRouter.goToChangePasswordScreen()
        }
    }

    // Push SignIn Screen
    public fun gotoSignInScreen(){
        ftManageAccountRouter.gotoSignInScreen()
    }

    /**
     * Empty until countryList runs. Each call replaces it with a freshly parsed map.
     */
    public var countryCodesMap = HashMap<String,String>()
    /**
     * Parses the raw JSON object into a map and returns its keys sorted in natural, case-sensitive
     * String order. For example, keys "India", "Canada" and "Brazil" come back as Brazil, Canada,
     * India. The cast is unchecked, so the values are whatever types the JSON holds.
     */
    public fun countryList() : ArrayList<String> {
        val gson = Gson()
        val stream: InputStream = context.resources.openRawResource(R.raw.ayla_countries)
        val rawJsonReader: Reader = InputStreamReader(stream)
        val m=gson.fromJson(BufferedReader(rawJsonReader), HashMap::class.java)
        countryCodesMap=m as HashMap<String, String>
        AylaLog.d(TAG,"hashmap:"+countryCodesMap.toString())
        var countryList=countryCodesMap.keys.sorted()
        return ArrayList<String>(countryList)
    }

    public fun pushAlertDialog(title: String, message: String, dialogCallBack: (Boolean) -> Unit) {
        Log.d(TAG, "pushAlertDialog: : $title : $message")
        // Always uses the alert dialog constant. The callback gets the Boolean the router passes
        // back.
        ftManageAccountRouter.pushAlertDialog(title,message, FTAlertDialog.Companion.AlertDialogConst.alert,dialogCallBack)
    }
}
