/*
 * Turns presenter requests into activity launches: the unlock-hidden-store flow through
 * Navigation, and the item detail screen through an explicit intent.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.app.Activity;
import android.content.Intent;

import com.app.tgtg.Navigation;
import com.app.tgtg.activities.itemview.ItemViewActivity;
import com.app.tgtg.model.remote.item.response.Item;

public class HiddenStoresNavigator implements HiddenStoresContract.Navigator {

    Activity activity;

    public HiddenStoresNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openMainScreen() {
        // Despite the method name, this opens the unlock-hidden-store flow.
        Navigation.openUnlockHiddenStore(this.activity, null);
    }

    @Override
    public void openItem(Item item) {
        Intent intent = new Intent(activity, ItemViewActivity.class);
        // The item travels as a Parcelable extra under "item", its id under "item_id".
        intent.putExtra("item", item);
        intent.putExtra("item_id", item.getInformation().itemId);
        // Started without a request code, so this launch returns no result to onActivityResult.
        activity.startActivity(intent);
    }
}
