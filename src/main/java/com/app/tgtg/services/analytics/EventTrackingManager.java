package com.app.tgtg.services.analytics;

import android.content.Context;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.UserData;
import com.app.tgtg.util.Util;
import com.leanplum.Leanplum;
import com.leanplum.Var;

import java.util.Collections;
import java.util.Map;

/**
 * Process-wide entry point for analytics. Each TrackingEvent marked for Leanplum is sent there
 * under its eventName; user attributes go to Leanplum as well.
 */
public class EventTrackingManager {

    /**
     * Remote switch for the local rating reminder after a redeem. Until Leanplum delivers a value
     * it holds the default, true.
     */
    public static final Var<Boolean> scheduleLocalNotifications = Var.define("scheduleLocalNotifications", true);

    private static EventTrackingManager instance;

    public static EventTrackingManager getInstance() {
        if (instance == null) {
            instance = new EventTrackingManager();
        }
        return instance;
    }

    /**
     * Leanplum is started only when its app id and production key are configured in the
     * resources. Without them, calls are kept by Leanplum until a start that never comes.
     */
    public void init(Context context) {
        Leanplum.setApplicationContext(context);
        String appId = context.getString(R.string.leanplum_app_id);
        String productionKey = context.getString(R.string.leanplum_production_key);
        if (!Util.isNullOrEmpty(appId) && !Util.isNullOrEmpty(productionKey)) {
            Leanplum.setAppIdForProductionMode(appId, productionKey);
            Leanplum.start(context);
        }
    }

    public void track(TrackingEvent event) {
        if (event.isLeanplumEnabled()) {
            Leanplum.track(event.getEventName());
        }
    }

    public void track(TrackingEvent event, Map<String, ?> properties) {
        if (event.isLeanplumEnabled()) {
            Leanplum.track(event.getEventName(), properties);
        }
    }

    public void trackPurchase(TrackingEvent event, String currency, double value, int itemCount) {
        if (event.isLeanplumEnabled()) {
            Leanplum.trackPurchase(event.getEventName(), value, currency, Collections.singletonMap("Items", itemCount));
        }
    }

    public void setUser(UserData userData) {
        Leanplum.setUserId(userData.getUserId());
    }

    public void setEmailOptIn(boolean optIn) {
        Leanplum.setUserAttributes(Collections.<String, Object>singletonMap("Optin_Email", optIn));
    }

    public void setPushOptIn(boolean optIn) {
        Leanplum.setUserAttributes(Collections.<String, Object>singletonMap("Optin_Push", optIn));
    }

    /**
     * A user attribute: true once Discover was shown, false once List was shown.
     */
    public void setTempExitTabDiscover(boolean exitedDiscover) {
        Leanplum.setUserAttributes(Collections.<String, Object>singletonMap("Temp_Exit_Tab_Discover", exitedDiscover));
    }
}
