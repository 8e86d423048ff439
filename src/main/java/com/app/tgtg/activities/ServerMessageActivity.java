package com.app.tgtg.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.gateway.local.LibFile;

/**
 * Shows the message page the app settings point to (extra MESSAGE_URL). Once shown, its URL counts
 * as seen, so the splash screen does not show it again. OK returns RESULT_FIRST_USER, on which the
 * splash screen goes on into the app. With BLOCK_APP there is no OK: the app can't be used, and
 * Back only leaves.
 */
public class ServerMessageActivity extends BaseActivity {

    WebView webView;
    TGTGLoadingView progressBar;
    Button okBtn;

    private boolean blockApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_message_view);
        ButterKnife.bind(this);

        String messageUrl = getIntent().getStringExtra("MESSAGE_URL");
        blockApp = getIntent().getBooleanExtra("BLOCK_APP", false);

        okBtn.setVisibility(blockApp ? View.GONE : View.VISIBLE);

        // The loader shows until the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        if (messageUrl != null) {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(messageUrl);
            LibFile.getInstance(this).setLastSeenServerMessageUrl(messageUrl);
        }
    }

    void onOkBtnClicked() {
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /**
     * Back counts as OK, except while the app is blocked: then it closes this screen without
     * going on into the app.
     */
    @Override
    public void onBackPressed() {
        if (blockApp) {
            finish();
        } else {
            onOkBtnClicked();
        }
    }
}
