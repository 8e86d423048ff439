/*
 * Shows a store page in a web view inside the main screen, reloads it when the fragment resumes
 * more than ten minutes after the last load, and saves files the page offers for download through
 * the system DownloadManager. onCreateView binds the views, then loadStoreUrl reads the URL that
 * newInstance put in the arguments, starts loading and installs a download listener. On Android M
 * and later, a download without storage permission is parked in the pending fields while a
 * permission request runs. onRequestPermissionsResult then resumes it with downloadFile, or offers
 * the app settings through a dialog. The web view's margins follow MainActivity's navigation bar
 * through a subscription kept in viewDisposables.
 */
package com.app.tgtg.activities.main.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.customview.WebView;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.Util;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FragmentMyStore extends FragmentBase {

  /**
   * Set by the generated binding during ButterKnife.bind in onCreateView, so it must be bound
   * before loadStoreUrl, onStart or onResume touch it.
   */
  WebView webView;

  TGTGLoadingView loadingAnimation;

  private static String TAG = "FragmentWebview";

  /**
   * Taken from the "MY_STORE_URL" argument and kept at its previous value when that argument is
   * absent.
   */
  private String storeUrl;

  /**
   * Wall-clock milliseconds of the last load or reload, compared with a ten-minute window in
   * onResume.
   */
  long lastLoadTime;

  // Download parameters kept while the storage permission is being requested
  private String pendingUrl = "";
  private String pendingContentDisposition = "";
  private String pendingMimeType = "";

  /**
   * Checked on each download attempt instead of being cached, because the user can revoke the
   * permission in system settings at any time.
   */
  private boolean hasWriteStoragePermission() {
    return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Hides the loading view and passes it to setProgressView, loads the URL, and registers the
   * listener that every download from the page goes through.
   */
  private void loadStoreUrl() {
    if (getArguments() != null && getArguments().getString("MY_STORE_URL") != null) {
      this.storeUrl = getArguments().getString("MY_STORE_URL");
    }

    loadingAnimation.setVisibility(View.GONE);
    webView.setProgressView(loadingAnimation);
    webView.loadUrl(this.storeUrl);
    // This starts the 10-minute reload window checked in onResume().
    lastLoadTime = System.currentTimeMillis();

    webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
      // Below Android M the storage permission is granted at install time, so the download starts
      // at once. From M on, it either starts or waits for the runtime request.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        if (hasWriteStoragePermission()) {
          downloadFile(downloadUrl, contentDisposition, mimetype);
        } else {
          // Only one download is kept pending, so a second download before the answer overwrites
          // these values.
          pendingUrl = downloadUrl;
          pendingContentDisposition = contentDisposition;
          pendingMimeType = mimetype;
          requestWriteStoragePermission();
        }
      } else {
        downloadFile(downloadUrl, contentDisposition, mimetype);
      }
    });
  }

  /**
   * Request code 235 is the one that onRequestPermissionsResult matches. When the system says a
   * rationale should be shown, the user has already denied once, and the settings dialog is shown
   * in place of a new request.
   */
  private void requestWriteStoragePermission() {
    if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 235);
    } else {
      showPermissionSettingsDialog();
    }
  }

  /**
   * The positive button dismisses the dialog and opens this app's details page in system settings,
   * where the storage permission can be granted by hand.
   */
  private void showPermissionSettingsDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
    View customDialog = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_gps_promt_to_settings, null);

    TextView title = customDialog.findViewById(R.id.title);
    TextView content = customDialog.findViewById(R.id.content);
    Button gotoSettingsButton = customDialog.findViewById(R.id.btnPositive);
    Button cancelButton = customDialog.findViewById(R.id.btnNegative);

    dialogBuilder.setView(customDialog);
    // The dialog is created before the listeners are set so that both click lambdas can dismiss
    // it.
    AlertDialog alertDialog = dialogBuilder.create();

    title.setText(R.string.mystore_download_permission_title);
    content.setText(R.string.mystore_download_permission_description);

    gotoSettingsButton.setOnClickListener(view -> {
      alertDialog.dismiss();
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
          Uri.parse("package:" + getActivity().getPackageName()));
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    });

    cancelButton.setOnClickListener(view -> alertDialog.dismiss());

    alertDialog.show();

  }

  /**
   * The URL goes into the arguments bundle under "MY_STORE_URL", which survives fragment
   * recreation and is read back in loadStoreUrl.
   */
  public static FragmentMyStore newInstance(String url) {
    FragmentMyStore fragment = new FragmentMyStore();
    Bundle args = new Bundle();
    args.putString("MY_STORE_URL", url);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Looks up the type by extension. For example, "menu.pdf" yields "pdf" and then
   * "application/pdf". An unknown extension gives null.
   */
  private String getMimeType(String url) {
    String ext = MimeTypeMap.getFileExtensionFromUrl(url);
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
  }

  public void goBack() {
    webView.goBack();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    super.onCreateView(inflater, container, savedInstanceState);

    // Reuses the generic web view container with its toolbar hidden. Binding must come before
    // loadStoreUrl, which uses webView and loadingAnimation.
    View view = inflater.inflate(R.layout.webview_container_template, null);
    view.findViewById(R.id.toolbar).setVisibility(View.GONE);
    ButterKnife.bind(this, view);

    loadStoreUrl();

    // Handle margins change in bottomNavbar
    if (getActivity() instanceof MainActivity) {
      final MainActivity activity = ((MainActivity) getActivity());
      // The current bottom bar height is applied immediately, and later margin changes follow
      // through the observable. The subscription is disposed when the view is destroyed.
      Util.setBottomMargin(webView, activity.getBottomNavHeight());
      viewDisposables.add(activity.getMargins().subscribe((Consumer<BaseActivity.Margins>) margins -> {
        Util.setTopMargin(webView, margins.getTop());
        Util.setBottomMargin(webView, margins.getBottom());
      }));
    }

    return view;
  }

  @Override
  public int getTitle() {
    return -1;
  }

  @Override
  public HomeScreenNavigationBuilder.Destination getDestination() {
    return HomeScreenNavigationBuilder.Destination.MY_STORE;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Example: resuming 11 minutes after the last load gives 660000 ms, which is more than 600000
    // ms, so the page reloads and the window restarts. At 9 minutes nothing happens.
    if (System.currentTimeMillis() - lastLoadTime > TimeUnit.MINUTES.toMillis(10)) {
      webView.reload();
      lastLoadTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    webView.setActivity(getActivity());
  }

  public boolean canGoBack() {
    return webView.canGoBack();
  }

  private void downloadFile(String url, String contentDisposition, String mimeType) {
    // A null or empty URL is only logged and nothing is queued. This also covers a grant that
    // arrives after the pending fields were reset to empty.
    if (Util.isNullOrEmpty(url)) {
      Log.d(TAG, "downloadFile: " +
          "\nDownloadUrl -> " + url +
          "\nContentDiposition -> " + contentDisposition +
          "\nMimeType -> " + mimeType);
      return;
    }

    Toast.makeText(getActivity(), R.string.mystore_download_toast, Toast.LENGTH_SHORT).show();

    // The name is guessed from the URL, the Content-Disposition header and the type. For example,
    // attachment; filename="menu.pdf" gives menu.pdf.
    String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
    // Strips the blob: prefix so that DownloadManager is given the underlying URL.
    String noBlobUrl = url.replace("blob:", "");

    DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(noBlobUrl));
    String possibleFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
    // The type sent to DownloadManager comes from the guessed file name's extension, not from the
    // mimetype the page reported.
    downloadRequest.setMimeType(getMimeType(possibleFileName));

    downloadRequest.allowScanningByMediaScanner();
    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // The file is saved in the public Downloads folder with a notification on completion. Writing
    // to this public location is what the storage permission covers.
    downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

    DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    dm.enqueue(downloadRequest);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, final String[] permissions,
      final int[] grantResults) {
    // Resumes the parked download only for request 235 with a first result of granted, then clears
    // the fields so a later grant cannot replay it.
    if (requestCode == 235 &&
        grantResults.length > 0 &&
        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      downloadFile(pendingUrl, pendingContentDisposition, pendingMimeType);
      pendingUrl = "";
      pendingContentDisposition = "";
      pendingMimeType = "";
    } else if (requestCode == 235 && getActivity() != null &&
        !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      showPermissionSettingsDialog();
    }
  }
}
