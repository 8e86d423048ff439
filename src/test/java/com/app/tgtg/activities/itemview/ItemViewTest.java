package com.app.tgtg.activities.itemview;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.tgtg.MainApplication;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w411dp-h891dp")
public class ItemViewTest {

    @Test
    public void showsTheItemFromTheBackend() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemViewActivity.class)
                .putExtra("item_id", "101").putExtra("is_deeplink", false);
        app.launch(intent);
        System.out.println(app.screenTexts());
        androidx.recyclerview.widget.RecyclerView rv = app.current().findViewById(com.app.tgtg.R.id.rvItemList);
        System.out.println("rv h=" + rv.getHeight() + " items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) { android.view.View c = rv.getChildAt(i); System.out.println(c.getClass().getSimpleName() + " top=" + c.getTop() + " h=" + c.getHeight() + " shown=" + c.isShown()); }
        android.view.View root = app.current().getWindow().getDecorView(); System.out.println("root " + root.getWidth() + "x" + root.getHeight());
        assertTrue(app.screenTexts().contains("Bo's Bakery"));
    }
}
