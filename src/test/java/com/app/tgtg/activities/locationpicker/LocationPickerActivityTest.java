/*
 * Exercises the location picker opened from the main screen's location bar: searching for a place,
 * choosing it, and choosing the device location. markers reads the map's marker list by reflection
 * to check which stores are shown. saved reads what the picker stored for the current user, either
 * the latitude or the search mode. The second test walks through the permission request and the
 * location settings hand-off by denying and then granting the permission, with the providers
 * switched off and then on.
 */
package com.app.tgtg.activities.locationpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.app.tgtg.R;
import com.app.tgtg.activities.main.MainActivity;
import com.app.tgtg.gateway.local.LibFile;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.model.remote.mapService.Locations;
import com.app.tgtg.start.AppRunner;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerActivityTest {

    private AppRunner app;
    private Activity picker;

    @Before
    public void setUp() {
        app = new AppRunner().quiet().withBackend().returningUser("anna@example.com", "apple-pie").atLocation(55.68, 12.57);
        app.launchLauncher();
        // Every test starts on the picker, reached the way a user reaches it.
        picker = app.click(R.id.locationBar);
    }

    /** The store markers on the picker's map. */
    private List<Marker> markers() throws ReflectiveOperationException {
        // Both fields are private, so reflection reads the marker list that the map inside the
        // view keeps.
        Field map = MapView.class.getDeclaredField("map");
        Field markers = GoogleMap.class.getDeclaredField("markers");
        map.setAccessible(true);
        markers.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Marker> list = (List<Marker>) markers.get(map.get(picker.findViewById(R.id.map_view)));
        return list;
    }

    /**
     * true gives the stored latitude as text and false gives the search mode; both are keyed by
     * the current user's id.
     */
    private String saved(boolean latitude) {
        String user = UserDataManager.getInstance().getUserData().getUserId();
        LibFile file = LibFile.getInstance(picker);
        return latitude ? String.valueOf(file.getLatitude(user)) : file.getSearchMode(user);
    }

    @Test
    public void searchedPlaceBecomesTheSearchLocationAndHomeRefreshes() throws Exception {
        assertTrue(picker instanceof LocationPickerActivity);
        EditText search = picker.findViewById(R.id.searchField);
        // Focus is given before typing, as it would be when a user types.
        search.requestFocus();
        search.setText("Lond");
        // settle lets the place lookup finish and the list fill.
        app.settle();
        ListView places = picker.findViewById(R.id.locationList);
        assertEquals("London Bridge", ((Locations) places.getAdapter().getItem(0)).displayName);
        // Passes a real row view for position 0, so the click goes through the adapter's row.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        app.settle();
        // the stores of the cached list around the chosen place are on the map
        assertFalse(markers().isEmpty());
        // Every marker lies within 0.1 degrees of latitude 51.5, so only stores near the chosen
        // place are shown.
        for (Marker marker : markers()) assertEquals(51.5, marker.getPosition().latitude, 0.1);

        Activity home = app.click(R.id.btnUseLocation);
        assertTrue(home instanceof MainActivity);
        assertEquals("Selected location", saved(false));
        // The chosen place's latitude is stored, and its text form is 51.5079.
        assertEquals("51.5079", saved(true));
        assertTrue(AppRunner.texts(home).contains("London Bridge"));
        assertTrue(AppRunner.texts(home).contains("Camden Deli"));
    }

    @Test
    public void currentLocationAsksForPermissionThenForLocationSettings() {
        // Denied first, so the button has to ask rather than use the location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = (LocationManager) picker.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off there is still no location source after the grant, so the picker
        // has to send the user to the settings.
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        app.click(R.id.tvUseCurrentLocationBtn);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivers the grant by hand, with request code 1 and a granted result, since no
        // permission dialog runs under the test.
        picker.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        app.settle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, app.external.get(app.external.size() - 1).getAction());

        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Turning GPS on and returning from the settings intent with RESULT_OK lets the picker use
        // the device location.
        shadowOf(picker).receiveResult(app.external.get(app.external.size() - 1), Activity.RESULT_OK, null);
        assertTrue(app.settle() instanceof MainActivity);
        // The search mode switches to the device location.
        assertEquals("Your location", saved(false));
    }
}
