/*
 * Opens the item detail screen for a tapped discover item, passing the item, its id and the origin
 * "discover", and plays a right-to-left slide transition.
 */
package com.app.tgtg.activities.tabdiscover;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.model.remote.item.response.Item;

public class DiscoverNavigation implements DiscoverContract.Navigator {
    private Activity activity;

    public DiscoverNavigation(Activity activity) {

        this.activity = activity;
    }

    @Override
    public void openItem(Item item) {
        // An item without an id is ignored silently.
        if (item.getInformation().itemId == null) {
            return;
        }
        Intent intent = new Intent(activity, ItemViewActivity.class);
        intent.putExtra("item", item);
        intent.putExtra("item_id", item.getInformation().itemId);
        intent.putExtra("enter_from", "discover");
        activity.startActivity(intent);
        // Placed right after startActivity so the custom animation applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }
}
