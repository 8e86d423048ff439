/*
 * Splits the hidden-stores screen into model, view and presenter. The View forwards user actions
 * to the Presenter, which asks the Model for data through Consumer callbacks and asks the
 * Navigator for screen changes. It then pushes the results back into the View.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import androidx.core.util.Consumer;

import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.base.BasePresenter;
import com.app.tgtg.base.BaseView;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.List;

public interface HiddenStoresContract {

    interface Model {
        void loadHiddenItems(Consumer<List<Item>> listener);
        void removeHiddenItem(Item item, Consumer<Boolean> consumer);
    }

    interface Navigator {
        void openMainScreen();
        void openItem(Item item);
    }

    interface Presenter extends BasePresenter {
        void onUnlockStoreClicked();
        void removeItem(Item item);
        void openItem(Item item);
        void goBack();
    }

    interface View extends BaseView<Presenter> {
        void showSnackbar(BaseActivity activity, int text);
        void removeItem(Item item);
        /**
         * In HiddenStoresView the runnable runs only from the popup's positive button, so the
         * removal happens only after the user confirms.
         */
        void showRemoveConfirmation(Runnable remover);
        void showItems(List<Item> items);
        void showNoStores();
    }

}
