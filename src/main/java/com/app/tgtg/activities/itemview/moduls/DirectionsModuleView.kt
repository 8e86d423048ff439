/*
 * Shows an item's pickup location on a small Google map that cannot be panned or zoomed, with the
 * street address, an optional tax ID line and a button that opens directions. The MapView is
 * created in init and loads its GoogleMap asynchronously. bind stores the item and onMapReady
 * stores the map. Whichever of the two arrives second runs updateDetails, which needs both.
 * updateDetails fills the text, places the marker, sets the camera and style, and wires the click
 * handlers, and map or marker taps only send a tracking event.
 */
package com.app.tgtg.activities.itemview.moduls

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.app.tgtg.Navigation
import com.app.tgtg.R
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.services.analytics.EventTrackingManager
import com.app.tgtg.services.analytics.TrackingEvent
import com.app.tgtg.util.Util
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.item_view_directions.view.*

class DirectionsModuleView(context: Context, savedInstance: Bundle?) :
    ModuleBaseView(context),
    OnMapReadyCallback {
    // Null until onMapReady delivers the map; updateDetails dereferences it, so it is only called
    // once this is set.
    private var map: GoogleMap? = null
    private var savedInstanceState: Bundle? = null
    var mapView: MapView? = null

    init {
        View.inflate(context, R.layout.item_view_directions, this)
        mapView = findViewById(R.id.mapview)
        // MapView needs the host's lifecycle calls forwarded: this forwards onCreate with the
        // saved bundle, and resumeMap forwards onResume.
        mapview.onCreate(savedInstance)
        // Registers this view as the callback; onMapReady arrives later and may come before or
        // after bind.
        mapview.getMapAsync(this)
        this.savedInstanceState = savedInstance
    }

    private fun trackMapClick() {
        EventTrackingManager.getInstance().track(TrackingEvent.TEMP_NEWITEMVIEW_MAPCLICKED)
        Log.d("MAP", "setUp: ")
    }

    // Moves the Google watermark to the bottom end corner of the map
    private fun fixWatermark() {
        // When the layout has no mapLayout view, or no view tagged GoogleWatermark, nothing is
        // moved.
        val mapLayout: RelativeLayout? = findViewById(R.id.mapLayout)
        if (mapLayout != null) {
            val googleWatermark = mapLayout.findViewWithTag<View>("GoogleWatermark")
            if (googleWatermark != null) {
                val locationButton = googleWatermark.layoutParams as RelativeLayout.LayoutParams
                // In RelativeLayout rules -1 is RelativeLayout.TRUE and 0 clears a rule, so this
                // pins the watermark to the bottom and end and drops any top, left or start
                // anchoring.
                locationButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
                locationButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0)
                locationButton.addRule(RelativeLayout.ALIGN_PARENT_START, 0)
                locationButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                locationButton.addRule(RelativeLayout.ALIGN_PARENT_END, -1)
                googleWatermark.layoutParams = locationButton
            }
        }
    }

    private fun updateDetails() {
        val location = item!!.pickupLocation.address.streetAddress

        addressField.text = location

        val pickupCountry = item!!.store.storeLocation.address.pickupCountry.isoCode
        val taxIdentifier = item!!.store.taxIdentifier
        // The tax ID line shows only when the pickup country code equals DK, ignoring case, and
        // the tax identifier is not blank; in every other case the view is set to GONE.
        if (pickupCountry != null && pickupCountry.equals("DK", true) &&
            !taxIdentifier.isNullOrBlank()
        ) {
            tvCvr.visibility = View.VISIBLE
            tvCvr.text = "${resources.getString(R.string.checkout_view_label_tax_id)} ${item!!.store.taxIdentifier}"
        } else {
            tvCvr.visibility = View.GONE
        }
        // The marker and camera use the pickup location's coordinates, while the directions button
        // below uses the store location.
        val latLngPosition = LatLng(
            item!!.pickupLocation.latLngInfo!!.latitude,
            item!!.pickupLocation.latLngInfo!!.longitude,
        )
        fixWatermark()
        map!!.addMarker(
            MarkerOptions()
                .icon(Util.getBitmapDescriptorFromResource(context, R.drawable.ic_map_marker))
                .position(latLngPosition),
        )
        // Zoom level 16 centred on the marker; because gestures are disabled below, the user
        // cannot move away from it.
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngPosition, 16.0f))
        map!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        map!!.uiSettings.setAllGesturesEnabled(false)
        map!!.uiSettings.setMapToolbarEnabled(false)
        map!!.setOnMapClickListener { this@DirectionsModuleView.trackMapClick() }
        // Returning false keeps the map's default marker-click behaviour as well as sending the
        // tracking event.
        map!!.setOnMarkerClickListener {
            this@DirectionsModuleView.trackMapClick()
            false
        }
        directionsBtn.setOnClickListener {
            val storeLocation = item!!.store.storeLocation
            // Directions open only when the store has both a street address and coordinates;
            // otherwise the tap does nothing. The cast requires this view to be built with an
            // Activity context.
            if (storeLocation.address.streetAddress != null && storeLocation.latLngInfo != null) {
                Navigation.openMap(
                    context as Activity,
                    storeLocation.address.streetAddress!!,
                    storeLocation.latLngInfo!!.latitude,
                    storeLocation.latLngInfo!!.longitude,
                )
            }
        }
    }

    override fun bind(item: Item) {
        this.item = item
        // If the map has not arrived yet, onMapReady will run updateDetails with this item.
        if (map != null) updateDetails()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Handles the case where the map becomes ready after bind has already stored the item.
        if (item != null) updateDetails()
    }

    fun resumeMap() {
        // Forwards the host's onResume to the MapView.
        mapview?.onResume()
    }
}
