/*
 * Declares the Copilot endpoints that Retrofit turns into calls. Every method only builds a Call,
 * which CopilotRequest or the event provider then enqueues.
 */
package com.cyvotia.core.network;

import com.cyvotia.authentication.communication.responses.AuthResponse;
import com.cyvotia.authentication.communication.responses.GetPartnerTicketResponse;
import com.cyvotia.user.model.UserMeModel;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The Copilot service's account and analytics calls, relative to the configured base URL.
 */
public interface CopilotService {
    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path.
     */
    @POST("v2/api/auth/signup")
    Call<AuthResponse> signup(@Body JsonObject body);

    @POST("v2/api/auth/login")
    Call<AuthResponse> login(@Body JsonObject body);

    @POST("v2/api/auth/login/silent")
    Call<AuthResponse> loginSilently(@Body JsonObject body);

    /**
     * Call<Void> answers carry no body that the SDK reads; only the status code matters.
     */
    @POST("v2/api/auth/logout")
    Call<Void> logout(@Body JsonObject body);

    @POST("v2/api/auth/password/reset")
    Call<Void> resetPassword(@Body JsonObject body);

    @GET("v2/api/user/me")
    Call<UserMeModel> fetchMe();

    @PUT("v2/api/user/me")
    Call<UserMeModel> updateMe(@Body JsonObject body);

    @DELETE("v2/api/user/me")
    Call<Void> deleteMe();

    @PUT("v2/api/user/me/password")
    Call<Void> changePassword(@Body JsonObject body);

    @PUT("v2/api/user/me/consent")
    Call<Void> updateConsent(@Body JsonObject body);

    /**
     * The client id goes into the query string as clientId.
     */
    @GET("v2/api/user/me/partner_ticket")
    Call<GetPartnerTicketResponse> getPartnerTicket(@Query("clientId") String clientId);

    @POST("v2/api/user/me/verification_email")
    Call<Void> sendVerificationEmail();

    /**
     * Takes a batch under events, though ServerEventLogProvider sends one event per call.
     */
    @POST("v2/api/analytics/events")
    Call<Void> reportEvents(@Body JsonObject body);
}
