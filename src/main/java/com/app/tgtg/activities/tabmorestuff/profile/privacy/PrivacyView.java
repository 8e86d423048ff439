/*
 * Android layout for the privacy screen that inflates privacy_view, binds its widgets and routes
 * item clicks to the presenter. The privacy link is forwarded only when Util.isNetworkConnected
 * reports a connection; otherwise a toast is shown. PrivacyActivity calls showSnackbar; the
 * presenter does not.
 */
package com.app.tgtg.activities.tabmorestuff.profile.privacy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.MenuItemView;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.util.Util;

public class PrivacyView extends ConstraintLayout implements PrivacyContract.View {
    ImageButton ivToolbarBack;
    TextView tvTitle;
    MenuItemView miExportData;
    MenuItemView miDeleteAccount;
    MenuItemView miPrivacyLink;

    private final BaseActivity activity;
    private PrivacyContract.Presenter presenter;

    public PrivacyView(final Context context) {
        super(context);
        // The context must be a BaseActivity, since it is cast here and later passed to
        // SnackbarBuilder; any other context throws ClassCastException.
        activity = (BaseActivity) context;
        setupViews();
    }

    @Override
    public void hideDeleteAccount() { miDeleteAccount.setVisibility(View.GONE); }

    public void showToast(int messageResId) {
        Toast.makeText(this.activity, this.activity.getString(messageResId), Toast.LENGTH_SHORT).show();
    }

    public void showSnackbar(int successStringId) {
        new SnackbarBuilder(this).setMessage(successStringId).setActivity(this.activity).show();
    }

    @Override
    public void setTitle(final int title) {
        tvTitle.setText(title);
    }

    @Override
    public void setPresenter(final PrivacyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void setupViews() {
        inflate(activity, R.layout.privacy_view, this);
        // Fills the widget fields through PrivacyView_ViewBinding, and they stay null until this
        // runs, so the listeners below must be set after it.
        ButterKnife.bind(this);

        // The lambdas read the presenter field at click time, so they still work even though
        // setPresenter is called later by the PrivacyPresenter constructor.
        miExportData.setOnClickListener(new FilteredOnClickListener(v -> presenter.onExportDataClicked()));
        miDeleteAccount.setOnClickListener(new FilteredOnClickListener(v -> presenter.onDeleteAccountClicked()));
        miPrivacyLink.setOnClickListener(new FilteredOnClickListener(v -> {
            if (Util.isNetworkConnected(activity)) {
                presenter.onPrivacyLinkClicked();
            } else {
                showToast(R.string.generic_error_unable_to_connect_to_internet_please_try_again_later);
            }
        }));
        // Calls the hosting activity's onBackPressed, so the toolbar arrow gets the same slide
        // transition and finish as the system back button.
        ivToolbarBack.setOnClickListener(v -> ((android.app.Activity) getContext()).onBackPressed());
    }
}
