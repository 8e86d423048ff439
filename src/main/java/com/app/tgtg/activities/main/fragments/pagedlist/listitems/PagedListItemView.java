/*
 * Row view for one item: setItem fills its text, images, favorite icon and stock label from an
 * Item and keeps that Item for clicks. Tapping the favorite icon flips the item's flag, updates
 * the icon and passes the item to the listener from setOnItemFavoriteListener, which must be set
 * before any tap. Rows with nothing available are dimmed.
 */
package com.app.tgtg.activities.main.fragments.pagedlist.listitems;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.item.PickupInterval;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

public class PagedListItemView extends LinearLayout {
    ImageView ivStoreCoverImage;

    LinearLayout gradient;

    TextView tvDistance;

    TextView tvOldPrice;

    TextView tvPrice;

    ImageView ivFavorite;

    ImageView ivStoreLogo;

    TextView tvRestname;

    ImageView pickupIcon;

    ImageView distanceIcon;

    TextView tvPickupTimes;

    TextView tvStockText;

    TextView tvNew;

    private Item item;
    private Consumer<Item> favoriteListener;

    public PagedListItemView(Context context) {
        super(context);
        init();
    }

    private void setCircleLogo(final String logoUrl) {
        Util.clearImage(ivStoreLogo);
        // Both image helpers cast a context to Activity, so this view must be created with an
        // Activity context.
        Util.loadCircleImage(((Activity) ivStoreLogo.getContext()), logoUrl, ivStoreLogo);
    }

    private void setCoverImage(final String coverPath) {
        Util.clearImage(ivStoreCoverImage);
        Util.loadImageWithColorPlaceholder((Activity) getContext(), coverPath, ivStoreCoverImage);
    }

    private void setDistance(double distance) {
        try {
            // A distance of exactly 0 hides the text but keeps its space; if formatting throws,
            // the text is emptied instead.
            if (distance == 0) {
                tvDistance.setVisibility(INVISIBLE);
            } else {
                tvDistance.setVisibility(View.VISIBLE);
                tvDistance.setText(UnitLocale.formatDistance(distance));
            }
        } catch (Exception e) {
            tvDistance.setText("");
        }
    }

    private void setIsFavorite(boolean isFavorite) {
        ivFavorite.setImageResource(isFavorite ? R.drawable.ic_favorite_filled : R.drawable.ic_favorite_empty);
    }

    private void setIsNewItem(final boolean itemIsNew) {
        tvNew.setVisibility(itemIsNew ? VISIBLE : View.GONE);
    }

    private void setOldPrice(final Item item) {
        if (item.getInformation().value != null) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText(UnitLocale.formatPrice(item.getInformation().value, 1));
            // The strike-through flag is OR-ed into the existing paint flags, so the other flags
            // are kept.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvOldPrice.setVisibility(INVISIBLE);
        }
    }

    private void setPickupTime(final PickupInterval pickupInterval) {
        tvPickupTimes.setVisibility(View.VISIBLE);
        String timeText = TimeUtil.formatPickupInterval(getContext(), pickupInterval);
        tvPickupTimes.setText(timeText);
    }

    private void setShopStatus(int itemsAvailable) {
        // A count of 3 or fewer shows the stock label, and any higher count hides it.
        if (itemsAvailable <= 3) {
            tvStockText.setVisibility(View.VISIBLE);
        } else {
            tvStockText.setVisibility(View.GONE);
        }
    }

    private void setSoldOutTime(final Item item) {
        // The drawable and the text are computed from one reading of the server's time, so they
        // agree with each other.
        long nowMillis = TimeUtil.serverNowMillis(getContext());
        // Runs after setShopStatus in setItem, so the label ends up shown with the status text and
        // drawable.
        tvStockText.setVisibility(View.VISIBLE);
        tvStockText.setBackground(Util.getItemStatusDrawable(getContext(), item, nowMillis));
        tvStockText.setText(Util.getItemStatusText(getContext(), item, nowMillis));
    }

    public void init() {
        inflate(getContext(), R.layout.list_item_view, this);
        ButterKnife.bind(this);

        ivFavorite.setOnClickListener(new FilteredOnClickListener(v -> {
            // The flag is changed on the bound Item itself, which is the same object held in the
            // adapter's list.
            item.favorite = !item.favorite;
            setIsFavorite(item.favorite);
            favoriteListener.accept(item);
        }));
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        // The Item is stored before binding, so getItem and the favorite click act on it.
        this.item = item;
        setCoverImage(item.getInformation().getCoverPicture().currentUrl);
        setCircleLogo(item.getLogoPicture().currentUrl);
        tvRestname.setText(item.displayName);
        setPickupTime(item.getPickupInterval());
        tvPrice.setText(UnitLocale.formatPrice(item.getInformation().price, 1));
        setDistance(item.distance);
        setIsFavorite(item.favorite);
        setShopStatus(item.itemsAvailable);
        setSoldOutTime(item);
        setIsNewItem(item.itemIsNew);
        setOldPrice(item);
        updateAvailabilityAlpha(item);
    }

    public void setOnItemFavoriteListener(Consumer<Item> l) {
        favoriteListener = l;
    }

    private void updateAvailabilityAlpha(Item item) {
        // With 0 items available the cover and gradient drop to 40% opacity, while any positive
        // count keeps them opaque.
        ivStoreCoverImage.setAlpha(item.itemsAvailable > 0 ? 1f : 0.4f);
        gradient.setAlpha(item.itemsAvailable > 0 ? 1f : 0.4f);
    }
}
