/*
 * Binds the view fields of VoucherDetailView to views found by id in the given source view, and
 * clears them again on unbind. ButterKnife.bind locates this class by the target class name plus
 * the _ViewBinding suffix and runs the constructor on the UI thread. unbind may be called once per
 * binding.
 */
package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;

public class VoucherDetailView_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks the binding as cleared.
     */
    private VoucherDetailView target;

    @UiThread
    public VoucherDetailView_ViewBinding(VoucherDetailView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when a view is missing or
        // has the wrong type, so a layout change fails at bind time rather than at first use.
        target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvStatusBanner = Utils.findRequiredViewAsType(source, R.id.tvStatusBanner, "field 'tvStatusBanner'", TextView.class);
        target.tvMealCount = Utils.findRequiredViewAsType(source, R.id.tvMealCount, "field 'tvMealCount'", TextView.class);
        // The max value field is bound to the tvMaxPrice id, which differs from the field name.
        target.tvMaxValue = Utils.findRequiredViewAsType(source, R.id.tvMaxPrice, "field 'tvMaxValue'", TextView.class);
        target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tvValidDate, "field 'tvValidDate'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        target.tvViewAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.tvViewAdditionalDetails, "field 'tvViewAdditionalDetails'", TextView.class);
        target.tvTermsLink = Utils.findRequiredViewAsType(source, R.id.tvTermsLink, "field 'tvTermsLink'", TextView.class);
        target.btnUseVoucher = Utils.findRequiredViewAsType(source, R.id.btnUseVoucher, "field 'btnUseVoucher'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoucherDetailView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the inflated views be released even while the
        // VoucherDetailView object is still reachable.
        target.ivToolbarBack = null;
        target.tvToolbarTitle = null;
        target.ivImage = null;
        target.tvTitle = null;
        target.tvStatusBanner = null;
        target.tvMealCount = null;
        target.tvMaxValue = null;
        target.tvValidDate = null;
        target.tvDescription = null;
        target.tvViewAdditionalDetails = null;
        target.tvTermsLink = null;
        target.btnUseVoucher = null;
    }
}
