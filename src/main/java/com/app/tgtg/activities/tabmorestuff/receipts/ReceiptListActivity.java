/*
 * Hosts the receipt list screen. onCreate builds the view, model and navigator and wires them
 * through a presenter. It reads launch extras to open the newest receipt at once or to show a
 * cancellation message. Results from the redeem screen either show a success snackbar or close
 * this screen with result 1002. onResume reloads the list each time the screen becomes visible.
 */
package com.app.tgtg.activities.tabmorestuff.receipts;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.util.HomeScreenNavigationBuilder;

public class ReceiptListActivity extends BaseActivity {

    private static final int REQUEST_CODE_REDEEM = 333;

    public static final String INTENT_EXTRA_PURCHASE_CANCELLED = "PURCHASE_CANCELLED";
    public static final String INTENT_EXTRA_SHOW_LAST = "SHOW_LAST";

    public static final int RESULT_CODE_CANCEL_SUCCESS = 123;
    private ReceiptListView listView;
    private boolean resultOk = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REDEEM) {
            // A cancel on the redeem screen keeps this screen open and confirms it with a
            // snackbar. Result 1002 is passed on to this screen's caller and closes it.
            if (resultCode == RESULT_CODE_CANCEL_SUCCESS)
                new SnackbarBuilder(this).setMessage(R.string.receipt_list_snackbar_purchase_cancel_success).setActivity(this).show();
            else if (resultCode == 1002) {
                // Set before onBackPressed so the exit uses the stay and slide-down animation
                // pair.
                resultOk = true;
                setResult(1002);
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the root of its task, backing out goes to the home screen's MORE
        // destination through the navigation builder instead of a plain back.
        if (!isTaskRoot()) {
            super.onBackPressed();
        } else {
            new HomeScreenNavigationBuilder(this)
                    .setDestination(HomeScreenNavigationBuilder.Destination.MORE)
                    .enableFinishAffinity()
                    .start();
        }
        if (resultOk) overridePendingTransition(R.anim.stay, R.anim.slide_out_from_top_to_bottom);
        else overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ReceiptListView(this);
        ReceiptListNavigator navigator = new ReceiptListNavigator(this);
        ReceiptListModel model = new ReceiptListModel(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getBoolean(INTENT_EXTRA_SHOW_LAST, false)) {
                // Requires the model's receipt list to be non-empty here, because get(0) throws on
                // an empty list.
                navigator.openReceipt(model.getReceipts().get(0));
            }
            if (b.getBoolean(INTENT_EXTRA_PURCHASE_CANCELLED, false)) {
                new SnackbarBuilder(listView)
                        .setMessage(R.string.receipt_list_snackbar_purchase_cancel_success)
                        .setActivity(this)
                        .show();
            }
        }
        // The presenter registers itself with the view and subscribes to page requests in its
        // constructor, so no reference to it is kept here.
        new ReceiptListPresenter(listView, model, navigator);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen becomes visible, the list is cleared and the scroll listener's page
        // count is reset to 1.
        listView.reload();
    }
}
