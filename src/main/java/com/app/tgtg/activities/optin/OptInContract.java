/*
 * Defines the presenter and view contract for one opt-in screen: the presenter reacts to being
 * attached and to button clicks and fills the view, and the view only shows the string and
 * drawable resource ids it is given.
 */
package com.app.tgtg.activities.optin;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface OptInContract {
    interface Presenter extends BasePresenter {
        void onViewAttached();

        void onPositiveClicked();

        void populateView();

        void onNegativeClicked();
    }

    interface View extends BaseView<OptInContract.Presenter> {
        void setTitle(@StringRes int resId);
        void setDescription(@StringRes int resId);
        void setPositiveBtnText(@StringRes int resId);
        void setNegativBtnText(@StringRes int resId);
        void setImage(@DrawableRes int drawableId);
    }
}
