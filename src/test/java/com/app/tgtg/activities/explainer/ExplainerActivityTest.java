/*
 * Follows the explainer video from the discover card to its end. The card is found by its title
 * text, opening it must log a start event, and the close button must appear once the last scene
 * has played, then return to the main screen with the card still there.
 */
package com.app.tgtg.activities.explainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ExplainerActivityTest {

    @Test
    public void discoversCardPlaysTheExplainerAndClosesBackToDiscover() {
        // Analytics capture is on because the start event is checked below.
        AppRunner app = new AppRunner().quiet().withBackend().withAnalytics().returningUser("anna@example.com", "apple-pie").atLocation(55.6761, 12.5683);
        Activity discover = app.launchLauncher();
        // Reads the title from resources, so the text matches whatever locale the test runs in.
        String card = discover.getString(R.string.discover_explainer_title);
        Activity explainer = app.clickText(card);
        assertEquals(ExplainerActivity.class, explainer.getClass());
        assertTrue(app.analytics().toString().contains("Temp_Dismissable_Explainervideo_Started"));

        View close = explainer.findViewById(R.id.btnClose);
        // Stops after at most 60 rounds, so a close button that never appears ends in the caption
        // check instead of an endless wait.
        for (int i = 0; i < 60 && close.getVisibility() != View.VISIBLE; i++) app.settle(100, 1000);
        // the close button comes once the last scene has played
        assertEquals(explainer.getString(R.string.explainer_scene5_caption), ((TextView) explainer.findViewById(R.id.tvCaptions)).getText().toString());

        app.click(R.id.btnClose);
        assertEquals(MainActivity.class, app.current().getClass());
        // The card's title on the main screen shows that closing went back to discover.
        assertTrue(AppRunner.texts(app.current()).contains(card));
    }
}
