/*
 * Parses share links into DeepLinkPayload objects and checks what they hold. One link goes through
 * a Parcel round trip to show that the action and id survive being passed between screens. Another
 * fills the store filter from its path pairs, including a store type out of range.
 */
package com.app.tgtg.activities.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkPayloadTest {

    private static DeepLinkPayload parse(String link) {
        return new DeepLinkPayload().parseUri(Uri.parse(link));
    }

    @Test
    public void storeLinkSurvivesParcel() {
        // The path stores/details/1234 yields the action storesdetails and the id 1234.
        DeepLinkPayload payload = parse("https://share.example/stores/details/1234");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(payload, 0);
        // Rewinds to the start; without it the read would begin after the written data.
        parcel.setDataPosition(0);
        // The payload class's loader is passed so its creator can be found.
        DeepLinkPayload back = parcel.readParcelable(DeepLinkPayload.class.getClassLoader());
        assertEquals("storesdetails", back.getAction());
        assertEquals("1234", back.getId());
    }

    @Test
    public void filterLinkFillsTheStoreFilter() {
        // The path reads as key/value pairs: hidesoldout 1, pickupfrom 17:30 and storetype 9.
        DeepLinkPayload payload = parse("https://share.example/stores/list/filter/hidesoldout/1/pickupfrom/17:30/storetype/9");
        assertEquals("storesfilter", payload.getAction());
        assertTrue(payload.getFilter().getShowOnlyAvailable());
        // 17:30 is split at the colon into hours 17 and minutes 30.
        assertEquals(17, payload.getFilter().getStartHours());
        assertEquals(30, payload.getFilter().getStartMinutes());
        assertEquals("a store type past the last one falls back to all", 0, payload.getFilter().getCategory());
    }
}
