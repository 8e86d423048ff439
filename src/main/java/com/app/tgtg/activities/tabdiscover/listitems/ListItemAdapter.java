package com.app.tgtg.activities.tabdiscover.listitems;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.activities.explainer.ExplainerActivity;
import com.app.tgtg.activities.tabdiscover.listsubitems.SubItemListAdapter;
import com.app.tgtg.activities.tabdiscover.model.EmptyItem;
import com.app.tgtg.activities.tabdiscover.model.buckets.Bucket;
import com.app.tgtg.activities.tabdiscover.model.buckets.ExplainerCard;
import com.app.tgtg.activities.tabdiscover.model.buckets.FavoriteBucket;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.services.analytics.EventTrackingManager;
import com.app.tgtg.services.analytics.TrackingEvent;
import com.google.android.gms.common.util.BiConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The Discover rows, one per bucket. An item bucket is a title over a sideways list of its stores;
 * the cards (no stores, almost sold out, explainer) are their own layouts. Each bucket's layout id
 * is its view type.
 */
public class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows of blank cards shown while the buckets load.
     */
    private static final int SKELETON_ROWS = 3;

    private List<Bucket> buckets = new ArrayList<>();
    private BiConsumer<Item, SubItemListAdapter> itemClickListener;
    private Consumer<SubItemListAdapter> subListListener;

    public void setBuckets(List<Bucket> buckets) {
        this.buckets = new ArrayList<>(buckets);
        notifyDataSetChanged();
    }

    /**
     * Gets the tapped item together with the list showing it, so that list can be refreshed.
     */
    public void setItemClickListener(BiConsumer<Item, SubItemListAdapter> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Gets the favorites' list each time it is bound.
     */
    public void setSubListListener(Consumer<SubItemListAdapter> subListListener) {
        this.subListListener = subListListener;
    }

    public void showSkeleton() {
        List<Bucket> skeleton = new ArrayList<>();
        for (int i = 0; i < SKELETON_ROWS; i++) {
            skeleton.add(new SkeletonBucket());
        }
        setBuckets(skeleton);
    }

    @Override
    public int getItemViewType(int position) {
        return buckets.get(position).getLayoutRes();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.discover_bucket_view) {
            return new BucketViewHolder(inflater.inflate(viewType, parent, false));
        }
        if (viewType == R.layout.discover_no_buckets_view) {
            NoBucketsView noBucketsView = new NoBucketsView(parent.getContext());
            noBucketsView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CardViewHolder(noBucketsView);
        }
        return new CardViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BucketViewHolder) {
            ((BucketViewHolder) holder).bind(buckets.get(position));
        } else if (buckets.get(position) instanceof ExplainerCard) {
            bindExplainer(holder, (ExplainerCard) buckets.get(position));
        }
    }

    /**
     * Only the dismissable explainer (the one the presenter adds until the user dismissed it) gets
     * the close button. Closing is remembered for the user, so later loads leave the card out.
     * A tap elsewhere on the card opens the explainer, the card being its shared element.
     */
    private void bindExplainer(RecyclerView.ViewHolder holder, ExplainerCard card) {
        holder.itemView.setOnClickListener(new FilteredOnClickListener(v -> {
            EventTrackingManager.getInstance().track(TrackingEvent.TEMP_DISMISSABLE_EXPLAINER_STARTED);
            Activity activity = (Activity) v.getContext();
            activity.startActivity(new Intent(activity, ExplainerActivity.class), ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, v, activity.getString(R.string.explainer_transition_name)).toBundle());
        }));
        View close = holder.itemView.findViewById(R.id.ivClose);
        close.setVisibility(card.getCompact() ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new FilteredOnClickListener(v -> {
            LibFile.getInstance(v.getContext()).setExplainerCardDismissed(UserDataManager.getInstance().getUserData().getUserId(), true);
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                buckets.remove(index);
                notifyItemRemoved(index);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    /**
     * Title (tvTitle) over a sideways list (recyclerview). Each bind gives the list a new
     * SubItemListAdapter, so a reused row never compares one bucket's items with another's.
     */
    class BucketViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final RecyclerView subList;

        BucketViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            subList = view.findViewById(R.id.recyclerview);
            subList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        void bind(Bucket bucket) {
            if (bucket.getTitleRes() != 0) {
                title.setText(bucket.getTitleRes());
            } else {
                title.setText(null);
            }
            SubItemListAdapter subItemAdapter = new SubItemListAdapter();
            // An item that changes so it no longer belongs here leaves the row.
            subItemAdapter.setFilter(bucket::matches);
            subItemAdapter.setClickListener(item -> {
                if (itemClickListener != null) {
                    itemClickListener.accept(item, subItemAdapter);
                }
            });
            // A copy, as an empty list gets placeholders added.
            subItemAdapter.setItems(new ArrayList<>(bucket.getItems()));
            subList.setAdapter(subItemAdapter);
            if (bucket instanceof FavoriteBucket && subListListener != null) {
                subListListener.accept(subItemAdapter);
            }
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        CardViewHolder(View view) {
            super(view);
        }
    }

    /**
     * An untitled row of two blank cards.
     */
    private static class SkeletonBucket extends Bucket {
        SkeletonBucket() {
            addItem(new EmptyItem(false));
            addItem(new EmptyItem(false));
        }
    }
}
