/*
 * Shows a bottom sheet for editing a store filter: one of four category toggles, a time window on
 * a range seekbar counted in seconds of the day, and a switch for showing only available stores.
 * The constructor loads the given filter's values into the views. onConfirm reads the views back
 * into the object returned by duplicate(), hands it to the listener and dismisses the sheet. The
 * widget fields are only filled by the ButterKnife bind call in the constructor, so nothing may
 * use them before it. Times move between "H:M" strings and seconds through toSeconds and
 * formatTime.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.local.StoreFilter;
import com.app.tgtg.util.Util;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FilterDialogSheet extends BottomSheetDialog {

    Switch switchShowSoldOut;

    TextView tvStartTime;

    TextView tvEndTime;

    CrystalRangeSeekbar timeSetter;

    ToggleButton toggleRestaurant;

    ToggleButton toggleBakeries;

    ToggleButton toggleGreenies;

    ToggleButton toggleSpecialties;

    Button btnConfirm;

    /**
     * May be null; onConfirm then only dismisses the sheet.
     */
    private FilterPopUpListener listener;
    /**
     * The object this class edits and passes to the listener. It is the result of duplicate(), and
     * this class never writes to the filter argument itself.
     */
    private StoreFilter filter;

    public FilterDialogSheet(Context context, FilterPopUpListener listener, StoreFilter filter, int navigationBarHeight) {
        super(context, R.style.AppBottomSheetDialogTheme);
        this.listener = listener;
        this.filter = filter.duplicate();

        View scrollView = View.inflate(getContext(), R.layout.filter_bottom_sheet, null);

        setContentView(scrollView);

        // Goes three levels up through the dialog's wrapper views, so it must run after
        // setContentView; before that the layout has no parents. With fitsSystemWindows off, the
        // sheet is not inset for the navigation bar, and the navigationBarHeight bottom margin on
        // the confirm button keeps it clear instead.
        View parent = (View)scrollView.getParent().getParent().getParent();
        parent.setFitsSystemWindows(false);
        // Binding also attaches the toggle check listeners, so the setChecked calls below already
        // pass through onCategoryChanged.
        ButterKnife.bind(this, scrollView);

        // Categories
        toggleRestaurant.setChecked(filter.getCategory() == 1);
        // Category codes are 1 restaurant, 2 bakeries, 3 specialties and 4 greenies, the same
        // mapping onConfirm writes back. Any other value leaves all four unchecked.
        toggleBakeries.setChecked(filter.getCategory() == 2);
        toggleSpecialties.setChecked(filter.getCategory() == 3);
        toggleGreenies.setChecked(filter.getCategory() == 4);

        // Timeslot
        if(toSeconds(this.filter.getEndTime()) == 0) {
            this.filter.setEndHours(24);
            this.filter.setEndMinutes(0);
        }

        // Both thumbs are positioned in seconds, and apply() commits the two start values
        // together.
        timeSetter.setMinStartValue(toSeconds(this.filter.getStartTime()))
                .setMaxStartValue(toSeconds(this.filter.getEndTime()))
                .apply();

        // The labels change only when the user moves a thumb. Each value is a whole number of
        // seconds, turned into HH:MM by formatTime.
        timeSetter.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            tvStartTime.setText(formatTime("" + minValue));
            tvEndTime.setText(formatTime("" + maxValue));
        });

        //OnlyAvailable
        switchShowSoldOut.setChecked(filter.getShowOnlyAvailable());

        // Bottom Layout adjustments
        btnConfirm.setText(R.string.filter_apply_changes_button);
        Util.addBottomMargin(btnConfirm, navigationBarHeight);

        configureBehavior(scrollView);

        if(getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Example: "07:30" gives 7*3600 + 30*60 = 27000. Any part after the second colon is ignored. A
     * string without a colon or with non-numeric parts throws.
     */
    private int toSeconds(String time) {
        String[] times = time.split(":");
        return Integer.parseInt(times[0]) * 3600	 //hours
                + Integer.parseInt(times[1]) * 60;	 //minutes
    }

    /**
     * Makes the toggles act like a radio group that can be emptied: checking one unchecks the
     * other three. Those unchecks call back here with isChecked false, which does nothing, so
     * there is no recursion. Unchecking the active toggle leaves none checked, which onConfirm
     * saves as category 0.
     */
    void onCategoryChanged(CompoundButton toggle, boolean isChecked) {
        if (isChecked) {
            if (toggle != toggleRestaurant) {
                toggleRestaurant.setChecked(false);
                toggleRestaurant.setSelected(false);
            }
            if (toggle != toggleBakeries) {
                toggleBakeries.setChecked(false);
                toggleBakeries.setSelected(false);
            }
            if (toggle != toggleGreenies) {
                toggleGreenies.setChecked(false);
                toggleGreenies.setSelected(false);
            }
            if (toggle != toggleSpecialties) {
                toggleSpecialties.setChecked(false);
                toggleSpecialties.setSelected(false);
            }
        }
    }

    public void onClose() {
        dismiss();
    }

    public void onConfirm() {
        // Both values are in seconds since midnight.
        int minTime = timeSetter.getSelectedMinValue().intValue();
        int maxTime = timeSetter.getSelectedMaxValue().intValue();

        // Example: minTime 27000 gives hours floor(7.5) = 7 and minutes 1800/60 = 30. A maxTime of
        // 86400 gives end 24:00.
        filter.setStartHours((int) Math.floor(minTime/3600f));
        filter.setStartMinutes((int) Math.floor(minTime%3600f / 60f));

        filter.setEndHours((int) Math.floor(maxTime/3600f));
        filter.setEndMinutes((int) Math.floor(maxTime%3600f / 60f));
        filter.setShowOnlyAvailable(switchShowSoldOut.isChecked());
        // Because onCategoryChanged keeps at most one toggle checked, the order of these checks
        // only decides an unexpected tie.
        if(toggleRestaurant.isChecked())
            filter.setCategory(1);
        else if (toggleBakeries.isChecked())
            filter.setCategory(2);
        else if (toggleGreenies.isChecked())
            filter.setCategory(4);
        else if (toggleSpecialties.isChecked())
            filter.setCategory(3);
        else
            filter.setCategory(0);

        if(listener != null)
            listener.onFilterApplied(filter);
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    /**
     * Takes seconds as a decimal string. Example: "27000" gives hours 7 and minutes 30, padded to
     * "07:30". 86400 gives "24:00".
     */
    private String formatTime(String time) {
        int minutes = (int) Math.floor(Integer.parseInt(time)%3600f / 60f);
        int hours = (int) Math.floor(Integer.parseInt(time)/3600f);
        String parsedTime = "";
        if(hours < 10)
            parsedTime += "0";
        parsedTime += hours + ":";
        if(minutes < 10)
            parsedTime += "0";
        parsedTime += minutes;
        return parsedTime;
    }

    private void configureBehavior(View contentView) {
        // The behavior is looked up on the dialog's container around the content, and the sheet
        // opens fully expanded.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        if(mBehavior != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    switch (i) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                        case BottomSheetBehavior.STATE_SETTLING:
                        case BottomSheetBehavior.STATE_EXPANDED:
                        case BottomSheetBehavior.STATE_COLLAPSED:
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            break;
                        // Swiping the sheet away dismisses it without calling the listener, so the
                        // edits are dropped.
                        case BottomSheetBehavior.STATE_HIDDEN:
                           dismiss();
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                }
            });
        }
    }

    public interface FilterPopUpListener{
        void onFilterApplied(StoreFilter filter);
    }
}
