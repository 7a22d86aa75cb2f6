package standin;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Google Play store, which can't be had: this machine has no Play store app, so
 * the real billing library (com.android.billingclient) finds no billing service, and the app gets
 * no product details and no purchase: it is unpaid. Only a test's own call of purchase tells the
 * app of a purchase, as the store does: by the broadcast that the billing library listens to.
 */
public class PlayStore {

    /** The store tells the app (its billing library) that the user bought productId. */
    public static void purchase(Context context, String productId, String purchaseToken) {
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA." + purchaseToken);
            purchase.put("packageName", context.getPackageName());
            purchase.put("productId", productId);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", purchaseToken);
            purchase.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ArrayList<String> purchases = new ArrayList<>();
        purchases.add(purchase.toString());
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("");
        context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED")
                .putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases)
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures));
    }
}
