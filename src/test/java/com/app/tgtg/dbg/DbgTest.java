package com.app.tgtg.dbg;

import com.app.tgtg.start.AppRunner;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test public void t1() {
        AppRunner app = new AppRunner().withBackend();
        ShadowLog.stream = System.out;
        BackendServer.setServerMessage("blocking", BackendServer.baseUrl() + "pages/update-needed");
        app.launchLauncher();
    }
}
