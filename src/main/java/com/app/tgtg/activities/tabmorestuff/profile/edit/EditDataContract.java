/*
 * Declares the three roles of the edit screen. The View is driven by the presenters and gives them
 * the entered values. The Presenter is called by the view on clicks and text changes. The Model
 * loads countries and saves user data asynchronously, reporting back through callbacks.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import androidx.core.util.Consumer;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.model.remote.UserData;

import java.util.ArrayList;

/**
 * This specifies the contract between the view and the presenter.
 */
interface EditDataContract {

    interface View extends BaseView<Presenter> {

        void setTitle(int string);

        void setDialCode(String dialCode);

        void setTextFieldLabel(int string);

        void showMessage(String message);

        void disableInputs();

        void focusTextField();

        void enableInputs();

        void setError(int string);

        void clearEnteredText();

        void setTextFieldType(int type);

        void setEnteredText(String userDisplayname);

        String getEnteredText();

        String getDialCode();

        void hideKeyboardOnStart();

        void setupTransition();

        void finishScreen();

        void showCountrySelector();

        void showCountries(ArrayList<Country> countries, String iso);

        String getSelectedCountryIso();

        void hideTextInput();

        void showDialCodeFields();

        void showRemovePhoneNumber();

        void resetDialCode();
    }

    interface Presenter extends BasePresenter {

        void resetFields();

        void saveEdit();

        /**
         * Called on every change in either text field to decide whether the save button shows. The
         * first argument is the entered text as the view returns it.
         */
        boolean isChangeValid(String trim, String originalText, String enteredDialCode, String originalDialCode);

        void removePhoneNumber();

    }

    interface Model {

        /**
         * The consumer receives the country list. The country presenter treats a null list as
         * empty.
         */
        void loadCountries(Consumer<ArrayList<Country>> countryConsumer);

        /**
         * In EditDataModel, resultConsumer receives the stored user data after both requests
         * succeed. whenFinished runs only when the chain fails, and it runs before the error is
         * reported.
         */
        void saveUserData(Consumer<UserData> resultConsumer, Runnable whenFinished);

    }
}
