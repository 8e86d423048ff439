/*
 * Builds the single edit screen used by every field: a text field with an optional dial code, an
 * optional remove-phone item and an optional country list. It inflates its layout into itself,
 * binds the children with ButterKnife, and routes clicks and editor actions to the registered
 * presenter. It remembers the original text, dial code and country ISO that the presenters supply,
 * and shows the save button only while the entry differs from them. The context must be an
 * EditDataActivity, because the constructor casts it.
 */
package com.app.tgtg.activities.tabmorestuff.profile.edit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.customview.ratingdialogs.RatingDialogBase;
import com.app.tgtg.customview.MenuItemView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.remote.Country;
import com.app.tgtg.util.TextChangedWatcher;

import java.util.ArrayList;

public class EditDataView extends ConstraintLayout implements EditDataContract.View {

    /**
     * The bound fields are package-private so EditDataView_ViewBinding can assign them; they stay
     * null until ButterKnife.bind runs in initViews.
     */
    TextView tvTitle;

    ImageButton ivToolbarBack;

    /**
     * Bound to the layout's ibAction button. It is hidden at start and shown only while the entry
     * counts as a valid change.
     */
    ImageButton ibSave;

    ConstraintLayout clTextInput;

    TextView tvCountryLabel;

    TextView tvTextFieldLabel;

    EditText etTextFieldDialCode;

    EditText etTextField;

    TextView tvError;

    ImageView ivClear;

    TextView tvCountryPickerLabel;

    View vCountryDivider;

    ListView lvCountrySelector;

    MenuItemView miRemovePhoneNumber;

    /**
     * Set by each presenter's constructor through setPresenter; every listener set in initViews
     * calls it.
     */
    private EditDataContract.Presenter presenter;

    /**
     * Created only by showCountries. getSelectedCountryIso reads it, so that method works only
     * after the country list is shown.
     */
    private CountryAdapter countryAdapter;

    /**
     * The value last passed to setEnteredText, which the text watcher compares against.
     */
    private String originalText = "";

    /**
     * The value last passed to setDialCode, with the plus already added.
     */
    private String originalDialCode = "";

    private EditDataActivity activity;

    /**
     * The ISO last passed to showCountries. Tapping it again in the list hides the save button.
     */
    private String originalCountryIso = "";

    /**
     * Construct of view.
     */
    public EditDataView(Context context) {
        super(context);
        this.activity = (EditDataActivity) context;

        initViews();
    }

    private void initViews() {

        // The layout must be inflated into this view before bind, since binding looks its children
        // up by id.
        inflate(activity, R.layout.edit_data_view, this);
        ButterKnife.bind(this);

        ivClear.setOnClickListener(new FilteredOnClickListener(v ->
                presenter.resetFields()));

        ibSave.setOnClickListener(new FilteredOnClickListener(v ->
                presenter.saveEdit()));

        miRemovePhoneNumber.setOnClickListener(new FilteredOnClickListener(v ->
                presenter.removePhoneNumber()));

        ivToolbarBack.setOnClickListener((v) -> {
            ((Activity) getContext()).onBackPressed();
        });

        // Both a released Enter key and the IME Done action save. Returning true consumes every
        // editor action, including ones that trigger nothing.
        etTextField.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getAction() == KeyEvent.ACTION_UP)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.saveEdit();
            }
            return true;
        });

        // One watcher serves both fields, so editing either one hides the error and re-evaluates
        // the save button against the stored originals.
        TextChangedWatcher watcher = new TextChangedWatcher(editable -> {

            tvError.setVisibility(GONE);
            if (presenter.isChangeValid(getEnteredText(), originalText,
                    getDialCode(), originalDialCode)) {
                ibSave.setVisibility(VISIBLE);
            } else {
                ibSave.setVisibility(GONE);
            }
        });

        etTextField.addTextChangedListener(watcher);
        etTextFieldDialCode.addTextChangedListener(watcher);

        ibSave.setVisibility(GONE);
    }

    @Override
    public void showCountrySelector() {
        vCountryDivider.setVisibility(VISIBLE);
        lvCountrySelector.setVisibility(VISIBLE);
        tvCountryPickerLabel.setVisibility(VISIBLE);
    }

    @Override
    public void showDialCodeFields() {
        etTextFieldDialCode.setVisibility(VISIBLE);
        tvCountryLabel.setVisibility(VISIBLE);
    }

    @Override
    public void focusTextField() {
        RatingDialogBase.showKeyboard(activity);
    }

    @Override
    public void hideTextInput() {
        clTextInput.setVisibility(GONE);
    }

    @Override
    public void showRemovePhoneNumber() {
        miRemovePhoneNumber.setVisibility(VISIBLE);
    }

    @Override
    public void disableInputs() {
        etTextField.setEnabled(false);
        etTextFieldDialCode.setEnabled(false);
    }

    @Override
    public void enableInputs() {
        etTextField.setEnabled(true);
        etTextFieldDialCode.setEnabled(true);
    }

    @Override
    public void setupTransition() {
        activity.customFullscreenFix(findViewById(R.id.toolbar), lvCountrySelector);
    }

    @Override
    public void setDialCode(String dialCode) {

        // Example: "45" becomes "+45", "+45" stays the same and null passes through unchanged. The
        // original is stored before setText so the watcher that fires sees no change.
        if (dialCode != null && !dialCode.contains("+")) {
            dialCode = "+" + dialCode;
        }

        originalDialCode = dialCode;
        etTextFieldDialCode.setText(dialCode);
    }

    @Override
    public String getDialCode() {
        // Returns "" instead of null, so presenters can call string methods on the result
        // directly.
        Editable text = etTextFieldDialCode.getText();
        return text == null ? "" : text.toString();
    }

    @Override
    public String getEnteredText() {
        Editable text = etTextField.getText();
        return text == null ? "" : text.toString();
    }

    @Override
    public String getSelectedCountryIso() {
        // Returns the last tapped row's ISO, or the ISO given to showCountries if no row was
        // tapped.
        return countryAdapter.selectedIso;
    }

    @Override
    public void setEnteredText(String text) {
        // originalText is set before setText, so the watcher that fires on setText compares the
        // new text against itself and finds no change.
        originalText = text;
        etTextField.setText(text);
        // The text must not be null, because its length is used to put the cursor at the end.
        etTextField.setSelection(text.length());
    }

    @Override
    public void hideKeyboardOnStart() {
        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void clearEnteredText() {
        // originalText is left as it is; the empty entry then fails isChangeValid, which hides the
        // save button.
        etTextField.setText("");
    }

    @Override
    public void setError(int error) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(error);
    }

    @Override
    public void setTextFieldLabel(int label) {
        tvTextFieldLabel.setText(label);
    }

    @Override
    public void setTextFieldType(int type) {
        etTextField.setInputType(type);
    }

    @Override
    public void setTitle(int title) {
        this.tvTitle.setText(title);
    }

    @Override
    public void resetDialCode() {
        // Resets to "+" instead of empty, so the field keeps the prefix the phone validation
        // expects.
        etTextFieldDialCode.setText("+");
    }

    @Override
    public void setPresenter(EditDataContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void finishScreen() {
        // The save callback arrives asynchronously, so the activity may already be finishing or
        // destroyed by then; in that case nothing is done.
        if (!((Activity) getContext()).isFinishing() && !((Activity) getContext()).isDestroyed()) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    @Override
    public void showCountries(ArrayList<Country> countries, String selectedIso) {
        // A new adapter replaces any earlier one, along with its selection.
        this.originalCountryIso = selectedIso;
        this.countryAdapter = new CountryAdapter(getContext(), countries, selectedIso);
        lvCountrySelector.setAdapter(this.countryAdapter);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows each country as a text row, in bold green when its ISO equals selectedIso, and moves
     * the selection when a row is tapped.
     */
    class CountryAdapter extends ArrayAdapter<Country> {

        final ArrayList<Country> countries;
        private String selectedIso;

        /**
         * Creates an adapter that marks the selected country.
         *
         * @param context     The current context.
         * @param objects     The objects to represent in the ListView.
         * @param selectedIso The iso code of the initially selected country.
         */
        CountryAdapter(@NonNull Context context, @NonNull ArrayList<Country> objects, String selectedIso) {
            // The resource id is 0 because getView inflates item_country itself.
            super(context, 0, objects);
            this.countries = objects;

            this.selectedIso = selectedIso;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_country, parent, false);
            }

            final Country country = countries.get(position);

            // The listener is set again on every bind, so a recycled row refers to its current
            // position.
            convertView.setOnClickListener(new FilteredOnClickListener(v -> {
                selectedIso = countries.get(position).iso;

                // Redraws every row, so the previously selected row loses its highlight.
                CountryAdapter.this.notifyDataSetChanged();
                // Example: with original "DK", tapping "SE" shows save and tapping "DK" again
                // hides it.
                ibSave.setVisibility(selectedIso.equals(originalCountryIso) ? GONE : VISIBLE);
            }));

            TextView tvCountry = (TextView) convertView.findViewById(R.id.tvCountry);

            tvCountry.setText(country.getDisplayName());

            // Comparing on country.iso means a null selectedIso simply highlights no row.
            boolean isSelected = country.iso.equals(selectedIso);
            tvCountry.setTextColor(getResources().getColor(isSelected ? R.color.secondary_green : R.color.midnight_black));
            tvCountry.setTypeface(ResourcesCompat.getFont(getContext(), isSelected ? R.font.open_sans_bold : R.font.open_sans));

            ((TextView) convertView.findViewById(R.id.tvCountry)).setText(country.getDisplayName());

            return convertView;
        }
    }
}
