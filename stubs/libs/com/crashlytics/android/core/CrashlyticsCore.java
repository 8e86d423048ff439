// Stand-in for the unserved Crashlytics SDK: writes the messages it is given to the Android log.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    public void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
