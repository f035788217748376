package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaEmailTemplate
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaProperty
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.auth.AylaAuthProvider
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.features.common.PropertyBaseType
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import io.reactivex.rxjava3.core.Observable

/**
 * Turns Ayla SDK callback calls into Observables of NetworkResponse. Each one emits Loading first,
 * then a Success or Error item.
 */
class SdkInteractor() : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener,
    AylaCollectionManager.CollectionManagerListeners, AylaCollection.CollectionChangeListeners {
    private var sessionManager: AylaSessionManager? = null

    /**
     * The string argument is not declared val, so it is not readable from outside the constructor.
     * Several routine keys share the same empty string.
     */
    enum class SignalingEventKey(string: String) {
        none("None"),
        updateDeviceState("UpdateDeviceStateKey"),
        createScene("CreateSceneKey"),
        updateScene("UpdateSceneKey"),
        deleteScene("DeleteSceneKey"),
        createAutomation("CreateAutomationKey"),
        updateAutomation("UpdateAutomationKey"),
        deleteAutomation("DeleteAutomationKey"),
        createroutine(""),
        updateroutine(""),
        deleteroutine(""),
        editroutine(""),
        color("color"),
        brightness("brightness"),
        power("power"),
        trigger("trigger"),
        Name("name");
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error;
    }

    companion object {
        const val TAG = "SdkInteractor"

        /**
         * These helpers live in the companion, so they take the SdkInteractor explicitly to reach
         * its private error handling.
         */
        private fun onPowerUpdateError(property: AylaProperty, value:Int, sdkInteractor: SdkInteractor, device: AylaDevice, handler: (SignalingEvent) -> Unit, throwable: AylaError) {
            AylaLog.d(TAG,"updateDeviceProperty power updated failed: $property  value : $value Failed : error ${throwable.message}")
            sdkInteractor.handleDeviceUpdateError(throwable, device, SignalingEventKey.power, handler)
        }

        private fun onPowerUpdated(property: AylaProperty, value:Int, handler: (SignalingEvent) -> Unit, device: AylaDevice, it: Any) {
            AylaLog.d(TAG,"updateDeviceProperty power updated : $property  value : $value " )
            // A successful power write is reported as a response event for this device's DSN.
            handler(SignalingEvent(SignalingEventId(device.dsn, SignalingEventKey.power), SignalingEventType.response))
        }

        private fun onColorUpdateError(propertyY: AylaProperty, value:Float?, sdkInteractor: SdkInteractor, device: AylaDevice, handler: (SignalingEvent) -> Unit, throwable: AylaError) {
            AylaLog.d(TAG,"updateDeviceProperty property colorY updated failed: $propertyY  value : $value Failed : error ${throwable.message}")
            sdkInteractor.handleDeviceUpdateError(throwable, device, SignalingEventKey.color, handler)
        }

        private fun onColorUpdated(propertyY: AylaProperty, value:Float?, handler: (SignalingEvent) -> Unit, device: AylaDevice, it: Any) {
            AylaLog.d(TAG,"updateDeviceProperty property colorY updated : $propertyY  value : $value " )
            handler(SignalingEvent(SignalingEventId(device.dsn, SignalingEventKey.color), SignalingEventType.response))
        }
    }

    private fun handleDeviceUpdateError(
        throwable: Throwable,
        device: AylaDevice,
        eventKey: SignalingEventKey,
        handler: (SignalingEvent) -> Unit
    ) {
        if ((throwable as? AylaError)?.errorType == AylaError.ErrorType.AuthError) {

        }
        // Every failure, auth or not, reaches the handler as an error event keyed by the device
        // DSN and the given key.
        handler(SignalingEvent(SignalingEventId(device.dsn, eventKey), SignalingEventType.error))
    }

    fun isPropertyValuesAreEqual(
        queueValue: Any,
        changeValue: Any?,
        propertyBaseType: PropertyBaseType
    ): Boolean {
        // Unknown or unmatched base types return false, so such values never count as equal.
        return when (propertyBaseType.rawValue) {
            "integer" -> {
                (queueValue as? Int) == (changeValue as? Int)
            }
            // Boolean values are held as 0/1 integers
            "boolean" -> {
                // A missing or non-Int value counts as 0, so a null change matches a queued 0.
                val oldBool = (queueValue as? Int) ?: 0
                val newBool = (changeValue as? Int) ?: 0
                oldBool == newBool
            }

            "string" -> {
                (queueValue as? String) == (changeValue as? String)
            }
            else -> false
        }
    }

    /**
     * Returns null for a null code or one that matches no rawValue.
     */
    fun getTypeEnumByString(code: String?): PropertyBaseType? {
        return PropertyBaseType.values().find {
            it.rawValue == code
        }
    }

    fun getDevicePropertySignalEvent(state: SourceLightState): SignalingEventKey {
        // The elvis binds tighter than the comparison, so this reads (brightness ?: 0f) > 0. Color
        // wins whenever it is set. A brightness of 0.5 with no color gives brightness. A null or
        // zero brightness with no color falls through to power.
        val key =
            if (state.color != null) SignalingEventKey.color else if (state.brightness ?: 0f > 0) SignalingEventKey.brightness else SignalingEventKey.power
        return key

    }

    fun signInRequest(authProvider: AylaAuthProvider): Observable<NetworkResponse<AylaAuthorization>> {
        return Observable.create<NetworkResponse<AylaAuthorization>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // The session is opened under UsecaseLibraryModule.sessionName. signOut and
            // fetchUserDetails look the session up by that same name.
            MiteNia.sharedInstance().loginManager.signIn(authProvider, UsecaseLibraryModule.sessionName, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                // Failures are sent through onNext as an Error item, not through onError, so
                // subscribers read them as data. A null localizedMessage is replaced by a fixed
                // text.
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun signUpRequest(
        userData: AylaUser,
        templateId: String
    ): Observable<NetworkResponse<AylaUser>> {
        return Observable.create<NetworkResponse<AylaUser>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            // The SDK takes a template object, so the raw template id is wrapped before the call.
            val template = AylaEmailTemplate()
            template.emailTemplateId = templateId
            MiteNia.sharedInstance().loginManager.signUp(userData, template, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun confirmAccount(token: String): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.confirmSignUp(token, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun forgotPassword(
        email: String,
        template: AylaEmailTemplate
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.requestPasswordReset(email, template, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun resetPassword(
        newPassword: String,
        token: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            MiteNia.sharedInstance().loginManager.resetPassword(newPassword, token,{
                // Success carries a fixed string here rather than the SDK's response object.
                emitter.onNext(NetworkResponse.Success("success"))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun resendConfirmationEmail(
        email: String, template: String
    ): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var template1 = AylaEmailTemplate()
            template1.emailTemplateId = template
            MiteNia.sharedInstance().loginManager.resendConfirmationEmail(email, template1, {
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

    fun signOut(): Observable<NetworkResponse<AylaAPIRequest.EmptyResponse>> {
        return Observable.create<NetworkResponse<AylaAPIRequest.EmptyResponse>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var session: AylaSessionManager? =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            // The safe call means that with no session under that name, neither callback runs and
            // the stream emits only Loading.
            session?.shutDown({
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(
                        NetworkResponse.Error(
                            error = it,
                            message = "An unknown error occurred"
                        )
                    )
                }
            })
        }
    }

    fun fetchUserDetails(): Observable<NetworkResponse<AylaUser>> {
        return Observable.create<NetworkResponse<AylaUser>> { emitter ->
            emitter.onNext(NetworkResponse.Loading())
            var userManager =
                MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
            userManager.fetchUserProfile({
                emitter.onNext(NetworkResponse.Success(it))
                emitter.onComplete()
            }, {
                if (it.localizedMessage != null) {
                    emitter.onNext(NetworkResponse.Error(error = it, message = it.localizedMessage))
                } else {
                    emitter.onNext(NetworkResponse.Error(error = it, message = "An unknown error occurred"))
                }
            })
        }
    }

}
