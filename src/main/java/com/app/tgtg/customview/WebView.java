package com.app.tgtg.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.tgtg.R;

/**
 * The app's web view. Pages run their scripts; the progress view, once set, shows while a page
 * loads, whatever WebViewClient is set later. A page's file input opens a file chooser through
 * the activity given by setActivity, unless another WebChromeClient takes it over.
 */
public class WebView extends android.webkit.WebView {

    private TGTGLoadingView progressView;
    private Activity activity;

    @SuppressLint("SetJavaScriptEnabled")
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Without an activity that can take the result the request is refused.
                if (!(activity instanceof FragmentActivity)) {
                    return false;
                }
                FileChooserFragment.open((FragmentActivity) activity, filePathCallback, fileChooserParams.createIntent());
                return true;
            }
        });
    }

    public void setProgressView(TGTGLoadingView progressView) {
        this.progressView = progressView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The client is wrapped so the progress view follows each page load.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new ProgressClient(client));
    }

    private void setProgressVisible(boolean visible) {
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private class ProgressClient extends WebViewClient {
        private final WebViewClient client;

        ProgressClient(WebViewClient client) {
            this.client = client;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            setProgressVisible(true);
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            setProgressVisible(false);
            client.onPageFinished(view, url);
        }
    }

    /**
     * Invisible fragment that starts the chooser and hands its result to the page. It is retained
     * across configuration changes, so onCreate runs once; a request it can no longer answer is
     * answered with no file.
     */
    public static class FileChooserFragment extends Fragment {
        private static final String TAG = "web_file_chooser";
        private static final int REQUEST_FILE = 148;

        private ValueCallback<Uri[]> callback;
        private Intent chooser;

        static void open(FragmentActivity activity, ValueCallback<Uri[]> callback, Intent intent) {
            FileChooserFragment fragment = new FileChooserFragment();
            fragment.callback = callback;
            fragment.chooser = Intent.createChooser(intent, activity.getString(R.string.webview_browse_files_dialog_title));
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (chooser == null) {
                // Recreated after the process was gone: there is no page left to answer.
                finish();
                return;
            }
            startActivityForResult(chooser, REQUEST_FILE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_FILE) {
                answer(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                finish();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            answer(null);
        }

        private void answer(@Nullable Uri[] files) {
            if (callback != null) {
                callback.onReceiveValue(files);
                callback = null;
            }
        }

        private void finish() {
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
