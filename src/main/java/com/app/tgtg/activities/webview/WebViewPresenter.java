/*
 * Decides how the web screen behaves from its destination and URL. start configures the view and
 * loads the page. handleBack chooses between the page history and closing the screen.
 */
package com.app.tgtg.activities.webview;

public class WebViewPresenter implements WebViewContract.Presenter {

    private WebViewContract.View view;
    private WebViewModel model;
    private String destination;
    private String url;
    private int titleRes;

    public WebViewPresenter(WebViewContract.View view,
                     WebViewModel model,
                     String destination,
                     String url,
                     int titleRes) {

        this.view = view;
        this.model = model;
        this.destination = destination;
        this.url = url;
        this.titleRes = titleRes;
    }

    /**
     * Called from the activity's back-key handler. With history, one page back is shown inside the
     * WebView; otherwise the whole screen closes.
     */
    public void handleBack() {
        if (view.hasHistory()) {
            view.goBack();
        } else {
            view.closeScreen();
        }
    }

    @Override
    public void start() {

        view.setPresenter(this);
        view.setTitle(titleRes);

        // Only the webform, storesignup and privacy destinations get JavaScript and the Android
        // bridge. Any other value, including null, gets both turned off.
        if ("webform".equals(destination) ||
                "storesignup".equals(destination) ||
                "privacy".equals(destination)) {
            view.setJavaScriptEnabled(true);
            view.addJsInterface();
        } else {
            view.setJavaScriptEnabled(false);
            view.removeJsInterface();
        }

        // Loading comes last, so the JavaScript setting and the bridge are in place before the
        // page runs.
        view.setUrl(url);
    }
}
