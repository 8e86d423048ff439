/*
 * Store card for a real Item. It inflates the store layout, and on setItem fills the title, cover
 * and logo images, distance, pickup window, price and a status badge. Availability drives several
 * of these looks: items with no stock get dimmed images, and sold-out or empty items get a grey
 * price. The badge shows either a fixed new-store label or a text and background that Util chooses
 * from the item and the current time.
 */
package com.app.tgtg.activities.tabdiscover.listsubitems;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.util.TimeUtil;
import com.app.tgtg.util.UnitLocale;
import com.app.tgtg.util.Util;

public class FilledSubItemView extends SubItemView {
    LinearLayout gradient;
    ImageView ivStoreLogo;
    ImageView storeCoverImage;
    TextView title;
    TextView tvDistance;
    TextView tvPickupTime;
    TextView tvPrice;
    TextView tvStatus;

    public FilledSubItemView(Context context) {
        super(context);
        initView();
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView
    public void initView() {
        LinearLayout.inflate(getContext(), R.layout.discover_store_view, this);
        ButterKnife.bind(this);
        super.initView();
    }

    @Override // com.app.tgtg.activities.tabdiscover.listsubitems.SubItemView
    public void setItem(Item item) {
        super.setItem(item);
        this.title.setText(item.displayName);
        // getContext is cast to Activity for image loading, so the card must be created with an
        // Activity context; the base initView needs the same.
        Util.loadImageWithColorPlaceholder((Activity) getContext(), item.getInformation().getCoverPicture().currentUrl, this.storeCoverImage);
        Util.loadCircleImage((Activity) getContext(), item.getLogoPicture().currentUrl, this.ivStoreLogo);
        // An item with no units left fades to 40% opacity on both the cover and its gradient
        // overlay, while any positive count shows them fully.
        this.storeCoverImage.setAlpha(item.itemsAvailable > 0 ? 1.0f : 0.4f);
        this.gradient.setAlpha(item.itemsAvailable > 0 ? 1.0f : 0.4f);
        String distance = UnitLocale.formatDistance(item.distance);
        this.tvDistance.setText(distance);
        String pickupTime = TimeUtil.formatPickupInterval(getContext(), item.getPickupInterval());
        // The price is green only when soldOutAt is null or empty and itemsAvailable is non-zero.
        // For example, 3 units available with a soldOutAt value set still gives grey.
        int i = (Util.isNullOrEmpty(item.soldOutAt) && item.itemsAvailable != 0) ? R.color.primary_green : R.color.light_grey;
        this.tvPickupTime.setText(pickupTime);
        this.tvPrice.setTextColor(getResources().getColor(i));
        this.tvPrice.setText(UnitLocale.formatPrice(item.getInformation().price, 1));
        // The new-store badge needs both the new flag and more than four units, so a new item with
        // exactly 4 left falls through to the regular status. allCaps is reset there because list
        // views are reused.
        if (item.itemIsNew && item.itemsAvailable > 4) {
            this.tvStatus.setAllCaps(true);
            this.tvStatus.setText(R.string.discover_new_store_badge);
            this.tvStatus.setBackground(getContext().getDrawable(R.drawable.item_view_status_green));
            return;
        }
        this.tvStatus.setAllCaps(false);
        this.tvStatus.setText(Util.getItemStatusText(getContext(), item, System.currentTimeMillis()));
        this.tvStatus.setBackground(Util.getItemStatusDrawable(getContext(), item, System.currentTimeMillis()));
    }
}
