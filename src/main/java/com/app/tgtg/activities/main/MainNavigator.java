/*
 * Carries out screen changes for the main activity: it swaps main-screen fragments in the content
 * frame and launches the receipt, payment, voucher and picker activities. Fragments are tagged
 * with their destination name, and the static current destination is what every lookup uses to
 * find the visible fragment. After a fragment transaction commits, the navigator tells the
 * presenter which fragment was selected and gives that fragment the presenter. setPresenter must
 * be called before showFragment, because the commit callback uses the presenter.
 */
package com.app.tgtg.activities.main;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.main.fragments.FragmentBase;
import com.app.tgtg.activities.tabmorestuff.receipts.redeem.RedeemReceiptActivity;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.payment.PaymentProvider;
import com.app.tgtg.model.remote.voucher.response.VoucherDetails;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class MainNavigator implements MainContract.Navigator {
    /**
     * Static, so it is shared by every navigator instance and survives recreation of the activity;
     * it starts on the list tab.
     */
    public static HomeScreenNavigationBuilder.Destination currentDestination = HomeScreenNavigationBuilder.Destination.LIST;

    private MainActivity activity;
    private MainContract.Presenter presenter;

    public MainNavigator(MainActivity view) {
        activity = view;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openHome() {
        // Despite the method name, this opens the location picker.
        Navigation.openLocationPicker(activity);
    }

    @Override
    public String getCurrentDestinationName() {
        return currentDestination.name();
    }

    @Override
    public void openLocationSettings() {
        // Despite the method name, this opens the receipt list; the second argument is false.
        Navigation.openReceiptList(activity, false);
    }

    @Override
    public void refreshCurrentFragment() {
        FragmentBase frag = getCurrentFragment();
        if (frag != null) {
            frag.onEmptyHook();
        }
    }

    @Override
    public FragmentBase getCurrentFragment() {
        // The tag is the destination name, the same tag that showFragment gives each fragment.
        FragmentBase frag = ((FragmentBase) activity.getSupportFragmentManager()
            .findFragmentByTag(currentDestination.name()));

        // Report the missing fragment and recreate it for the current destination
        if (frag == null) {
            List<Fragment> frags = activity.getSupportFragmentManager().getFragments();
            StringBuilder sb = new StringBuilder();
            for (Fragment fragment : frags) {
                sb.append(fragment.toString());
                sb.append("\n");
            }
            // Logged as a non-fatal report with every attached fragment listed, so a missing tag
            // can be diagnosed without crashing the app.
            Crashlytics.logException(new NullPointerException(String.format(
                "MainNavigator.getCurrentFragment() gave a null fragment with tag %s " +
                    "while these fragments were available {\n%s\n}",
                currentDestination.name(),
                sb.toString()
            )));
            // The activity rebuilds the fragment for the current destination, and whatever it
            // returns is handed back to the caller.
            frag = activity.showDestination(currentDestination);
        }
        return frag;
    }

    @Override
    public void openReceipt(Receipt receipt) {
        Intent intent = new Intent(activity, RedeemReceiptActivity.class);
        intent.putExtra("receipt", receipt);
        // Started for a result with request code 333, and then slid in from the right.
        activity.startActivityForResult(intent, 333);
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        );
    }

    @Override
    public void openPayment(String itemId, int nbOfItems, boolean preselectCard, String purchaseId, PaymentProvider paymentProvider, String storeUrl) {
        // The current destination is passed along, so the payment flow is told which tab it was
        // opened from.
        Navigation.openPostPurchase(
            activity,
            itemId,
            nbOfItems,
            preselectCard,
            purchaseId,
            paymentProvider,
            currentDestination,
            storeUrl);
    }

    @Override
    public void openVoucher(VoucherDetails voucher) {
        Navigation.openVoucherDetailFromDetails(activity, voucher, true, false);
        activity.overridePendingTransition(
            R.anim.slide_in_from_right_to_left,
            R.anim.slide_out_from_right_to_left
        );
    }

    @Override
    public FragmentBase getFragmentByTag(String tag) {
        return (FragmentBase)activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void showFragment(FragmentBase f) {
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();

        // If on my store
        if (currentDestination == HomeScreenNavigationBuilder.Destination.MY_STORE) {
            // When leaving My Store, the new fragment is added on top instead of replacing it, so
            // the My Store fragment stays findable by its tag and can be reused.
            transaction.add(R.id.content_frame, f, f.getDestination().name());
        } else {
            transaction.replace(R.id.content_frame, f, f.getDestination().name());
        }

        // This is updated before the transaction runs, so getCurrentFragment called in the
        // meantime looks for a tag that is not registered yet and falls back to recreating the
        // fragment.
        currentDestination = f.getDestination();
        transaction.commit();
        // The presenter and fragment are wired only after the commit, when the fragment is
        // attached under its tag.
        transaction.runOnCommit(() -> {
            presenter.onFragmentSelected(f);
            f.setPresenter(presenter);
        });
    }
}
