/*
 * Looks up WelcomeView's views by id when ButterKnife.bind runs and wires the continue button to
 * continueClicked; unbind reverses both. Every lookup is required, so a layout that lacks one of
 * these ids fails at bind time, and the error names the field.
 */
package com.app.tgtg.activities.welcome;

import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.robinhood.ticker.TickerView;

public class WelcomeView_ViewBinding implements Unbinder {
  private WelcomeView target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View btnContinueView;

  @UiThread
  public WelcomeView_ViewBinding(final WelcomeView target, View source) {
    this.target = target;

    View view;
    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tvHello, "field 'tvHello'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", TextureView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.totalNumber = Utils.findRequiredViewAsType(source, R.id.totalNumber, "field 'totalNumber'", TickerView.class);
    // Looked up once as a plain View, so one reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'continueClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself after a click,
    // so a quick double tap does not call continueClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is a Button before passing it on, and the names
        // it is given appear only in its error message.
        target.continueClicked(Utils.castParam(v, "doClick", 0, "continueClicked", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeView target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHello = null;
    target.tvName = null;
    target.animation = null;
    target.description = null;
    target.totalNumber = null;
    target.btnContinue = null;

    // The listener is removed so that the button no longer holds a reference back to target.
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
