/*
 * Empty MVP contract for the explainer screen: View and Presenter add nothing to their base
 * interfaces, and Navigator declares no methods.
 */
package com.app.tgtg.activities.explainer;

import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;

public interface ExplainerContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }

    interface Navigator {

    }
}
