/*
 * Hosts the profile screen: onCreate builds a ProfileView and wires it to a ProfilePresenter and a
 * ProfileNavigator, onStart asks the presenter to fill the view with the stored user data, and
 * back navigation slides the screen out to the right.
 */
package com.app.tgtg.activities.tabmorestuff.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.SnackbarBuilder;

public class ProfileActivity extends BaseActivity {

    private ProfilePresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one ProfileNavigator uses to open the edit screen; with a result
        // code of 1 the snackbar is shown, and any other pair is ignored.
        if (requestCode == 1 && resultCode == 1) {
            new SnackbarBuilder(this)
                    .setMessage(R.string.profile_snackbar_password_changed_success)
                    .setActivity(this)
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right,
                R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProfileView view = new ProfileView(this);
        presenter = new ProfilePresenter(new ProfileNavigator(this), view);

        setContentView(view);

        customFullscreenFix(findViewById(R.id.toolbar), findViewById(R.id.svMenuItems));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so values changed on an edit screen appear once the user comes
        // back.
        presenter.start();
    }

}
