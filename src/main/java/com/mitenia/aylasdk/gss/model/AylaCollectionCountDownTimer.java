/*
 * A plain Gson model nested in AylaCollection under count_down_timer; it holds data only and has
 * no logic.
 */
package com.mitenia.aylasdk.gss.model;

import com.google.gson.annotations.SerializedName;

/**
 * A one-shot timer on a collection: at countDownTriggerTime (milliseconds since the epoch) the
 * actions are applied to every device of the collection.
 */
public class AylaCollectionCountDownTimer {
    @SerializedName("count_down_trigger_time")
    public long countDownTriggerTime;
    public AylaCollectionProperty<Object>[] actions;

    public AylaCollectionCountDownTimer() {
    }
}
