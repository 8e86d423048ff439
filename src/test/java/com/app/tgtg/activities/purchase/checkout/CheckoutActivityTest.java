/*
 * Runs a whole checkout from an item fetched straight from the test backend. A voucher code is
 * redeemed for the signed-in user first, the item is loaded with that user's id and passed to the
 * checkout screen, and placing the order then answering the allergens note must record exactly one
 * order and end on the success screen.
 */
package com.app.tgtg.activities.purchase.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.tgtg.R;
import com.app.tgtg.activities.postpurchase.success.SuccessActivity;
import com.app.tgtg.gateway.local.UserDataManager;
import com.app.tgtg.gateway.network.TooGoodToGoApi;
import com.app.tgtg.model.remote.item.requests.ItemRequest;
import com.app.tgtg.model.remote.item.response.Item;
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CheckoutActivityTest {

    @Test
    public void launchedWithAnItemBuysItWithAVoucher() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        String userId = UserDataManager.getInstance().getUserData().getUserId();
        // Both calls block until the backend answers, so the voucher exists before the item and
        // the checkout are loaded.
        TooGoodToGoApi.getInstance().getApiService().addVoucher(new AddVoucherRequest(userId, "BAKERYLOVE")).blockingGet();
        Item item = TooGoodToGoApi.getInstance().getApiService().getItem("101", new ItemRequest().setUserId(userId)).blockingGet();

        app.launch(new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class).putExtra("item", item));
        System.out.println(app.screenTexts());
        assertTrue(app.screenTexts().contains("Bo's Bakery"));
        app.click(R.id.btnPlaceOrder);
        // the allergens note, then payment
        app.click(R.id.btYes);
        // Orders are looked up on the backend by email, so a count of one means the checkout
        // completed once.
        assertEquals(1, BackendServer.orders("anna@example.com").size());
        assertEquals(SuccessActivity.class, app.current().getClass());
    }
}
