/*
 * Accumulates detail changes in three JSON parts and turns them into one updateMe request, whose
 * answer is the updated user model.
 */
package com.cyvotia.core.facade.impl.user.builders.updateMe;

import com.cyvotia.core.facade.impl.manage.CopilotSession;
import com.cyvotia.core.network.CopilotRequest;
import com.cyvotia.core.network.Executable;
import com.cyvotia.user.model.UserMeModel;
import com.cyvotia.user.model.enums.UpdateUserError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Collects the changed details; the service answers with the updated user. Custom values set here
 * are merged into the stored ones, removed keys are dropped from them.
 */
public class UpdateMeWithDetailsStepRequestBuilder {

    /**
     * Shared by all instances, since one Gson instance can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    private final CopilotSession session;
    private final JsonObject userInfo = new JsonObject();
    private final JsonObject customSettings = new JsonObject();
    private final JsonArray customSettingsToRemove = new JsonArray();

    UpdateMeWithDetailsStepRequestBuilder(CopilotSession session) {
        this.session = session;
    }

    public UpdateMeWithDetailsStepRequestBuilder withFirstName(String firstName) {
        userInfo.addProperty("firstName", firstName);
        return this;
    }

    public UpdateMeWithDetailsStepRequestBuilder withLastName(String lastName) {
        userInfo.addProperty("lastName", lastName);
        return this;
    }

    public UpdateMeWithDetailsStepRequestBuilder withCustomValue(String key, Object value) {
        // The value is serialized with default Gson rules; setting the same key twice keeps the
        // last value.
        customSettings.add(key, GSON.toJsonTree(value));
        return this;
    }

    public UpdateMeWithDetailsStepRequestBuilder removeCustomValue(String key) {
        // Keys are appended as given, so a repeated removal sends the key twice.
        customSettingsToRemove.add(key);
        return this;
    }

    public Executable<UserMeModel, UpdateUserError> build() {
        JsonObject body = new JsonObject();
        // All three parts are always sent, including empty objects and an empty array. The body
        // holds these same objects, so builder calls made after build() change what later
        // executions send.
        body.add("userInfo", userInfo);
        body.add("customSettings", customSettings);
        body.add("customSettingsToRemove", customSettingsToRemove);
        return new CopilotRequest<>(() -> session.getService().updateMe(body), me -> me, UpdateUserError.class);
    }
}
