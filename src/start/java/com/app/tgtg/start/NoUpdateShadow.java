package com.app.tgtg.start;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Play Store can't be reached here, so Play Core's update check would fail and never answer;
 * with this shadow it finds no update, as the Play Store answers for an app that is up to date
 * (Play Core's own fake manager). Set for every run in robolectric.properties.
 */
@Implements(AppUpdateManagerFactory.class)
public class NoUpdateShadow {

    @Implementation
    public static AppUpdateManager create(Context context) {
        return new FakeAppUpdateManager(context);
    }
}
