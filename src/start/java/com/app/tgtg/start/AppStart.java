package com.app.tgtg.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): the backend replacement on localhost, the app pointed at it through the
 * `app.baseUrl` setting, and the app launched in Robolectric from its launcher activity. With
 * `-Dstart.user=email:password` that seed user logs in first, as a returning user.
 */
public final class AppStart {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
