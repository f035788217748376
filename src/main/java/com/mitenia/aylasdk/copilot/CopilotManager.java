/*
 * Wraps the Copilot SDK's account, profile, custom-value and session calls in callback methods
 * that return an AylaAPIRequest and report through Volley-style success and ErrorListener
 * callbacks. sharedInstance lazily creates the singleton and, while Copilot.getInstance() is still
 * unavailable, runs init, which reads the manifest meta-data, sets up Copilot with an analytics
 * log provider and records the manage type. Each public call first checks isInitialized, then
 * validates its arguments and builds and executes a Copilot request whose SDK result or error is
 * mapped to AylaUser, AylaDatum, a String or an error type. Most callbacks are posted to the main
 * looper through the shared handler. The custom-setting getters fetch the whole profile and filter
 * its custom values with getAylaDatum and wildcard. startSession and endSession work only when the
 * manifest manage type is YourOwn.
 */
package com.mitenia.aylasdk.copilot;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDatum;
import com.mitenia.aylasdk.AylaLog;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaUser;
import com.mitenia.aylasdk.error.AuthError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.error.InternalError;
import com.mitenia.aylasdk.error.InvalidArgumentError;
import com.mitenia.aylasdk.error.PreconditionError;
import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.authentication.communication.responses.GetPartnerTicketResponse;
import com.cyvotia.authentication.model.enums.ChangePasswordError;
import com.cyvotia.authentication.model.enums.GetPartnerTicketError;
import com.cyvotia.authentication.model.enums.LoginError;
import com.cyvotia.authentication.model.enums.LoginSilentlyError;
import com.cyvotia.authentication.model.enums.LogoutError;
import com.cyvotia.authentication.model.enums.ResetPasswordError;
import com.cyvotia.authentication.model.enums.SendVerificationEmailError;
import com.cyvotia.authentication.model.enums.SignupError;
import com.cyvotia.authentication.model.enums.UpdateUserConsentError;
import com.cyvotia.core.Copilot;
import com.cyvotia.core.facade.impl.user.builders.updateMe.UpdateMeStepRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.UpdateMeWithConsentRequestBuilder;
import com.cyvotia.core.facade.impl.user.builders.updateMe.UpdateMeWithDetailsStepRequestBuilder;
import com.cyvotia.core.network.interfaces.RequestListener;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.DeleteUserError;
import com.cyvotia.user.model.enums.FetchMeError;
import com.cyvotia.user.model.enums.UpdateUserError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade over Copilot; obtain it through sharedInstance so that initialization is
 * attempted before use.
 */
public class CopilotManager {

    /**
     * Lazily created by sharedInstance; this is plain static state with no synchronization.
     */
    private static CopilotManager INSTANCE;

    private final String LOG_TAG = "CopilotManager";

    /**
     * Starts as None and is replaced only by configureCopilot; startSession and endSession refuse
     * to run unless it is YourOwn.
     */
    private ManageType _manageType = ManageType.None;

    /**
     * Returns the single instance, creating it on first use. Whenever Copilot.getInstance() is not
     * yet available it runs init again, so a failed configuration is retried on each later call
     * rather than only once.
     */
    public static CopilotManager sharedInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CopilotManager();
        }

        // A null listener means no error is reported here; only the boolean result is used.
        if (!INSTANCE.isInitialized(null)) {
            INSTANCE.init();
        }
        return INSTANCE;
    }

    /**
     * Delegates to the SDK's own singleton; it does not check isInitialized first.
     */
    public Copilot getCopilotInstance() {
        return Copilot.getInstance();
    }

    /**
     * Recreates the main-looper handler, then configures Copilot. Any configuration failure, such
     * as missing manifest meta-data, is only logged, so callers find out later through
     * isInitialized.
     */
    public void init() {
        handler = new Handler(Looper.getMainLooper());
        try {
            configureCopilot();
        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "Failed to initialize. " + e.getMessage());
        }
    }

    /**
     * Reads the app's manifest meta-data and sets up Copilot. The environment URL and application
     * id must be present and non-null, even though only the manage type is read here. A missing
     * key throws InvalidArgumentError, which init catches and logs.
     */
    private void configureCopilot() throws Exception {
        Context appContext = MiteNia.sharedInstance().getContext().getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        // GET_META_DATA is needed so that ApplicationInfo.metaData is filled in; without the flag
        // it would be null and the check below would throw.
        ApplicationInfo app = packageManager.getApplicationInfo(
                appContext.getPackageName(), PackageManager.GET_META_DATA);
        if (app == null) {
            throw new InternalError("Failed to read Application info");
        }
        Bundle data = app.metaData;
        if (data == null) {
            throw new InvalidArgumentError("Copilot Metadata is not configured properly in manifest");
        } else if (!data.containsKey("com.cyvotia.ENVIRONMENT_URL")
                || data.get("com.cyvotia.ENVIRONMENT_URL") == null) {
            throw new InvalidArgumentError("Copilot Metadata is not configured properly in manifest.");
        } else if (!data.containsKey("com.cyvotia.APPLICATION_ID") || data.get("com.cyvotia.APPLICATION_ID") == null) {
            throw new InvalidArgumentError("Copilot Metadata is not configured properly in manifest.");
        } else if (!data.containsKey("com.cyvotia.MANAGE_TYPE") || data.get("com.cyvotia.MANAGE_TYPE") == null) {
            throw new InvalidArgumentError("Copilot Metadata is not configured properly in manifest.");
        }

        // A parse failure is only logged and leaves _manageType at its previous value. fromString
        // itself never throws: an unknown or non-string value becomes None. For example, "yourown"
        // does not match "YourOwn" because the comparison is case-sensitive.
        try {
            _manageType = ManageType.fromString(data.getString("com.cyvotia.MANAGE_TYPE"));
        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "Failed to read managed type: " + e.getMessage());
        }

        // The provider list is handed to Copilot.setup, so analytics events go to this provider.
        List<EventLogProvider> eventLogProviders = new ArrayList<>();
        eventLogProviders.add(new FirebaseAnalyticsEventLogProvider(appContext));

        // The cast holds because Context.getApplicationContext() of an app process returns the
        // Application object.
        Copilot.setup((Application) appContext, eventLogProviders);
        // Turns on SDK debug logging when the console level is declared at or before Debug in
        // AylaLog.LogLevel. A null console level leaves it off.
        if (AylaLog.getConsoleLogLevel() != null &&
                AylaLog.getConsoleLogLevel().ordinal() <= AylaLog.LogLevel.Debug.ordinal()) {
            Copilot.getInstance().enableDebugLogs();
        }
    }

    /**
     * Treats Copilot as ready when getInstance returns non-null. An exception from getInstance
     * counts as not initialized. On failure it reports a PreconditionError to a non-null listener,
     * so callers only need to return.
     */
    public boolean isInitialized(ErrorListener errorListener) {
        boolean initialized = false;
        try {
            initialized = Copilot.getInstance() != null;
        } catch (Exception ignored) {
        }

        if (!initialized && errorListener != null) {
            errorListener.onErrorResponse(new PreconditionError("Copilot is not initialized. Make sure the provided configurations are correct"));
        }
        return initialized;
    }

    /**
     * Shared main-looper handler; the SDK callbacks post through it so that most success and error
     * listeners run on the main thread.
     */
    Handler handler;

    /**
     * Protected so that callers go through sharedInstance. The handler is set here as well as in
     * init, so it exists even if init is never called.
     */
    protected CopilotManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates an account with email and password. Argument checks run before the initialization
     * check, so bad input is reported synchronously with null returned even when Copilot is not
     * set up. Analysis consent is always sent as true.
     */
    public AylaAPIRequest signUp(String firstName, String lastName, String email, String password,
                                 Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                 ErrorListener errorListener) {
        // Order of checks: names first, then email format through the platform EMAIL_ADDRESS
        // pattern, then password. Only the first failure is reported.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            errorListener.onErrorResponse(new PreconditionError("FirstName and LastName cannot be empty"));
            return null;
        } else if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorListener.onErrorResponse(new PreconditionError("Invalid email provided"));
            return null;
        } else if (TextUtils.isEmpty(password)) {
            errorListener.onErrorResponse(new PreconditionError("Password cannot be empty"));
            return null;
        }

        if (!isInitialized(errorListener)) {
            return null;
        }

        // The returned request is only a handle; the outcome arrives through the listeners once
        // the SDK callback is posted.
        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);

        try {
            Copilot.getInstance().Manage.Sphere.Auth
                    .signup()
                    .withCopilotAnalysisConsent(true)
                    .withEmailPassword(email, password, firstName, lastName)
                    .build()
                    .execute(new RequestListener<Void, SignupError>() {
                        @Override
                        public void success(Void response) {
                            // Posting to the handler delivers the result on the main thread,
                            // whichever thread the SDK calls back on.
                            handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                        }

                        @Override
                        public void error(SignupError error) {
                            handler.post(() -> errorListener.onErrorResponse(new InternalError("Signup failed, " + error.getDebugMessage())));
                        }
                    });
        } catch (Exception e) {
            // A synchronous exception while building or executing is reported directly, but the
            // request handle is still returned.
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Logs in with email and password. The same email and password checks as signUp run before the
     * initialization check. SDK failures are reported as AuthError carrying the SDK debug message
     * as the cause.
     */
    public AylaAPIRequest login(String email, String password,
                                Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                ErrorListener errorListener) {
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorListener.onErrorResponse(new PreconditionError("Invalid email provided"));
            return null;
        } else if (TextUtils.isEmpty(password)) {
            errorListener.onErrorResponse(new PreconditionError("Password cannot be empty"));
            return null;
        }

        if (!isInitialized(errorListener)) {
            return null;
        }
        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);

        try {
            Copilot.getInstance().Manage.Sphere.Auth
                    .login()
                    .withEmailPassword(email, password)
                    .build()
                    .execute(new RequestListener<Void, LoginError>() {
                        @Override
                        public void success(Void response) {
                            handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                        }

                        @Override
                        public void error(LoginError error) {
                            handler.post(() -> errorListener.onErrorResponse(new AuthError("Login failed: " + error.toString(),
                                    new Throwable(error.getDebugMessage()))));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }


    /**
     * Re-authenticates from stored credentials without user input. If the token provider reports
     * that a silent login is impossible, a PreconditionError asking for an email/password login is
     * reported and null is returned, with no request sent.
     */
    public AylaAPIRequest loginSilently(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                        ErrorListener errorListener) {

        if (!isInitialized(errorListener)) {
            return null;
        }

        if (!Copilot.getInstance().Manage.Sphere.getAuthTokenProvider().canLoginSilently()) {
            errorListener.onErrorResponse(new PreconditionError("Cannot execute the request, Re-login using email/password"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.Auth
                    .login()
                    .silently()
                    .build()
                    .execute(new RequestListener<Void, LoginSilentlyError>() {
                        @Override
                        public void success(Void response) {
                            handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                        }

                        @Override
                        public void error(LoginSilentlyError error) {
                            handler.post(() -> errorListener.onErrorResponse(new AuthError("Silent Login failed: " + error.toString(),
                                    new Throwable(error.getDebugMessage()))));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Logs out through the SDK. There are no argument checks; an SDK failure becomes an AuthError
     * with the debug message as its cause.
     */
    public AylaAPIRequest logOut(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                 ErrorListener errorListener) {

        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.Auth
                    .logout()
                    .build()
                    .execute(new RequestListener<Void, LogoutError>() {
                        @Override
                        public void success(Void response) {
                            handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                        }

                        @Override
                        public void error(LogoutError error) {
                            handler.post(() -> errorListener.onErrorResponse(new AuthError("Logout failed",
                                    new Throwable(error.getDebugMessage()))));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Fetches the signed-in user's profile and converts it with getAylaUser inside the posted
     * runnable, so the conversion runs on the main thread.
     */
    public AylaAPIRequest fetchUserProfile(Response.Listener<AylaUser> successListener,
                                           ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaUser.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.User.fetchMe()
                    .build()
                    .execute(new RequestListener<UserMeModel, FetchMeError>() {
                        @Override
                        public void success(UserMeModel response) {
                            handler.post(() -> successListener.onResponse(getAylaUser(response)));
                        }

                        @Override
                        public void error(FetchMeError error) {
                            handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to fetch user profile: " + error.toString())));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Updates names and custom values in one request. Null or empty names are left out and never
     * cleared. customValuesToAdd entries are set and customKeysToRemove entries are removed. When
     * nothing is supplied, a PreconditionError is reported and null is returned instead of the
     * handle.
     */
    public AylaAPIRequest updateUserProfile(String firstName, String lastName,
                                            Map<String, String> customValuesToAdd,
                                            List<String> customKeysToRemove,
                                            Response.Listener<AylaUser> successListener,
                                            ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaUser.class, successListener, errorListener);
        try {
            // Remains null until the first field is added; this null is how the method detects
            // that there is nothing to update.
            UpdateMeWithDetailsStepRequestBuilder updateMeWithDetailsStepRequestBuilder = null;
            // The step builder must be used for the first field, because it returns the details
            // builder that later fields chain onto.
            UpdateMeStepRequestBuilder updateMeStepRequestBuilder = Copilot.getInstance().Manage.Sphere.User.updateMe();
            // Example: firstName "" and lastName "Lee" skips this branch, so withLastName is
            // called on the step builder and any custom values then chain onto the returned
            // details builder.
            if (!TextUtils.isEmpty(firstName)) {
                updateMeWithDetailsStepRequestBuilder = updateMeStepRequestBuilder.withFirstName(firstName);
            }

            if (!TextUtils.isEmpty(lastName)) {
                if (updateMeWithDetailsStepRequestBuilder != null) {
                    updateMeWithDetailsStepRequestBuilder = updateMeWithDetailsStepRequestBuilder.withLastName(lastName);
                } else {
                    updateMeWithDetailsStepRequestBuilder = updateMeStepRequestBuilder.withLastName(lastName);
                }
            }

            // Each map entry becomes one withCustomValue call, in the map's iteration order.
            if (customValuesToAdd != null && !customValuesToAdd.isEmpty()) {
                for (String s : customValuesToAdd.keySet()) {
                    if (updateMeWithDetailsStepRequestBuilder != null) {
                        updateMeWithDetailsStepRequestBuilder = updateMeWithDetailsStepRequestBuilder
                                .withCustomValue(s, customValuesToAdd.get(s));
                    } else {
                        updateMeWithDetailsStepRequestBuilder = updateMeStepRequestBuilder
                                .withCustomValue(s, customValuesToAdd.get(s));
                    }
                }
            }

            // Removals are chained after additions; a key that appears in both is set first and
            // then removed in the same request.
            if (customKeysToRemove != null && !customKeysToRemove.isEmpty()) {
                for (String key : customKeysToRemove) {
                    if (updateMeWithDetailsStepRequestBuilder != null) {
                        updateMeWithDetailsStepRequestBuilder = updateMeWithDetailsStepRequestBuilder
                                .removeCustomValue(key);
                    } else {
                        updateMeWithDetailsStepRequestBuilder = updateMeStepRequestBuilder
                                .removeCustomValue(key);
                    }
                }
            }

            // Reached only when both names are empty and both collections are null or empty.
            if (updateMeWithDetailsStepRequestBuilder == null) {
                errorListener.onErrorResponse(new PreconditionError("Nothing to update"));
                return null;
            }

            // The successful result is the updated profile, converted to AylaUser on the main
            // thread.
            updateMeWithDetailsStepRequestBuilder
                    .build()
                    .execute(new RequestListener<UserMeModel, UpdateUserError>() {
                        @Override
                        public void success(UserMeModel response) {
                            handler.post(() -> successListener.onResponse(getAylaUser(response)));
                        }

                        @Override
                        public void error(UpdateUserError error) {
                            handler.post(() -> errorListener.onErrorResponse(new InternalError("Update user failed: " + error.toString())));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }

        return request;
    }


    /**
     * Changes the password after checking initialization and then that both passwords are
     * non-empty. Unlike signUp and login, the SDK call is not inside a try block, so a synchronous
     * exception propagates to the caller.
     */
    public AylaAPIRequest changePassword(String oldPassword, String newPassword,
                                         Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                         ErrorListener errorListener) {

        if (!isInitialized(errorListener)) {
            return null;
        }

        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword)) {
            errorListener.onErrorResponse(new PreconditionError("Invalid oldPassword/newPassword"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaUser.class, successListener, errorListener);

        // withNewPassword takes the new password first and the old one second, the reverse of this
        // method's parameter order.
        Copilot.getInstance().Manage.Sphere.User
                .updateMe()
                .withNewPassword(newPassword, oldPassword)
                .build()
                .execute(new RequestListener<Void, ChangePasswordError>() {
                    @Override
                    public void success(Void response) {
                        handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                    }

                    @Override
                    public void error(ChangePasswordError error) {
                        handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to update password: " + error.toString())));
                    }
                });
        return request;
    }

    /**
     * Asks the SDK to start a password reset for the given email. Initialization is checked before
     * the email format. There is no try block, so synchronous exceptions reach the caller.
     */
    public AylaAPIRequest resetPassword(String email,
                                        Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                        ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorListener.onErrorResponse(new PreconditionError("Invalid email provided"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaUser.class, successListener, errorListener);

        Copilot.getInstance().Manage.Sphere.User
                .resetPassword(email)
                .build()
                .execute(new RequestListener<Void, ResetPasswordError>() {
                    @Override
                    public void success(Void response) {
                        handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                    }

                    @Override
                    public void error(ResetPasswordError error) {
                        handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to update password: " + error.toString())));
                    }
                });
        return request;
    }

    /**
     * Requests a partner ticket for a third-party client id and delivers only the ticket string to
     * the success listener. An empty id gives a PreconditionError with null returned.
     */
    public AylaAPIRequest getPartnerTicket(String thirdPartyClientId, Response.Listener<String> success,
                                           ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        if (TextUtils.isEmpty(thirdPartyClientId)) {
            errorListener.onErrorResponse(new PreconditionError("Invalid partner id"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(String.class, success, errorListener);

        Copilot.getInstance().Manage.Sphere.User
                .getPartnerTicket(thirdPartyClientId)
                .build()
                .execute(new RequestListener<GetPartnerTicketResponse, GetPartnerTicketError>() {
                    @Override
                    public void success(GetPartnerTicketResponse response) {
                        handler.post(() -> success.onResponse(response.getPartnerTicket()));
                    }

                    @Override
                    public void error(GetPartnerTicketError error) {
                        handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to fetch partner ticket: " + error.toString())));
                    }
                });
        return request;
    }

    /**
     * Deletes the signed-in user's account through the SDK, with no argument checks; results are
     * posted to the main thread.
     */
    public AylaAPIRequest deleteAccount(Response.Listener<AylaAPIRequest.EmptyResponse> success,
                                        ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }
        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, success, errorListener);

        Copilot.getInstance().Manage.Sphere.User
                .deleteMe()
                .build()
                .execute(new RequestListener<Void, DeleteUserError>() {
                    @Override
                    public void success(Void response) {
                        handler.post(() -> success.onResponse(new AylaAPIRequest.EmptyResponse()));
                    }

                    @Override
                    public void error(DeleteUserError error) {
                        handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to update password: " + error.toString())));
                    }
                });

        return request;
    }

    /**
     * Asks the SDK to send the account verification email again; results are posted to the main
     * thread.
     */
    public AylaAPIRequest resendConfirmationEmail(Response.Listener<AylaAPIRequest.EmptyResponse> success,
                                                  ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, success, errorListener);
        Copilot.getInstance().Manage.Sphere.User
                .sendVerificationEmail()
                .build()
                .execute(new RequestListener<Void, SendVerificationEmailError>() {
                    @Override
                    public void success(Void response) {
                        handler.post(() -> success.onResponse(new AylaAPIRequest.EmptyResponse()));
                    }

                    @Override
                    public void error(SendVerificationEmailError error) {
                        handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to resendConfirmationEmail: " + error.toString())));
                    }
                });

        return request;
    }

    /**
     * Sends the user's analysis consent flag as a profile update. A null builder is reported as
     * "Nothing to update" and null is returned; other synchronous failures are reported as
     * InternalError.
     */
    public AylaAPIRequest setCopilotUserAnalysisConsent(boolean isConsented,
                                                        Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                                        ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class,
                successListener, errorListener);

        try {
            UpdateMeWithConsentRequestBuilder builder = Copilot.getInstance().Manage.Sphere.User
                    .updateMe()
                    .withCopilotAnalysisConsent(isConsented);
            if (builder == null) {
                errorListener.onErrorResponse(new PreconditionError("Nothing to update"));
                return null;
            }

            builder.build().execute(new RequestListener<Void, UpdateUserConsentError>() {
                @Override
                public void success(Void response) {
                    handler.post(() -> successListener.onResponse(new AylaAPIRequest.EmptyResponse()));
                }

                @Override
                public void error(UpdateUserConsentError error) {
                    handler.post(() -> errorListener.onErrorResponse(new InternalError("Failed to set Copilot User Analysis Consent: "
                            + error.toString())));
                }
            });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }

        return request;
    }

    /**
     * Returns one custom value from a fresh profile fetch. The key goes through the single-key
     * wildcard branch of getAylaDatum, so '%' matches any run of characters, and the first
     * matching key in profile order is delivered. With no match the listener gets null.
     */
    public AylaAPIRequest getCustomSetting(String key, Response.Listener<AylaDatum> successListener, ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        } else if (TextUtils.isEmpty(key)) {
            errorListener.onErrorResponse(new PreconditionError("Invalid key input"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaDatum.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.User.fetchMe()
                    .build()
                    .execute(new RequestListener<UserMeModel, FetchMeError>() {
                        @Override
                        public void success(UserMeModel response) {
                            // Unlike the auth calls, these callbacks invoke the listeners directly
                            // rather than through handler, so they run on whatever thread the SDK
                            // calls back on.
                            AylaDatum[] datum = getAylaDatum(response, new String[]{key});
                            if (datum.length > 0) {
                                successListener.onResponse(datum[0]);
                            } else {
                                successListener.onResponse(null);
                            }
                        }

                        @Override
                        public void error(FetchMeError error) {
                            errorListener.onErrorResponse(new InternalError("Failed to fetch custom settings: " + error.toString()));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Fetches the profile and filters custom values by keyStrings. Null or empty returns every
     * value, a single element is treated as a wildcard pattern, and two or more are looked up
     * exactly. A missing key is skipped rather than given a null datum.
     */
    public AylaAPIRequest getCustomSettings(String[] keyStrings,
                                            Response.Listener<AylaDatum[]> successListener,
                                            ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaDatum[].class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.User.fetchMe()
                    .build()
                    .execute(new RequestListener<UserMeModel, FetchMeError>() {
                        @Override
                        public void success(UserMeModel userMeModel) {
                            AylaDatum[] attributes = getAylaDatum(userMeModel, keyStrings);
                            successListener.onResponse(attributes);
                        }

                        @Override
                        public void error(FetchMeError error) {
                            errorListener.onErrorResponse(new InternalError("Failed to fetch custom settings: " + error.toString()));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Returns every custom value whose key fully matches the '%'-style pattern. A null or empty
     * pattern matches nothing, so an empty array is delivered rather than an error.
     */
    public AylaAPIRequest getCustomSettings(String wildcardedString,
                                            Response.Listener<AylaDatum[]> successListener,
                                            ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaUser.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.User.fetchMe()
                    .build()
                    .execute(new RequestListener<UserMeModel, FetchMeError>() {
                        @Override
                        public void success(UserMeModel response) {
                            AylaDatum[] datum = getAylaDatum(response, new String[]{wildcardedString});
                            successListener.onResponse(datum);
                        }

                        @Override
                        public void error(FetchMeError error) {
                            errorListener.onErrorResponse(new InternalError("Failed to fetch custom settings: "
                                    + error.toString()));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Returns every custom value on the profile, because getAylaDatum receives null keys.
     */
    public AylaAPIRequest getCustomSettings(Response.Listener<AylaDatum[]> successListener,
                                            ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaDatum[].class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.Sphere.User.fetchMe()
                    .build()
                    .execute(new RequestListener<UserMeModel, FetchMeError>() {
                        @Override
                        public void success(UserMeModel response) {
                            AylaDatum[] datum = getAylaDatum(response, null);
                            successListener.onResponse(datum);
                        }

                        @Override
                        public void error(FetchMeError error) {
                            errorListener.onErrorResponse(new InternalError("Failed to fetch custom settings: "
                                    + error.toString()));
                        }
                    });
        } catch (Exception e) {
            errorListener.onErrorResponse(new InternalError(e.getMessage()));
        }
        return request;
    }

    /**
     * Converts the SDK profile into AylaUser by building a JSON object and deserializing it with
     * the shared Gson instance. Custom values are added as top-level fields next to the fixed
     * ones, so the Gson mapping on AylaUser decides which of them survive.
     */
    private AylaUser getAylaUser(UserMeModel userMeModel) {
        if (userMeModel == null) {
            return null;
        } else {
            // The keys used here (email, firstname, lastname, uuid, email_verification_status) are
            // the JSON names that AylaUser's Gson mapping reads.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", userMeModel.getUser().getEmail());
                jsonObject.put("firstname", userMeModel.getUser().getUserInfo().getFirstName());
                jsonObject.put("lastname", userMeModel.getUser().getUserInfo().getLastName());
                jsonObject.put("uuid", userMeModel.getUser().getID());
                jsonObject.put("email_verification_status", userMeModel.getAccountStatus().getEmailVerificationStatus());

                // Empty keys are skipped; a value that cannot be read as a String is logged and
                // left out without failing the whole conversion.
                String[] customValuesKeys = userMeModel.getUser().getCustomValuesKeys();
                if (customValuesKeys != null && customValuesKeys.length > 0) {
                    for (String key : customValuesKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            try {
                                // Because custom values share the object's top level, a custom key
                                // equal to one of the fixed names replaces that field's value.
                                jsonObject.put(key, userMeModel.getUser().getCustomValueForKey(key, String.class));
                            } catch (Exception ex) {
                                AylaLog.e(LOG_TAG, "Failed to read getCustomValueForKey: " + key + " " + ex.getMessage());
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A JSONException is rethrown unchecked; in fetchUserProfile and updateUserProfile
                // this happens inside the posted runnable, on the main thread.
                throw new RuntimeException(e);
            }
            // Round-trips through a JSON string so that AylaUser is populated by its Gson field
            // mapping rather than by setters.
            return MiteNia.sharedInstance().getGson().fromJson(jsonObject.toString(), AylaUser.class);
        }
    }

    /**
     * Builds AylaDatum pairs from the profile's custom values. A null profile, a null user or null
     * custom keys gives an empty array. The length of keyStrings selects one of three filtering
     * modes below.
     */
    private AylaDatum[] getAylaDatum(UserMeModel userMeModel, String[] keyStrings) {
        List<AylaDatum> responseDatum = new ArrayList<>();
        if (userMeModel != null && userMeModel.getUser() != null && userMeModel.getUser().getCustomValuesKeys() != null) {
            List<String> customValuesKeys = Arrays.asList(userMeModel.getUser().getCustomValuesKeys());
            // Mode one: no keys requested, so every custom key is returned in the SDK's key order.
            if (keyStrings == null || keyStrings.length == 0) {
                for (String key : customValuesKeys) {
                    String value = userMeModel.getUser().getCustomValueForKey(key, String.class);
                    responseDatum.add(new AylaDatum(key, value));
                }
            } else if (keyStrings.length == 1) {
                // Mode two: the single entry is a pattern. For example, "temp%" becomes the regex
                // "temp.*", which matches "temperature" but not "mytemp", because the whole key
                // must match.
                for (String key : customValuesKeys) {
                    if (wildcard(key, keyStrings[0])) {
                        responseDatum.add(new AylaDatum(key, userMeModel.getUser().getCustomValueForKey(key, String.class)));
                    }
                }
            } else {
                // Mode three: exact lookups in the caller's order, keeping only keys present on
                // the profile. For example, request ["a","b"] against profile keys ["b","c"] gives
                // one datum for "b".
                for (String key : keyStrings) {
                    if (customValuesKeys.contains(key)) {
                        String value = userMeModel.getUser().getCustomValueForKey(key, String.class);
                        responseDatum.add(new AylaDatum(key, value));
                    }
                }
            }
        }
        // Passing a zero-length array lets toArray allocate a result of the right size.
        return responseDatum.toArray(new AylaDatum[0]);
    }

    /**
     * Full-match test of input against a pattern in which each '%' becomes ".*". Every other
     * character keeps its regex meaning. Empty input, an empty pattern or a pattern that fails to
     * compile all give false.
     */
    private boolean wildcard(String input, String wildcard) {
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(wildcard)) {
            try {
                return Pattern.compile(wildcard.replaceAll("%", ".*")).matcher(input).matches();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Starts a session for an app-managed user id. It needs the YourOwn manage type and a
     * non-empty userId. The outcome is reported synchronously on the calling thread, not through
     * handler.
     */
    public AylaAPIRequest startSession(String userId, boolean copilotAnalysisConsent,
                                       Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                       ErrorListener errorListener) {
        if (!isInitialized(errorListener)) {
            return null;
        }
        // The manage type comes from manifest meta-data, so it cannot be changed at runtime
        // through this class.
        if (_manageType != ManageType.YourOwn) {
            errorListener.onErrorResponse(new PreconditionError("Managed type is not set to YourOwn in applications Manifest meta-data"));
            return null;
        } else if (TextUtils.isEmpty(userId)) {
            errorListener.onErrorResponse(new PreconditionError("UserId cannot be empty"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
        // The consent flag is set on the SDK before sessionStarted and outside the try, so an
        // exception here goes to the caller rather than to errorListener.
        Copilot.getInstance().Manage.YourOwn.setCopilotAnalysisConsent(copilotAnalysisConsent);
        try {
            Copilot.getInstance().Manage.YourOwn.sessionStarted(userId, copilotAnalysisConsent);
            // Success is reported as soon as sessionStarted returns without throwing.
            successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "startSession failed: " + e.getMessage());
            errorListener.onErrorResponse(new InternalError("Failed to startSession : " + e.getMessage()));
        }

        return request;
    }

    /**
     * Ends the current session for the YourOwn manage type; any exception from sessionEnded is
     * logged and reported, and otherwise success is delivered synchronously.
     */
    public AylaAPIRequest endSession(Response.Listener<AylaAPIRequest.EmptyResponse> successListener,
                                     ErrorListener errorListener) {

        if (!isInitialized(errorListener)) {
            return null;
        }
        // Same manage-type gate as startSession, but it reports an InternalError rather than a
        // PreconditionError.
        if (_manageType != ManageType.YourOwn) {
            errorListener.onErrorResponse(new InternalError("Managed type is not set to YourOwn in applications Manifest meta-data"));
            return null;
        }

        AylaAPIRequest request = AylaAPIRequest.dummyRequest(AylaAPIRequest.EmptyResponse.class, successListener, errorListener);
        try {
            Copilot.getInstance().Manage.YourOwn.sessionEnded();
            successListener.onResponse(new AylaAPIRequest.EmptyResponse());
        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "endSession failed: " + e.getMessage());
            errorListener.onErrorResponse(new InternalError("Failed to endSession : " + e.getMessage()));
        }

        return request;
    }

    /**
     * The manage modes that the manifest meta-data can select; each constant carries the exact
     * string expected in the meta-data value.
     */
    enum ManageType {
        Sphere("Sphere"),
        YourOwn("YourOwn"),
        None("None");

        private final String _stringValue;

        ManageType(String stringValue) {
            this._stringValue = stringValue;
        }

        public String stringValue() {
            return _stringValue;
        }

        /**
         * Case-sensitive exact match on the stored strings; null or any unknown text falls back to
         * None instead of throwing.
         */
        public static ManageType fromString(String value) {
            for (ManageType managedType : values()) {
                if (managedType.stringValue().equals(value)) {
                    return managedType;
                }
            }
            return None;
        }
    }
}
