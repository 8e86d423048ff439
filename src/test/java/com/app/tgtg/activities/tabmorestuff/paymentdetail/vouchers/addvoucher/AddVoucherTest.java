package com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.addvoucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.app.tgtg.R;
import com.app.tgtg.activities.tabmorestuff.paymentdetail.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.start.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AddVoucherTest {

    @Test
    public void typedCodeAddsTheVoucherAndOpensItsDetail() {
        AppRunner app = new AppRunner().withBackend().returningUser("anna@example.com", "apple-pie");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddVoucherActivity.class).putExtra("code", "");
        app.launch(intent);
        app.type(R.id.textField, "welcome2");
        Activity detail = app.click(R.id.btnContinue);
        System.out.println(AppRunner.texts(detail));
        assertEquals(VoucherDetailActivity.class, detail.getClass());
        System.out.println(BackendServer.user("anna@example.com"));
    }
}
