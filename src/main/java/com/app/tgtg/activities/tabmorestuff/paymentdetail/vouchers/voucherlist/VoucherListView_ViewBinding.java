/*
 * Connects a VoucherListView to its child views. The constructor looks up each required view by id
 * in the given root and stores it in the matching field of the target, and unbind clears the same
 * fields. The field named activity holds the target between the two calls, and a null value there
 * marks the bindings as cleared.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherlist;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherListView_ViewBinding implements Unbinder {

    private VoucherListView activity;

    @UiThread
    public VoucherListView_ViewBinding(VoucherListView activity, View view) {
        this.activity = activity;

        // Each id and class must match the layout; the field name in each message identifies which
        // lookup failed when a view is missing or has the wrong type.
        activity.ivToolbarBack = Utils.findRequiredViewAsType(view, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
        activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        activity.clAddVoucher = Utils.findRequiredViewAsType(view, R.id.clAddVoucher, "field 'clAddVoucher'", ConstraintLayout.class);
        activity.tvAddVoucherLabel = Utils.findRequiredViewAsType(view, R.id.tvAddVoucherLabel, "field 'tvAddVoucherLabel'", TextView.class);
        activity.rvActiveVouchers = Utils.findRequiredViewAsType(view, R.id.rvActiveVouchers, "field 'rvActiveVouchers'", RecyclerView.class);
        activity.rvInactiveVouchers = Utils.findRequiredViewAsType(view, R.id.rvInactiveVouchers, "field 'rvInactiveVouchers'", RecyclerView.class);
        activity.tvInactiveVouchers = Utils.findRequiredViewAsType(view, R.id.tvInactiveVouchers, "field 'tvInactiveVouchers'", TextView.class);
        activity.tvActiveVouchers = Utils.findRequiredViewAsType(view, R.id.tvActiveVouchers, "field 'tvActiveVouchers'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoucherListView target = this.activity;
        // A second unbind throws because the first one set activity to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        // Nulling each field drops the target's references to the views it was bound to.
        target.ivToolbarBack = null;
        target.tvTitle = null;
        target.clAddVoucher = null;
        target.tvAddVoucherLabel = null;
        target.rvActiveVouchers = null;
        target.rvInactiveVouchers = null;
        target.tvInactiveVouchers = null;
        target.tvActiveVouchers = null;
    }
}
