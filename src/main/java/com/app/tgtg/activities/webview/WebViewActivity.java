/*
 * Hosts an in-app web page. onCreate reads the URL, title resource and destination from the
 * launching Intent, tags the URL with webview=1, builds the WebViewView and WebViewPresenter, and
 * starts the presenter, which loads the page. The hardware back key goes to the presenter, which
 * can step back through the page history before closing. Results from the file chooser that
 * WebViewView opens come back through onActivityResult. It hands the picked or photographed image
 * URI to the callback the view stored, then clears that callback.
 */
package com.app.tgtg.activities.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.gateway.local.UserDataManager;

public class WebViewActivity extends BaseActivity {

    private WebViewView view;
    private WebViewPresenter presenter;
    private WebViewModel model;
    private String url;
    private int titleRes;
    private String destination;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No chooser callback is waiting, so the result goes to the base class untouched.
        if (view == null || view.fileChooserCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Stays null on cancel or when no URI is found, and a null value reports no file to the
        // page.
        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            // A file or gallery pick returns its URI in the Intent data. A camera capture written
            // to EXTRA_OUTPUT usually returns no data, so the path the view saved when the chooser
            // opened is used instead.
            if (data != null && data.getData() != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                if (view.cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(view.cameraImagePath)};
                }
            }
        }

        // The callback is cleared after one use, so the next onShowFileChooser finds no pending
        // callback.
        view.fileChooserCallback.onReceiveValue(results);
        view.fileChooserCallback = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide animation after the base class has handled back.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        model = new WebViewModel(UserDataManager.getInstance().getUserData());

        if (getIntent().hasExtra("URL")) {
            url = getIntent().getStringExtra("URL");
            // For example, a URL ending in ?a=1 gains &webview=1, and a URL with no query gains
            // ?webview=1. A URL that already contains the text webview=1 anywhere is left as it
            // is.
            if (!url.contains("webview=1")) {
                url = Uri.parse(url).buildUpon()
                        .appendQueryParameter("webview", "1")
                        .build().toString();
            }
        }

        // Without a URL extra there is nothing to load, so an error toast is shown and the screen
        // closes before any view is built.
        if (url == null) {
            Toast.makeText(this, R.string.generic_err_undefined_error, Toast.LENGTH_LONG).show();
            onBackPressed();
            return;
        }
        if (getIntent().hasExtra("TITLE")) {
            // titleRes stays 0 when no TITLE extra is given.
            titleRes = getIntent().getIntExtra("TITLE", 0);
        }
        if (getIntent().hasExtra("DESTINATION")) {
            destination = getIntent().getStringExtra("DESTINATION");
        }

        // destination drives both link handling in the view and the JavaScript setup the presenter
        // chooses.
        view = new WebViewView(this, destination);
        setContentView(view);

        presenter = new WebViewPresenter(view, model, destination, url, titleRes);

        // start sets the title and the JavaScript mode, and only then loads the URL.
        presenter.start();

        applyMarginPadding();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run and the
        // presenter chooses between history and closing.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            presenter.handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
