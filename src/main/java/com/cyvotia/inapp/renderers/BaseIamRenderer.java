/*
 * Base for the in-app message renderers. render checks the activity and delegates to the
 * subclass's specificRender. Subclasses route button presses through onCtaClick, which reports the
 * press, runs the action and dismisses the message. The presentation model is fixed at
 * construction, and the callbacks are public fields the caller may leave null.
 */
package com.cyvotia.inapp.renderers;

import android.app.Activity;
import android.content.DialogInterface;

import com.cyvotia.inapp.IamCta;
import com.cyvotia.inapp.IamPresentationModel;
import com.cyvotia.inapp.appNavigation.AppNavigationHandler;
import com.cyvotia.inapp.events.InAppDismissedAnalyticsEvent;
import com.cyvotia.inapp.utils.InappLog;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Shows one kind of in-app message. The callbacks tell the caller when the message is on screen,
 * when it is dismissed (with how, or null for any dismissal) and which button was pressed.
 */
public abstract class BaseIamRenderer<T extends IamPresentationModel> {

    protected final T iamModel;

    /**
     * Set by the caller; of the three, only onCtaInteracted is invoked here, and it is
     * null-checked first.
     */
    public Function1<Unit, Unit> onRendered;
    public Function1<InAppDismissedAnalyticsEvent.DismissedType, Unit> onDismissed;
    public Function2<String, Map<String, String>, Unit> onCtaInteracted;

    protected BaseIamRenderer(T iamModel) {
        this.iamModel = iamModel;
    }

    /**
     * Shows the message over {@code activity}; runs on the main thread. False when the activity
     * can't show it.
     */
    public boolean render(Activity activity, AppNavigationHandler appNavigationHandler) {
        // Checked first so that nothing is attached to an activity that is going away. This case
        // returns false without logging.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // Any exception from the subclass is caught and logged, so a broken message shows nothing
        // instead of crashing the caller.
        try {
            specificRender(activity, appNavigationHandler);
            return true;
        } catch (Exception e) {
            InappLog.log("Rendering failed: " + e);
            return false;
        }
    }

    protected abstract void specificRender(Activity activity, AppNavigationHandler appNavigationHandler);

    /**
     * Reports the press, carries out the button's action and closes the message if the button
     * says so. A failing action is only logged.
     */
    protected void onCtaClick(IamCta cta, Map<String, String> report, Activity activity,
                              DialogInterface dialogInterface, AppNavigationHandler appNavigationHandler) {
        if (onCtaInteracted != null) {
            onCtaInteracted.invoke(cta.getCtaNameForReport(), report);
        }
        // The press is reported before the action runs, and the dismissal below still happens when
        // the action throws.
        try {
            cta.getAction().preform(activity, appNavigationHandler);
        } catch (Exception e) {
            InappLog.log("Performing in app action throw an exception " + e.getMessage());
        }
        if (cta.getShouldDismissOnPress()) {
            dialogInterface.dismiss();
        }
    }
}
