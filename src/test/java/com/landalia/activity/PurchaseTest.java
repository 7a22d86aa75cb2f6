/*
 * Buys a 30-day cloud plan from PremiumPlansActivity through BuyServerActivity and checks what the
 * app reports and stores. The test first taps buy without a store purchase and waits for the
 * network-error broadcast, with no order stored or sent. It then makes the purchase through
 * PlayStore and waits for the payment broadcast, checks the order the cloud service received, and
 * reads the order's state from the order_record table.
 */
package com.landalia.activity;

import static com.landalia.activity.P2pCameraTest.CAMERA;
import static com.landalia.activity.P2pCameraTest.EMAIL;
import static com.landalia.activity.P2pCameraTest.addToAccount;
import static com.landalia.activity.P2pCameraTest.nextScreen;
import static com.landalia.activity.P2pCameraTest.open;
import static com.landalia.activity.P2pCameraTest.signInToMain;
import static com.landalia.activity.P2pCameraTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.hikam.R;
import com.landalia.data.DataManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CloudServices;
import standin.P2pCameras;
import standin.PlayStore;

/**
 * A cloud plan bought from the plan screen: with no purchase the Play store's billing answers
 * unpaid; a purchase (the test's own call of the store stand-in) is stored and sent to the order
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private static boolean broadcast(String action) {
        // The recorded broadcasts are kept for the whole test, so once an action is found it stays
        // found.
        List<Intent> sent = shadowOf(MyApp.app).getBroadcastIntents();
        return sent.stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    /** The state of the stored order with this purchase token, 0 for none. */
    private static int orderState(String purchaseToken) {
        try (SQLiteDatabase db = MyApp.app.openOrCreateDatabase(DataManager.DATABASE_NAME, Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("SELECT orderState FROM order_record WHERE purchaseToken=?", new String[]{purchaseToken})) {
            // Reads the first matching row; with no row it returns 0, which is why a missing order
            // and state 0 look the same.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void unpaidUntilAPurchaseWhichIsStoredAndReported() {
        // The camera and account are set up in the test itself, since this class has no setUp.
        CloudServices cloud = CloudServices.start();
        P2pCameras.reset();
        P2pCameras.addCamera(CAMERA, "IPCG1-E200-Q3", "abc123");
        addToAccount(CAMERA, "Garden", "IPCG1-E200-Q3", "abc123");
        signInToMain();
        // The plan screen gets the first contact from FList, the camera just added.
        Intent plans = new Intent(MyApp.app, PremiumPlansActivity.class).putExtra("contact", FList.getInstance().get(0));
        PremiumPlansActivity plan = open(PremiumPlansActivity.class, plans);
        plan.findViewById(R.id.btn_buy).performClick();
        BuyServerActivity buy = open(BuyServerActivity.class, nextScreen(plan));

        buy.findViewById(R.id.btn_buy30).performClick();
        // With no purchase the billing reply leads to the network-error broadcast.
        waitFor(() -> broadcast("com.hikam.pro.GOOGLE_RE_NET_ERROR"));
        assertEquals(0, orderState("token-30"));
        assertTrue(cloud.orders().isEmpty());

        // The purchase is made only now, with the product id and token that the order is checked
        // against below.
        PlayStore.purchase(MyApp.app, "30day_cloudrecording_1month", "token-30");
        waitFor(() -> broadcast("com.hikam.pro.GOOGLE_RE_PAYMENT_SUCCESSFUL"));
        JsonObject order = cloud.orders().get(0);
        assertEquals(EMAIL, order.get("app_account").getAsString());
        assertEquals("C123456", order.get("device_id").getAsString());
        assertEquals("30day_cloudrecording_1month", order.get("product_id").getAsString());
        assertEquals("token-30", order.get("purchase_token").getAsString());
        // The order stored for token-30 has state 2.
        assertEquals(2, orderState("token-30"));
    }
}
