/*
 * Shows a comment field with a submit button as one page of the rating dialog's pager.
 * onCreateView inflates the layout, binds etComment and btnSubmit through the generated binding,
 * and then sets the button text, the focus and a length warning. onDestroyView unbinds and clears
 * the watcher flag, so the next view gets its own watcher. Tapping submit posts the typed comment
 * as a SubmitRating event and then posts DismissRatingDialog(true); the hosting dialog handles
 * them in that order.
 */
package com.app.tgtg.customview.ratingdialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.customview.ratingdialogs.events.DismissRatingDialog;
import com.app.tgtg.customview.ratingdialogs.events.SubmitRating;
import com.app.tgtg.model.remote.Receipt;
import com.app.tgtg.model.remote.Store;

import org.greenrobot.eventbus.EventBus;

public class RatingCommentBox extends Fragment {

    protected View rootView;
    Unbinder unbinder;
    EditText etComment;
    Button btnSubmit;

    private boolean textWatcherAdded = false;

    private void setupViews() {
        btnSubmit.setText(getString(R.string.rating_comment_action_button));

        // Focus goes to the field so that typing lands there once the host raises the keyboard for
        // this page.
        etComment.requestFocus();

        // The flag is cleared when the view is destroyed, so at most one watcher is attached per
        // view, however often setupViews runs.
        if (!textWatcherAdded) {
            textWatcherAdded = true;
            etComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count is the number of characters inserted by this single edit, not the
                    // field's total length. Pasting 1200 characters at once shows the toast;
                    // typing them one at a time does not.
                    if (count >= 1000)
                        Toast.makeText(getActivity(), getResources().getString(R.string.rating_error_comment_to_long_toast), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the pager.
        rootView = inflater.inflate(R.layout.rating_dialog_comment, null);
        // Binding must come before setupViews, which dereferences etComment and btnSubmit.
        unbinder = ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        textWatcherAdded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSubmit() {
        // EventBus hands a post to its default-mode subscribers before returning, so the dialog
        // stores the comment and sends the request before the dismiss event closes it.
        EventBus.getDefault().post(new SubmitRating(etComment.getText().toString()));
        EventBus.getDefault().post(new DismissRatingDialog(true));
    }

    /**
     * The bundle keys are the same ones the dialog's own factory writes; page is the label the
     * pager passes for this position.
     */
    public static RatingCommentBox newInstance(Receipt receipt, Store store, String page) {
        RatingCommentBox fragment = new RatingCommentBox();
        Bundle args = new Bundle();
        args.putParcelable("receiptNameKey", receipt);
        args.putParcelable("restaurantNameKey", store);
        args.putString("PAGE", page);
        fragment.setArguments(args);
        return fragment;
    }
}
