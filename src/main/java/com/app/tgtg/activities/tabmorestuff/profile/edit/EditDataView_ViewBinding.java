/*
 * Connects EditDataView's fields to the children of its inflated layout and later clears them. The
 * constructor finds each id in the source view, checks its type and assigns it to the matching
 * field. unbind nulls every field and the stored target. ButterKnife creates this binding when
 * EditDataView calls ButterKnife.bind(this).
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.tgtg.R;
import com.app.tgtg.customview.MenuItemView;

public class EditDataView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private EditDataView target;

  @UiThread
  public EditDataView_ViewBinding(EditDataView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageButton.class);
    // The ibSave field is bound to the ibAction id, not to an id named after the field.
    target.ibSave = Utils.findRequiredViewAsType(source, R.id.ibAction, "field 'ibSave'", ImageButton.class);
    target.clTextInput = Utils.findRequiredViewAsType(source, R.id.clTextInput, "field 'clTextInput'", ConstraintLayout.class);
    target.tvCountryLabel = Utils.findRequiredViewAsType(source, R.id.tvCountryLabel, "field 'tvCountryLabel'", TextView.class);
    target.tvTextFieldLabel = Utils.findRequiredViewAsType(source, R.id.tvTextFieldLabel, "field 'tvTextFieldLabel'", TextView.class);
    target.etTextFieldDialCode = Utils.findRequiredViewAsType(source, R.id.etTextFieldDialCode, "field 'etTextFieldDialCode'", EditText.class);
    target.etTextField = Utils.findRequiredViewAsType(source, R.id.etTextField, "field 'etTextField'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.tvCountryPickerLabel = Utils.findRequiredViewAsType(source, R.id.tvCountryPickerLabel, "field 'tvCountryPickerLabel'", TextView.class);
    // findRequiredView is used without a type check because this field is a plain View.
    target.vCountryDivider = Utils.findRequiredView(source, R.id.vCountryDivider, "field 'vCountryDivider'");
    target.lvCountrySelector = Utils.findRequiredViewAsType(source, R.id.lvCountrySelector, "field 'lvCountrySelector'", ListView.class);
    target.miRemovePhoneNumber = Utils.findRequiredViewAsType(source, R.id.miRemovePhoneNumber, "field 'miRemovePhoneNumber'", MenuItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDataView target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeated call fails the check above.
    this.target = null;

    // Each field assigned in the constructor is nulled here; a field added to one list must also
    // be added to the other.
    target.tvTitle = null;
    target.ivToolbarBack = null;
    target.ibSave = null;
    target.clTextInput = null;
    target.tvCountryLabel = null;
    target.tvTextFieldLabel = null;
    target.etTextFieldDialCode = null;
    target.etTextField = null;
    target.tvError = null;
    target.ivClear = null;
    target.tvCountryPickerLabel = null;
    target.vCountryDivider = null;
    target.lvCountrySelector = null;
    target.miRemovePhoneNumber = null;
  }
}
