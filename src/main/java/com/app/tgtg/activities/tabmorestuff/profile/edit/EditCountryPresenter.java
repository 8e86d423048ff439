/*
 * Drives the country edit screen. start hides the text input, loads the countries through the
 * model and shows them with the stored country ISO preselected. saveEdit writes the selected ISO
 * into the shared user data and then saves it, restoring the previous ISO if the save is rejected
 * or fails.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import com.app.tgtg.R;
import com.app.tgtg.gateway.local.UserDataManager;

import java.util.ArrayList;

public class EditCountryPresenter extends EditDataPresenter {

    EditCountryPresenter(EditDataContract.View view,
                                EditDataContract.Model model) {
        super(view, model);
        view.setPresenter(this);
    }

    @Override
    public void start() {

        view.setTitle(R.string.profile_edit_country_label);

        view.hideKeyboardOnStart();
        view.hideTextInput();

        model.loadCountries(countries -> {
            view.showCountrySelector();
            // A null list is replaced by an empty one, so the adapter always receives a list.
            view.showCountries(countries == null ? new ArrayList<>() : countries, UserDataManager.getInstance().getUserData().getCountryIso());
        });

        view.setupTransition();
    }

    @Override
    public void saveEdit() {
        // The original ISO is read before it is overwritten, so the rollback lambda can put it
        // back.
        String originalCountry = UserDataManager.getInstance().getUserData().getCountryIso();

        UserDataManager.getInstance().getUserData().setCountry(view.getSelectedCountryIso());
        saveWithRollback(() -> UserDataManager.getInstance().getUserData().setCountry(originalCountry));
    }
}
