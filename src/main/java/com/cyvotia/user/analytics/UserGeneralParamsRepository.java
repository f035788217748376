/*
 * Supplies the general analytics parameters: a fixed SDK version and the subclass's user id,
 * merged with any extra properties a subclass adds by overriding getAdditionalProperties.
 */
package com.cyvotia.user.analytics;

import com.cyvotia.analytics.GeneralParametersRepository;

import java.util.HashMap;
import java.util.Map;

public abstract class UserGeneralParamsRepository implements GeneralParametersRepository {

    private static class Key {
        private static final String COPILOT_SDK_VERSION = "copilot_sdk_version";
        private static final String USER_ID = "user_id";
    }


    @Override
    public final Map<String, String> getGeneralParameters() {
        HashMap<String, String> generalParameters = new HashMap<>();
        generalParameters.put(Key.COPILOT_SDK_VERSION, "6.0.6");
        generalParameters.put(Key.USER_ID, getUserId());
        // Added last, so an extra property named copilot_sdk_version or user_id replaces the value
        // set above.
        generalParameters.putAll(getAdditionalProperties());
        return generalParameters;
    }

    protected Map<String, String> getAdditionalProperties() {
        return new HashMap<>();
    }

    protected abstract String getUserId();
}
