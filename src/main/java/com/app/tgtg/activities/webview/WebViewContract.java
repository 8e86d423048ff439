/*
 * Declares the contract between the web screen's presenter and its view. The presenter drives the
 * title, JavaScript setup, page loading and back navigation only through these View methods.
 */
package com.app.tgtg.activities.webview;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface WebViewContract {

    interface View extends BaseView<Presenter> {

        void removeJsInterface();

        void addJsInterface();

        boolean hasHistory();

        void closeScreen();

        void goBack();

        void setTitle(int titleRes);

        void setUrl(String url);

        void setJavaScriptEnabled(boolean b);
    }

    interface Presenter extends BasePresenter {
    }

    interface Navigator {
    }
}
