/*
 * Turns list actions into screen changes: it opens one item in its own activity with a slide
 * transition, or opens the location picker.
 */
package com.app.tgtg.activities.main.fragments.pagedlist;

import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.model.remote.item.response.Item;

public class PagedListNavigator implements PagedListContract.Navigator {
    private BaseActivity activity;

    public PagedListNavigator(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openItem(Item selected, String enterFrom) {
        // An item without an id opens nothing.
        if (selected.getInformation().itemId == null)
            return;
        Intent currentIntent = new Intent(activity, ItemViewActivity.class);
        // The item is sent both whole and by id, along with the name of the list it came from
        // under "enter_from".
        currentIntent.putExtra("item", selected);
        currentIntent.putExtra("item_id", selected.getInformation().itemId);
        currentIntent.putExtra("enter_from", enterFrom);
        activity.startActivity(currentIntent);
        activity.overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void openNavigation() {
        Navigation.openLocationPicker(activity);
    }
}
