/*
 * Vertical layout that inflates the notification settings layout, binds the toolbar back button,
 * title and two switches, and turns clicks into presenter calls. The presenter sets the title and
 * switch states through the setters.
 */
package com.app.tgtg.activities.tabmorestuff.profile.notificationsettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;

public class NotificationSettingsView extends LinearLayout implements NotificationSettingsContract.View {
    private NotificationSettingsContract.Presenter presenter;

    ImageButton ivToolbarBack;
    TextView tvTitle;
    Switch notificationsSwitch;
    Switch newsletterSwitch;

    public NotificationSettingsView(Context context) {
        super(context);
        setUp();
    }

    private void setUp() {
        inflate(getContext(), R.layout.notification_settings_view, this);
        ButterKnife.bind(this);
        // isChecked is read inside the click listener, after the switch has already flipped, so
        // the presenter gets the new state; for example, it receives true when the newsletter is
        // turned on.
        newsletterSwitch.setOnClickListener(v -> presenter.onNewsletterToggled(newsletterSwitch.isChecked()));
        // The notifications switch only triggers navigation; its checked state is never read here.
        notificationsSwitch.setOnClickListener(v -> presenter.onNotificationsClicked());
        // The back arrow goes through the hosting activity's onBackPressed, so it gets the same
        // transition as the system back button. The context must be an Activity.
        ivToolbarBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        final Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_black);
        newsletterSwitch.setTypeface(typeface);
        notificationsSwitch.setTypeface(typeface);
    }

    @Override
    public void setNewsletterSwitch(boolean enabled) {
        newsletterSwitch.setChecked(enabled);
    }

    @Override
    public void setNotificationSwitch(boolean enabled) {
        notificationsSwitch.setChecked(enabled);
    }

    @Override
    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    @Override
    public void setPresenter(@NonNull NotificationSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
