package com.app.tgtg.activities.explainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ExplainerActivityTest {

    @Test
    public void launchedDirectlyItShowsItsPagesAndCloses() {
        AppRunner app = new AppRunner().quiet().withBackend();
        Activity explainer = app.launch(new Intent(RuntimeEnvironment.getApplication(), ExplainerActivity.class));
        View close = explainer.findViewById(R.id.btnClose);
        for (int i = 0; i < 60 && close.getVisibility() != View.VISIBLE; i++) app.settle(100, 1000);
        // the close button comes once the last scene has played
        assertEquals(explainer.getString(R.string.explainer_scene5_caption), ((TextView) explainer.findViewById(R.id.tvCaptions)).getText().toString());

        app.click(R.id.btnClose);
        assertNull(app.current());
    }
}
