/*
 * Popup that lists countries by display name; tapping a row passes the matching Country to the
 * listener and closes the popup. The adapter's list is built in the same order as countries, so a
 * row position indexes straight back into that list. show centers the popup in the window that
 * holds the given view.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryPopupWindow extends PopupWindow {

    @BindView(R.id.countryList)
    ListView countryList;

    private ArrayList<Country> countries;
    private CountrySelectListener listener;

    public CountryPopupWindow(Context context, ArrayList<Country> countries, CountrySelectListener listener) {
        super(context);
        this.countries = countries;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);

        setContentView(inflater.inflate(R.layout.country_popup, null));
        ButterKnife.bind(this, getContentView());

        setHeight(LayoutParams.WRAP_CONTENT);
        setWidth(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(20);
        // Focusable lets the popup take input focus while it is shown.
        setFocusable(true);

        List<String> displayNameList = new ArrayList<>();
        // One display name is added per country, in list order, so row i maps to countries.get(i).
        for (Country country : countries) {
            displayNameList.add(country.getDisplayName());
        }

        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(context, R.layout.country_list_item, displayNameList);
        countryList.setAdapter(arrayAdapter);
        countryList.setOnItemClickListener((adapterView, view, i, l) -> selectCountry(i));
    }

    private void selectCountry(int position) {
        // The popup is still dismissed when no listener was given.
        if (listener != null) {
            listener.onCountrySelected(countries.get(position));
        }
        dismiss();
    }

    public void show(View view) {
        // Offsets of 0,0 from Gravity.CENTER place the popup in the middle of the window that
        // holds view.
        showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    public interface CountrySelectListener {
        void onCountrySelected(Country country);
    }


}
