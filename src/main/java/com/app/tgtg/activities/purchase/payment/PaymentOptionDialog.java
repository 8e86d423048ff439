/*
 * Shows a list of payment options in a bottom sheet and reports the user's pick. The constructor
 * inflates the layout, binds optionList, hooks the sheet's behaviour so that hiding the sheet
 * dismisses the dialog, and sets the window animation. setOptions must run before any row can be
 * tapped. It stores the list, builds an adapter over it and routes item clicks through
 * notifyOptionClicked, which looks up the option at the tapped position and passes it to the
 * listener.
 */
package com.app.tgtg.activities.purchase.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.payment.PaymentOption;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class PaymentOptionDialog extends BottomSheetDialog {

  /**
   * May be null, in which case taps on options are ignored.
   */
  private PaymentOptionListener listener;
  private List<PaymentOption> options;

  ListView optionList;

  public PaymentOptionDialog(@NonNull Context context, PaymentOptionListener listener) {
    super(context, R.style.AppBottomSheetDialogTheme);
    this.listener = listener;

    View view = View.inflate(getContext(), R.layout.payment_option_dialog, null);
    setContentView(view);
    // Binding needs setContentView first, because the views are found in the dialog's content.
    ButterKnife.bind(this);
    setupBehavior(view);

    if (getWindow() != null) {
      getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
  }

  /**
   * position indexes the same list handed to the adapter, so a tap on row 2 reports
   * options.get(2).
   */
  private void notifyOptionClicked(int position) {
    if (listener != null) listener.onPaymentOptionSelected(options.get(position));
  }

  public void setOptions(List<PaymentOption> options) {
    this.options = options;

    PaymentOptionAdapter adapter = new PaymentOptionAdapter(getContext(), options);
    optionList.setAdapter(adapter);

    optionList.setOnItemClickListener((parent, view, position, id) -> notifyOptionClicked(position));
  }

  private void setupBehavior(View view) {
    // The sheet behaviour belongs to the parent container that holds the content view, not to the
    // inflated view itself.
    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
    if (behavior != null) {
      behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
          switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED: {

              break;
            }
            case BottomSheetBehavior.STATE_EXPANDED: {

              break;
            }
            // Dismissing here means a sheet swiped away also closes the dialog.
            case BottomSheetBehavior.STATE_HIDDEN:
              dismiss();
              break;
          }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
      });
    }
  }

  /**
   * Renders each option as an icon and a title from payment_option_list_item, reusing recycled row
   * views.
   */
  private class PaymentOptionAdapter extends ArrayAdapter<PaymentOption> {

    Context context;
    List<PaymentOption> items;

    public PaymentOptionAdapter(@NonNull Context context, @NonNull List<PaymentOption> objects) {
      // Resource ID 0 is passed because getView inflates its own layout instead of using
      // ArrayAdapter's default one.
      super(context, 0, objects);

      this.context = context;
      items = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
      View v = convertView;

      // A non-null convertView is a recycled row, so the icon and title below are set on every
      // call to overwrite the old row's content.
      if (v == null) {
        LayoutInflater vi = LayoutInflater.from(context);
        v = vi.inflate(R.layout.payment_option_list_item, parent, false);
      }

      PaymentOption paymentOption = items.get(position);
      ImageView icon = v.findViewById(R.id.icon);
      // Without a payment type, the icon is cleared.
      if (paymentOption.paymentMethod != null && paymentOption.paymentMethod.paymentType != null) {
        icon.setImageResource(paymentOption.paymentMethod.paymentType.iconResId);
      } else {
        icon.setImageDrawable(null);
      }

      TextView title = v.findViewById(R.id.title);
      // Recurring information, when present, supplies the title. Otherwise the payment type's own
      // title string is used, or an empty title when there is no payment type.
      title.setText(
              paymentOption.getRecurringInformation() != null ? paymentOption.getRecurringInformation().getDisplayValue(paymentOption.paymentMethod.paymentType)
                      : (paymentOption.paymentMethod != null && paymentOption.paymentMethod.paymentType != null ? getContext().getString(paymentOption.paymentMethod.paymentType.titleResId) : "")
      );

      return v;
    }
  }

  /**
   * Implemented by the caller to receive the tapped option.
   */
  public interface PaymentOptionListener {
    void onPaymentOptionSelected(PaymentOption paymentOption);
  }
}
