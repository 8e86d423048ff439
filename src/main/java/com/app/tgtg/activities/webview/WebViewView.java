/*
 * Shows a web page inside a toolbar layout and handles two WebView callbacks: link loads and
 * file-upload requests. After the first load, links whose host lacks the listed substring open
 * outside the app through Navigation.openUrl. A file request first checks camera and storage
 * permission. It then opens a chooser that offers an image picker and, when possible, a camera
 * capture into a new file. The activity's onActivityResult completes the stored
 * fileChooserCallback, and a JavaScript bridge named Android lets the page report a submit that
 * closes the screen.
 */
package com.app.tgtg.activities.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebViewView extends ConstraintLayout implements WebViewContract.View {

    /**
     * Set while a chooser is open, and cleared by WebViewActivity.onActivityResult after it
     * delivers the pick.
     */
    ValueCallback<Uri[]> fileChooserCallback;
    /**
     * file: URI of the photo file the camera was asked to write. The activity reads it when the
     * result carries no data.
     */
    String cameraImagePath;

    TextView tvTitle;
    ImageButton ivToolbarBack;
    WebView webView;
    TGTGLoadingView loadingAnimation;

    private WebViewActivity activity;
    private WebViewContract.Presenter presenter;
    /**
     * True until the first page finishes or the first URL passes the link check, so that first URL
     * always stays inside the WebView.
     */
    private boolean initialLoad = true;
    private String destination;

    public WebViewView(Context context, String destinationName) {
        super(context);

        this.destination = destinationName;

        // The view has to be created by WebViewActivity, because any other Context fails this
        // cast.
        activity = (WebViewActivity) context;

        inflate(context, R.layout.webview_container_template, this);
        // Binding fills tvTitle, ivToolbarBack, webView and loadingAnimation, which the lines
        // below use.
        ButterKnife.bind(this);

        ivToolbarBack.setOnClickListener(v -> activity.onBackPressed());

        // Hidden at first, then handed to the custom WebView below as its progress view.
        loadingAnimation.setVisibility(View.GONE);

        webView.setProgressView(loadingAnimation);
        webView.setActivity(activity);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {

                Uri uri = Uri.parse(url);

                // After the first page, a link to any host that lacks the listed text goes to
                // Navigation.openUrl, and true stops the WebView from loading it. A URL with no
                // host, such as a mailto link, loads in place.
                if (!initialLoad
                        && uri.getHost() != null
                        && !uri.getHost().contains("sampleshop")) {
                    Navigation.openUrl(activity, url);
                    return true;
                }

                // A URL loaded in place also ends the initial phase, so later links are checked.
                initialLoad = false;
                return false;
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the first page has loaded, taps on it are checked too.
                initialLoad = false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(
                    android.webkit.WebView view, ValueCallback<Uri[]> filePath,
                    FileChooserParams fileChooserParams) {

                // Camera and storage permissions are needed before the chooser can be shown
                if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                        context, Manifest.permission.CAMERA)
                        || PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(
                        context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String[] permissions = {
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };

                    // False tells the WebView this request was not handled, so the user must start
                    // the upload again once permission is granted.
                    ActivityCompat.requestPermissions(activity, permissions, 12345);
                    return false;
                }

                // An earlier callback that is still waiting is answered with null, ending that
                // request before the new one is stored.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                fileChooserCallback = filePath;

                // Set up the take picture intent
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera capture is offered only when some app can handle it.
                if (takePictureIntent.resolveActivity(
                        activity.getPackageManager()) != null) {

                    // Create the File where the photo should go
                    File photoFile;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra(
                                "PhotoPath", cameraImagePath);
                    } catch (IOException e) {
                        e.printStackTrace(); // Error occurred while creating the File
                        photoFile = null;
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {

                        // Stored with the file: scheme so that onActivityResult can turn it into a
                        // file URI with Uri.parse directly.
                        cameraImagePath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        // Without a file for the camera to write to, the camera option is dropped.
                        takePictureIntent = null;
                    }
                }

                // The chooser's main entry is any openable image from a file or gallery app.
                Intent contentSelectionIntent = new Intent(
                        Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                // An empty array when there is no camera option, so the chooser lists only the
                // picker.
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(
                        Intent.EXTRA_INTENT,
                        contentSelectionIntent);
                chooserIntent.putExtra(
                        Intent.EXTRA_TITLE,
                        getContext().getString(R.string.webview_browse_files_dialog_title));
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        intentArray);

                // The result returns to WebViewActivity.onActivityResult, which completes
                // fileChooserCallback.
                activity.startActivityForResult(
                        chooserIntent,
                        148);

                // True tells the WebView the request is handled and the callback will be completed
                // later.
                return true;
            }
        });
    }

    private File createImageFile() throws IOException {

        // The timestamp goes down to seconds, and createTempFile adds a unique part, so two photos
        // taken in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return File.createTempFile(
                "JPEG_" + timeStamp + "_",
                ".jpg",
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
        );
    }

    @Override
    public void removeJsInterface() {
        // Removing by the same name that addJsInterface uses undoes it.
        webView.removeJavascriptInterface("Android");
    }

    @Override
    public void addJsInterface() {
        // Page scripts see this object as window.Android, and only its methods marked
        // @JavascriptInterface can be called.
        WebInterface interace = new WebInterface();
        webView.addJavascriptInterface(interace, "Android");
    }

    @Override
    public boolean hasHistory() {
        // WebViewPresenter.handleBack uses this to choose between going back and closing.
        return webView.canGoBack();
    }

    @Override
    public void closeScreen() {
        // Goes through the activity's back handling, so the slide animation runs and the screen
        // finishes.
        activity.onBackPressed();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
    }

    @Override
    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void setJavaScriptEnabled(boolean b) {
        webView.getSettings().setJavaScriptEnabled(b);
    }

    @Override
    public void setPresenter(WebViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Bridge object that page JavaScript calls. Its calls arrive on a WebView background thread,
     * not on the UI thread.
     */
    private class WebInterface {

        @JavascriptInterface
        public void submitBtnClicked() {
            // The bridge is added only for the three destinations the presenter checks, so
            // destination is non-null here. A storesignup page reports success to the caller
            // through this result code.
            if (destination.equals("storesignup")) {
                activity.setResult(1267);
            }
            // Closing touches views, so it is posted to the UI thread.
            activity.runOnUiThread(WebViewView.this::closeScreen);
        }
    }
}
