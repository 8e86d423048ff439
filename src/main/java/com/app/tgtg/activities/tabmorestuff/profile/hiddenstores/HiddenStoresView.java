/*
 * Builds the hidden-stores screen from a layout and binds its views with ButterKnife. It shows one
 * of three states: loading on creation, the item list, or the empty state. The toolbar action
 * button toggles between list and editing mode, and every mode change is passed on to the adapter
 * and its rows. User actions are forwarded to the presenter installed by setPresenter, which
 * should come before rows are created so the adapter can hand its listeners to them.
 */
package com.app.tgtg.activities.tabmorestuff.profile.hiddenstores;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.BaseActivity;
import com.app.tgtg.customview.PopupWindowBuilder;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.item.response.Item;

import java.util.List;

public class HiddenStoresView extends ConstraintLayout implements HiddenStoresContract.View {

    /**
     * These view fields are filled by HiddenStoresView_ViewBinding when initViews calls
     * ButterKnife.bind, and are null before that.
     */
    Button btnUnlockStore;

    /**
     * Despite its name, this is the toolbar action button (id ibAction) that toggles editing; it
     * shows the pen icon in list mode and the done icon in editing mode.
     */
    ImageButton ibSave;

    ConstraintLayout hiddenStoresRoot;

    RecyclerView itemList;

    ImageView ivNoStores;

    ImageButton ivToolbarBack;

    LinearLayout noStores;

    TextView tvTitle;

    TGTGLoadingView loadingView;

    private HiddenStoresListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HiddenStoresContract.Presenter presenter;
    /**
     * Current mode, using the same codes as setMode.
     */
    private int mode = 0;

    public HiddenStoresView(Context context) {
        super(context);
        initViews();
    }

    // 0: list, 1: editing, 2: no stores
    private void setMode(int newMode) {
        // Modes 0 and 1 leave the list and empty-state visibility alone; only 2 hides the list.
        // Values outside 0 to 2 change no views but still reach the adapter.
        mode = newMode;
        switch (newMode) {
            case 0:
                ibSave.setImageResource(R.drawable.ic_pen_light_icon);
                loadingView.setVisibility(GONE);
                ibSave.setVisibility(VISIBLE);
                break;
            case 1:
                ibSave.setImageResource(R.drawable.ic_done_24px);
                loadingView.setVisibility(GONE);
                ibSave.setVisibility(VISIBLE);
                break;
            case 2:
                ibSave.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                itemList.setVisibility(GONE);
                noStores.setVisibility(VISIBLE);
                break;
        }
        // Every mode change, including the switch to the empty state, rebinds all rows through the
        // adapter.
        adapter.setMode(newMode);
    }

    public void initViews() {
        inflate(getContext(), R.layout.hidden_stores_view, this);
        // Must follow inflate so the bound views exist; every field used below depends on it.
        ButterKnife.bind(this);

        tvTitle.setText(R.string.hidden_stores_toolbar_title);
        // Starts in the loading state: only the loading view is visible until showItems or
        // showNoStores is called.
        ibSave.setVisibility(GONE);
        ibSave.setImageResource(R.drawable.ic_pen_light_icon);
        loadingView.setVisibility(VISIBLE);
        noStores.setVisibility(GONE);
        itemList.setVisibility(GONE);

        adapter = new HiddenStoresListAdapter(getContext());
        itemList.setAdapter(adapter);
        // Default params for rows that have none of their own: full width, with the height
        // wrapping the content.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        itemList.setLayoutManager(layoutManager);
        // Adds 20 pixels below every row, the footer included.
        itemList.addItemDecoration(new VerticalSpaceItemDecoration(20));
        itemList.setItemAnimator(new DefaultItemAnimator());

        ibSave.setOnClickListener(
            v -> setMode(mode == 0 ? 1 : 0)
        );
    }

    @Override public void showNoStores() {
        loadingView.setVisibility(GONE);
        itemList.setVisibility(GONE);
        // The empty state fades in from transparent over 800 ms after a 500 ms delay.
        noStores.setAlpha(0.f);
        noStores.setVisibility(VISIBLE);
        noStores.animate()
            .alpha(1.f)
            .setStartDelay(500)
            .setDuration(800)
            .start();
        // setMode(2) repeats these visibility changes and also hides the action button.
        setMode(2);
    }

    @Override public void removeItem(Item item) {
        adapter.removeItem(item);
        // only the footer is left
        if (adapter.getItemCount() == 1) {
            showNoStores();
        }
    }

    @Override
    public void setPresenter(HiddenStoresContract.Presenter presenter) {
        this.presenter = presenter;
        adapter.setItemClickListener(presenter::openItem);
        adapter.setRemoveListener(presenter::removeItem);
        adapter.setFooterClickListener(presenter::onUnlockStoreClicked);
        ivToolbarBack.setOnClickListener(view -> presenter.goBack());
        // Only this button's clicks go through FilteredOnClickListener; the footer and the back
        // arrow get plain listeners.
        btnUnlockStore.setOnClickListener(new FilteredOnClickListener(view -> presenter.onUnlockStoreClicked()));
    }

    @Override
    public void showRemoveConfirmation(Runnable runnable) {
        // The context is cast to Activity, so this view must be created with an activity context,
        // as HiddenStoresActivity does by passing itself.
        new PopupWindowBuilder((Activity) getContext())
            .setTitleRes(R.string.hidden_stores_remove_popup)
            .setTitleSize(18)
            .setPositiveTextRes(R.string.hidden_stores_remove_popup_yes)
            .setButtonColor(R.color.primary_red)
            .setOnPositive(runnable::run)
            .setNegativeTextRes(R.string.hidden_stores_remove_popup_no)
            .show();
    }

    @Override
    public void showSnackbar(BaseActivity activity, int text) {
        new SnackbarBuilder(activity).setMessage(text).setDelay(600).show();
    }

    @Override
    public void showItems(List<Item> items) {
        // The adapter keeps this same list object and removes from it in place, so later removals
        // also change the caller's list.
        adapter.setItems(items);
        noStores.setVisibility(GONE);

        // Uses the same 500 ms delay and 800 ms fade as the empty state.
        itemList.setAlpha(0.f);
        itemList.setVisibility(VISIBLE);

        itemList.animate()
            .alpha(1.f)
            .setStartDelay(500)
            .setDuration(800)
            .start();

        // Each load that returns items ends in list mode, leaving editing mode if it was on.
        setMode(0);
    }

    /**
     * Adds a fixed gap below each row, with no top, left or right offset.
     */
    class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        public VerticalSpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }
}
