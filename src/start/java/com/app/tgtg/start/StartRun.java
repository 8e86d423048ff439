package com.app.tgtg.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** One run of the app from its launcher, under Robolectric; see AppStart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner().withSystemBars().withBackend();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            app.returningUser(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1))
                    .atLocation(55.6761, 12.5683); // central Copenhagen, near the seed stores there
        }
        app.launchLauncher();
        app.savePng(new File("target/start-last.png"));
    }
}
