/*
 * Shows the voucher list screen. It inflates its layout, binds child views through ButterKnife,
 * and splits vouchers across two RecyclerViews: one for active vouchers and one for every other
 * state, each with its own FastItemAdapter and header. Clicks on the add row and on any voucher
 * row go through filtering listeners to the presenter. The toolbar back button triggers the
 * activity's back handling.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.listeners.FilteredOnItemClickListener;
import com.app.tgtg.model.remote.voucher.Voucher;
import com.app.tgtg.model.remote.voucher.VoucherState;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoucherListView extends ConstraintLayout implements VoucherListContract.View {

    ImageButton ivToolbarBack;

    TextView tvTitle;

    ConstraintLayout clAddVoucher;

    TextView tvAddVoucherLabel;

    RecyclerView rvActiveVouchers;

    RecyclerView rvInactiveVouchers;

    TextView tvInactiveVouchers;

    TextView tvActiveVouchers;

    /**
     * Both adapters live as long as the view; setVoucherList clears and refills them rather than
     * replacing them.
     */
    @NonNull
    private final FastItemAdapter<VoucherItem> activeAdapter = new FastItemAdapter<>();

    @NonNull
    private final FastItemAdapter<VoucherItem> inactiveAdapter = new FastItemAdapter<>();

    @NonNull
    private VoucherListContract.Presenter presenter;

    public VoucherListView(Context context) {
        super(context);

        // The cast requires the context to be a VoucherListActivity; any other context throws
        // ClassCastException.
        initView((VoucherListActivity) context);
    }

    private void initView(VoucherListActivity context) {
        inflate(context, R.layout.voucher_list_view, this);

        // Must follow inflate. ButterKnife finds VoucherListView_ViewBinding, which looks up each
        // child view in the just-inflated hierarchy and throws if a required one is missing.
        ButterKnife.bind(this);

        ivToolbarBack.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());

        rvActiveVouchers.setAdapter(activeAdapter);
        rvInactiveVouchers.setAdapter(inactiveAdapter);

        rvActiveVouchers.setLayoutManager(new NoScrollLayoutManager(context));
        rvInactiveVouchers.setLayoutManager(new NoScrollLayoutManager(context));

        // The presenter field is read only when a click fires, so setPresenter may run after
        // initView but must run before the first click.
        clAddVoucher.setOnClickListener(new FilteredOnClickListener(v -> presenter.onAddVoucherClicked()));

        // One listener serves both adapters and forwards only the voucher, not which list it came
        // from.
        FilteredOnItemClickListener<VoucherItem> onItemClickListener = new FilteredOnItemClickListener<>((view, adapter, item, position) -> {
            presenter.onVoucherClicked(item.getVoucher());
        });

        activeAdapter.withOnClickListener(onItemClickListener);
        inactiveAdapter.withOnClickListener(onItemClickListener);

        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp),
                null, null, null
        );
    }

    @Override public void setTitle(int titleRes) {
        tvTitle.setText(titleRes);
    }

    @Override
    public void setVoucherList(Voucher[] vouchers) {
        List<VoucherItem> activeList = new ArrayList<>();
        List<VoucherItem> inactiveList = new ArrayList<>();

        // Example: states ACTIVE, another, ACTIVE give two active rows and one inactive row, each
        // list keeping the array's order.
        for (Voucher voucher : vouchers) {
            if (voucher.state == VoucherState.ACTIVE) {
                activeList.add(new VoucherItem(voucher));
            } else {
                inactiveList.add(new VoucherItem(voucher));
            }
        }

        // Clearing first stops rows from piling up when start runs again on resume.
        activeAdapter.clear();
        inactiveAdapter.clear();

        activeAdapter.add(activeList);
        inactiveAdapter.add(inactiveList);

        activeAdapter.notifyDataSetChanged();
        inactiveAdapter.notifyDataSetChanged();

        // A header is hidden when its list is empty, so with no vouchers both headers disappear.
        tvActiveVouchers.setVisibility(activeList.isEmpty() ? GONE : VISIBLE);
        tvInactiveVouchers.setVisibility(inactiveList.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void setPresenter(@NonNull VoucherListContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
