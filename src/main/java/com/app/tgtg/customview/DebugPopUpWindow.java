package com.app.tgtg.customview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.app.tgtg.R;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.local.AppConstants;
import com.app.tgtg.util.Util;
import com.facebook.FacebookSdk;

/**
 *  DebugPopUpWindow is a class responsible for handling a pop up window for configuration of
 *  various servers during development.
 *
 *  Clicking the View passed to the constructor 7 times in succession will open the pop up.
 *
 */

public class DebugPopUpWindow {

    private PopupWindow popupWindow;
    private Button confirmButton;
    private Button cancelButton;
    private RadioGroup serverSelector;
    private RadioButton stagingButton;
    private RadioButton test1Button;
    private RadioButton test2Button;
    private RadioButton test3Button;
    private RadioButton test4Button;
    private RadioButton test5Button;
    private RadioButton localButton;
    private RadioButton productionButton;
    private View popupView;
    private Activity activity;
    private View triggerView;
    /**
     * 0 means no tap seen yet. lastClickTime marks the first tap of the current burst, not the
     * latest tap.
     */
    private long lastClickTime;
    private int clickCount;

    /**
     * Constructor that uses the passed view to trigger showing the pop up with 7 clicks
     * in succession.
     * @param activity a Activity.
     * @param view a View.
     */
    public DebugPopUpWindow(Activity activity, View view) {
        this.activity = activity;
        triggerView = view;
        setupTriggerListener();
    }

    /**
     * Creates and shows a PopUpWindow that relies on various methods to
     * display and configure radio buttons for all provided Servers.
     * @param view a View
     */
    private void showPopup(View view) {
        /*
         * Instantiate && get views
         */
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view and popup are built on each opening, and the button fields are reassigned
        // to the new views.
        popupView = inflater.inflate(R.layout.debug_build_pop_up,
                null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmButton = popupView.findViewById(R.id.btnConfirm);
        cancelButton = popupView.findViewById(R.id.btnCancel);
        serverSelector = popupView.findViewById(R.id.rgServerSelector);
        productionButton = popupView.findViewById(R.id.rbProduction);
        stagingButton = popupView.findViewById(R.id.rbStaging);
        test1Button = popupView.findViewById(R.id.rbTest1);
        test2Button = popupView.findViewById(R.id.rbTest2);
        test3Button = popupView.findViewById(R.id.rbTest3);
        test4Button = popupView.findViewById(R.id.rbTest4);
        test5Button = popupView.findViewById(R.id.rbTest5);
        localButton = popupView.findViewById(R.id.rbLocal);
        // Preselects the button for the current base URL. An unknown URL falls back to Production.
        serverSelector.check(getCheckedButton().getId());
        confirmButton.setOnClickListener(new FilteredOnClickListener( v -> {
            // The "from" part uses getCheckedButton, so it names the server actually in use. The
            // "to" part is the label picked in the group.
            String message = "You are changing from " +
                    getCheckedButton().getText().toString() + " to " + getSelectedServer();
            PopupWindowBuilder popupWindowBuilder = new PopupWindowBuilder(activity)
                    .setTitle("Are you sure ?")
                    .setMessage(message)
                    .setPositiveTextRes(android.R.string.yes)
                    .setOnPositive(() -> {
                        // The switch is keyed on the button's label text, not its id.
                        switchServer(getSelectedServer());
                        popupWindow.dismiss();
                    })
                    .setNegativeTextRes(android.R.string.no)
                    .setOnNegative(() -> popupWindow.dismiss());
            popupWindowBuilder.show();
        }));
        cancelButton.setOnClickListener(new FilteredOnClickListener(v -> popupWindow.dismiss()));
        // Focusability set after showing only applies on the next show, so it must come before
        // showAtLocation.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Util.dimPopupBackground(popupWindow);

    }


    /**
     * This method attaches a click listener to the provided view, if that view
     * is clicked 7 times in succession, the PopUpWindow will display.
     */
    private void setupTriggerListener() {
        triggerView.setOnClickListener(view -> {
            long clickTime = System.currentTimeMillis();
            // The window is 3000 ms from the burst's first tap. Example: taps every 500 ms put the
            // 7th tap at 3000 ms, which is not > 3000, so the popup opens. Taps every 600 ms put
            // the 7th at 3600 ms, so the count restarts at 1.
            if (lastClickTime == 0 || clickTime - lastClickTime > 3000) {
                lastClickTime = clickTime;
                clickCount = 1;
            } else {
                clickCount++;
            }

            // Exactly 7, so further taps in the same burst do not open a second popup.
            if (clickCount == 7) {
                showPopup(triggerView);
            }
        });
    }


    /**
     * This method gets the label of the selected RadioButton.
     * @return label of the selected server.
     */
    private String getSelectedServer() {
        // The group is checked on opening, and radio buttons cannot be unchecked by tapping, so a
        // checked id is expected here.
        RadioButton button = popupView.findViewById(serverSelector.getCheckedRadioButtonId());
        return button.getText().toString();
    }


    /**
     * This method switches the base url according to what RadioButton is selected.
     * @param selectedServer the label of the selected RadioButton.
     */
    private void switchServer(String selectedServer) {
        // Cases must match the layout's button labels exactly, and the URLs must match those in
        // getCheckedButton. When adding a server, update both. Any unknown label falls back to the
        // production URL.
        switch (selectedServer) {
            case "Production":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://service.example/");
                break;
            case "Emulator Host":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("http://10.0.2.2:8080/");
                break;
            case "Staging Server":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-staging.service.example/");
                break;
            case "Test Server 1":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-test1.service.example/");
                break;
            case "Test Server 2":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-test2.service.example/");
                break;
            case "Test Server 3":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-test3.service.example/");
                break;
            case "Test Server 4":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-test4.service.example/");
                break;
            case "Test Server 5":
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://backend-test5.service.example/");
                break;
            default:
                TooGoodToGoApi.getAnonymousInstance().setBaseUrl("https://service.example/");
                break;
        }
        FacebookSdk.setApplicationId(AppConstants.getFacebookAppId());
        Toast.makeText(activity, "Welcome to " + selectedServer, Toast.LENGTH_LONG).show();
    }


    /**
     * This method gets the checked button using the set base url.
     * @return the RadioButton that is selected.
     */
    private RadioButton getCheckedButton() {
        // With no matching case, the production button stays selected.
        RadioButton checkedButton = productionButton;
        switch (TooGoodToGoApi.getBaseUrl()) {
            case "https://service.example/":
                checkedButton = productionButton;
                break;
            case "https://backend-staging.service.example/":
                checkedButton = stagingButton;
                break;
            case "https://backend-test1.service.example/":
                checkedButton = test1Button;
                break;
            case "https://backend-test2.service.example/":
                checkedButton = test2Button;
                break;
            case "https://backend-test3.service.example/":
                checkedButton = test3Button;
                break;
            case "https://backend-test4.service.example/":
                checkedButton = test4Button;
                break;
            case "https://backend-test5.service.example/":
                checkedButton = test5Button;
                break;
            case "http://10.0.2.2:8080/":
                checkedButton = localButton;
                break;
        }
        return checkedButton;
    }
}
