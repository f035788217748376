/*
 * Turns one logged event into a single-element analytics batch and posts it asynchronously through
 * CopilotService.reportEvents.
 */
package com.cyvotia.core.facade.impl.report;

import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.core.network.CopilotService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Sends each event to the Copilot service's analytics, as the signed-in user when there is one.
 * A lost event is only logged.
 */
public class ServerEventLogProvider implements EventLogProvider {

    private final CopilotService service;

    public ServerEventLogProvider(CopilotService service) {
        this.service = service;
    }

    @Override
    public void logEvent(String eventName, Map<String, String> params) {
        JsonObject event = new JsonObject();
        event.addProperty("name", eventName);
        // The timestamp is in milliseconds since the epoch, taken at the moment of logging rather
        // than when the request is sent.
        event.addProperty("timestamp", System.currentTimeMillis());
        JsonObject parameters = new JsonObject();
        // Every value goes in as a JSON string property; the params map must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            parameters.addProperty(entry.getKey(), entry.getValue());
        }
        event.add("params", parameters);
        // The body is always {"events":[one event]}, so each logged event costs one request.
        JsonArray events = new JsonArray();
        events.add(event);
        JsonObject body = new JsonObject();
        body.add("events", events);
        // enqueue returns at once, so logEvent never waits for the network. Non-2xx answers arrive
        // in onResponse and network failures in onFailure.
        service.reportEvents(body).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    Timber.w("Analytics event %s refused: %d", eventName, response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.w("Analytics event %s not sent: %s", eventName, t.getMessage());
            }
        });
    }
}
