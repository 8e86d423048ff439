/*
 * Bottom sheet that offers two share destinations, a story and a feed, built from a list of share
 * target descriptions. A target whose tag matches one of two share handler activity names supplies
 * the icon and label for its box and makes that box visible. Tapping an icon dismisses the sheet
 * and then runs that destination's Runnable. Swiping the sheet away cancels it instead, which
 * reaches the supplied cancel listener.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.services.sharing.InstagramButtonInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class InstagramBottomSheet extends BottomSheetDialog {

    ImageView storyIcon;

    TextView storyText;

    ImageView feedIcon;

    TextView feedText;

    LinearLayout storyBox;

    LinearLayout feedBox;

    private List<InstagramButtonInfo> shareTargets;
    private Runnable storyAction;
    private Runnable feedAction;
    private DialogInterface.OnCancelListener cancelListener;

    public InstagramBottomSheet(@NonNull Context context, List<InstagramButtonInfo> targets, Runnable storyAction, Runnable feedAction, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.AppBottomSheetDialogTheme);
        shareTargets = targets;
        this.storyAction = storyAction;
        this.feedAction = feedAction;
        this.cancelListener = cancelListener;

        View scrollView = View.inflate(getContext(), R.layout.instagram_bottom_sheet_selector, null);
        setContentView(scrollView);

        // Binding a dialog looks up views in its window, so this must follow setContentView.
        ButterKnife.bind(this);

        bindShareButtons();
        configureBehavior(scrollView);

        if(getWindow() != null)
            getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    private void bindShareButtons() {
        // Targets with any other tag are ignored. If two targets share a tag, the later one
        // overwrites the earlier. An empty list makes no box visible here.
        for(InstagramButtonInfo info:shareTargets) {
            if(info.getTag().equals("com.instagram.share.handleractivity.StoryShareHandlerActivity")) {
                storyIcon.setBackground(info.getIcon());
                storyText.setText(info.getLabel());
                storyBox.setVisibility(View.VISIBLE);
            } else if(info.getTag().equals("com.instagram.share.handleractivity.ShareHandlerActivity")) {
                feedText.setText(info.getLabel());
                feedIcon.setBackground(info.getIcon());
                feedBox.setVisibility(View.VISIBLE);
            }
        }
        // The sheet is dismissed before the action runs. Only the icons are clickable, not the
        // whole boxes.
        storyIcon.setOnClickListener((X) -> {
            dismiss();
            storyAction.run();
        });
        feedIcon.setOnClickListener((X) -> {
            dismiss();
            feedAction.run();
        });
        // The cancel listener fires on cancel, for example when the sheet is hidden (see below).
        // It does not fire on the dismiss calls from icon taps, because a plain dismiss does not
        // invoke an OnCancelListener.
        setOnCancelListener(cancelListener);
    }

    private void configureBehavior(View contentView) {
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
                        case BottomSheetBehavior.STATE_HIDDEN:
                            // Uses cancel rather than dismiss so the cancel listener learns that
                            // no destination was chosen.
                            cancel();
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View view, float v) {
                }
            });
        }
    }
}
