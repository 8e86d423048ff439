/*
 * Drives the name step. start() fills the view from the entry user's email, and the view's
 * entrance animation calls back into startEntranceAnimation(). submitName() validates the name,
 * stores it in the data model and moves to the password step once the logo animation ends.
 */
package com.app.tgtg.activities.signup.name;

import android.os.Handler;
import android.text.InputType;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.DataModelSignup;
import com.app.tgtg.gateway.local.EntryUserManager;
import com.app.tgtg.util.AnimatorListenerBuilder;

public class SignupNamePresenter implements SignupNameContract.Presenter {

    private SignupNameContract.View view;
    private SignupNameContract.Navigation navigation;
    private DataModelSignup dataModel;

    public SignupNamePresenter(SignupNameContract.View view, SignupNameContract.Navigation navigation, DataModelSignup dataModel) {
        this.view = view;
        this.navigation = navigation;
        this.dataModel = dataModel;
    }

    /**
     * Only the empty string fails; "  " passes because nothing trims it, and a null argument
     * throws.
     */
    public boolean validateName(String displayName) {
        if (displayName.isEmpty()) {
            view.showError(R.string.sign_up_name_error);
            return false;
        } else {
            view.hideError();
            return true;
        }
    }

    public void showInitialState() {
        view.showContent();
        view.setFormattedDescription(R.string.sign_up_name_description, EntryUserManager.getEntryUser().getEmail());
        // Asks the keyboard to capitalise the first letter of each word as the user types.
        view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Because start() runs on every resume, this makes continue clickable again after
        // submitName() disabled it.
        view.enableContinue();
    }

    @Override
    public void start() {
        showInitialState();
    }

    @Override
    public void startEntranceAnimation() {
        Handler handler = new Handler();
        // Both delays count from the same moment, so the logo intro runs at 200 ms and the hint
        // and keyboard focus at 500 ms.
        handler.postDelayed(() -> {
            view.setHint(R.string.sign_up_name_hint);
            view.focusTextField();
        }, 500);
        handler.postDelayed(() -> view.playLogoIntro(), 200);
    }

    @Override
    public void submitName(String displayName) {
        if (!validateName(displayName)) {
            return;
        }

        // Continue is made unclickable so a second tap, or Enter during the logo animation, cannot
        // submit again; the view's editor listener also checks isClickable().
        view.disableContinue();
        dataModel.setName(displayName);
        view.playLogoAnimation(new AnimatorListenerBuilder()
                .setEndAction(animation -> {
                    navigation.goToPassword();
                    // 300 ms after the password screen is started, the logo is put back to
                    // progress 0.5, the point where playLogoIntro stops it.
                    new Handler().postDelayed(() -> view.setLogoProgress(), 300);
                }));
    }
}
