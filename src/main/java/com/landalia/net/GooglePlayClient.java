/*
 * Drives one Google Play Billing purchase and reports it to the order service over HTTP. init
 * stores the activity, the optional device id and the active account, and it must run before buy,
 * because every callback uses them. buy connects a new BillingClient, and setup then leads to
 * getGoods. getGoods launches the billing flow directly, or it first consumes owned in-app
 * purchases and lets reqConsume launch the flow. onPurchasesUpdated acknowledges and consumes each
 * purchase, stores an order record with state 1, and posts it through askS3Client, whose success
 * moves the order to state 2. All state lives on one shared instance, so a later buy or init
 * overwrites what earlier callers set.
 */
package com.landalia.net;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.hikam.R;
import com.landalia.data.DataManager;
import com.landalia.entity.Account;
import com.landalia.entity.CmdAskServerPay;
import com.landalia.entity.OrderRecord;
import com.landalia.global.AccountPersist;
import com.landalia.utils.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Passed to setListener in buy, so the billing library delivers the outcome of each launched flow
 * to onPurchasesUpdated.
 */
public class GooglePlayClient implements PurchasesUpdatedListener {

    private List<SkuDetails> skuList = new ArrayList<>();
    private BillingClient billingClient;
    private String productId;
    private Activity mActivity;
    private String devId;
    private int position = -1;
    /**
     * Set true in getGoods when owned purchases must be consumed first. The first successful
     * consume callback launches the flow and resets it, so several consumes launch only one flow.
     */
    private Boolean status = false;
    /**
     * The first entry from the latest details query, kept so that the launch deferred to
     * reqConsume can reuse it.
     */
    private SkuDetails skuDetails;
    /**
     * 0 makes getGoods query an INAPP product, and any other value queries SUBS.
     */
    private int type =0;
    private static GooglePlayClient instance;
    /**
     * Loaded by init, and its three_number fills the account in both the local record and the
     * server request.
     */
    private Account account;

    /**
     * Creates the instance lazily, and synchronized makes concurrent first calls get the same
     * object.
     */
    public static synchronized GooglePlayClient getInstance() {
        if (instance == null) {
            instance = new GooglePlayClient();
        }
        return instance;
    }
    private static final String TAG = "GooglePlayClient";

    /**
     * Resends a stored order and takes device, package, product and token from the record, not
     * from the fields. Only the account comes from current state. On success it sets that token's
     * order to state 2 and sends no success broadcast, unlike askS3Client.
     */
    public void askS3ClientByDB(OrderRecord record) {
        CmdAskServerPay cmd = new CmdAskServerPay();
        cmd.setService_token("SERVICE_TOKEN");
        cmd.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        // The epoch millisecond serves as the message id, so two requests built in the same
        // millisecond share an id.
        cmd.setMessage_id(System.currentTimeMillis());
        cmd.setMessage_cmd("google_inapp_order_req");
        CmdAskServerPay.CmdParamBean cmdParamBean = new CmdAskServerPay.CmdParamBean();
        cmdParamBean.setApp_account(account.three_number);
        cmdParamBean.setDevice_id(record.getDeviceId());
        cmdParamBean.setPackage_name(record.getPackageName());
        cmdParamBean.setProduct_id(record.getProductId());
        cmdParamBean.setPurchase_token(record.getPurchaseToken());
        cmd.setCmd_param(cmdParamBean);
        HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_ORDER_SERVICE, new
                HKHttpClient.HKCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Intent intent = new Intent();
                        intent.setAction("com.hikam.pro.GOOGLE_RE_NET_ERROR");
                        mActivity.sendBroadcast(intent);
                        Log.e("askS3ClientByDB", "error" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("askS3ClientByDB", "------------success------------" + response.toString());
                        // Rows are matched by purchase token, so only the order with this token
                        // changes to state 2.
                        DataManager.updateOrder(mActivity, 2, record.getPurchaseToken());
                    }
                });

    }

    /**
     * Each call builds a fresh client with pending purchases enabled and replaces the previous
     * one. The builder uses mActivity, so init must have run.
     */
    public void buy(final String productId, int type) {
        this.type = type;
        this.productId = productId;
        billingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only broadcast as a network error, and nothing here
                // reconnects.
                Intent intent = new Intent();
                intent.setAction("com.hikam.pro.GOOGLE_RE_NET_ERROR");
                mActivity.sendBroadcast(intent);
                Log.i(TAG, "onBillingServiceDisconnected: ");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "onBillingSetupFinished: " + billingResult.toString());
                // Runs whatever response code setup returned.
                getGoods(productId);
            }
        });

    }
    /**
     * Asks for the details of exactly one product id, with the type field choosing INAPP or SUBS.
     */
    public void getGoods(String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        if (type == 0) {
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        } else {
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        }

        Log.i(TAG, "getGoods:type: "+type+"productId:" + productId);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // Needs an OK code and a non-empty list. Only one id was requested, so only the
                // first entry is used.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                    // This check runs for both product types, and unless subscriptions report OK,
                    // the flow is abandoned with the network-error broadcast.
                    BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        skuDetails = list.get(0);
                        Log.i(TAG, "onSkuDetailsResponse: " + skuDetails.toString());
                        // Looks up only owned in-app purchases. If any exist, they are consumed
                        // before a new flow starts.
                        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                purchasesResult.getPurchasesList().size() > 0) {
                            // consume the pending purchases first; the billing flow is launched after consumption
                            status = true;
                            // Example: with two owned purchases, two consume callbacks arrive. The
                            // first OK one launches the flow and clears status, and the second
                            // only logs.
                            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                                reqConsume(purchase);
                            }
                        } else {
                            Log.i(TAG, "onSkuDetailsResponse: ________________________" + skuDetails.toString());
                            // No owned purchases, so the flow launches at once with the details
                            // just fetched.
                            BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                            billingClient.launchBillingFlow(mActivity, mBillingFlowParams);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.hikam.pro.GOOGLE_RE_NET_ERROR");
                        mActivity.sendBroadcast(intent);
                    }
                } else {
                    Log.i(TAG, "onSkuDetailsResponse: ________________________" + billingResult.getResponseCode());
                    Intent intent = new Intent();
                    intent.setAction("com.hikam.pro.GOOGLE_RE_NET_ERROR");
                    mActivity.sendBroadcast(intent);
                }
            }
        });

    }

    /**
     * Leaves devId as an earlier init set it, or null, so later records and requests carry that
     * value.
     */
    public void init(Activity currentActivity) {
        this.mActivity = currentActivity;
        account = AccountPersist.getInstance().getActiveAccountInfo(mActivity);

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.i(TAG, "onPurchasesUpdated: " + purchase.toString());
                // Acknowledge and consume both run asynchronously and do not wait for each other.
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                }
                // Consume runs for every purchase, whether or not it was acknowledged first.
                reqConsume(purchase);


                OrderRecord record = new OrderRecord();
                // State 1 marks an order stored before the server answers. A row left at 1 holds
                // every field askS3ClientByDB needs to resend it.
                record.setOrderState(1);
                record.setDeviceId(devId);
                record.setAccount(account.three_number);
                // Comes from the productId field set by the latest buy, not from the purchase
                // itself.
                record.setProductId(productId);
                record.setPackageName(purchase.getPackageName());
                record.setPurchaseToken(purchase.getPurchaseToken());
                DataManager.insertOrder(mActivity, record);
                askS3Client(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            T.show(mActivity, R.string.cancellation_payment, 0);
        } else {
            T.show(mActivity, R.string.payment_failed, 0);
        }
    }

    /**
     * Same as the other init but also sets the device id sent with every later order.
     */
    public void init(Activity currentActivity, String devId) {
        this.mActivity = currentActivity;
        this.devId = devId;
        account = AccountPersist.getInstance().getActiveAccountInfo(mActivity);
    }

    /**
     * The result is only logged, and the caller is never told whether acknowledgement failed.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\n" + "errorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.acknowledgePurchase(params, listener);

    }

    /**
     * Builds the same request as askS3ClientByDB but from the live purchase and current fields.
     * Success sets the order to state 2 and broadcasts payment success, and failure broadcasts a
     * network error.
     */
    private void askS3Client(Purchase purchase) {
        CmdAskServerPay cmd = new CmdAskServerPay();
        cmd.setService_token("SERVICE_TOKEN");
        cmd.setDate_time(CMD.getDateTime("yyyy-MM-dd HH:mm:ss:SSS"));
        cmd.setMessage_id(System.currentTimeMillis());
        cmd.setMessage_cmd("google_inapp_order_req");
        CmdAskServerPay.CmdParamBean cmdParamBean = new CmdAskServerPay.CmdParamBean();
        cmdParamBean.setApp_account(account.three_number);
        cmdParamBean.setDevice_id(devId);
        cmdParamBean.setPackage_name(purchase.getPackageName());
        cmdParamBean.setProduct_id(productId);
        cmdParamBean.setPurchase_token(purchase.getPurchaseToken());
        cmd.setCmd_param(cmdParamBean);
        HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_ORDER_SERVICE, new
                HKHttpClient.HKCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("askS3Client", "error" + e.getMessage());
                        Intent intent = new Intent();
                        intent.setAction("com.hikam.pro.GOOGLE_RE_NET_ERROR");
                        mActivity.sendBroadcast(intent);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Log.e("askS3Client", "------------success------------" + response.toString());
                        DataManager.updateOrder(mActivity, 2, purchase.getPurchaseToken());
                        Intent intent = new Intent();
                        intent.setAction("com.hikam.pro.GOOGLE_RE_PAYMENT_SUCCESSFUL");
                        mActivity.sendBroadcast(intent);
                    }
                });
    }

    /**
     * Consumes by purchase token. A failed consume is only logged and leaves status set, so a
     * pending launch waits for the next successful consume.
     */
    private void reqConsume(Purchase purchase) {
        ConsumeParams.Builder params = ConsumeParams.newBuilder();
        params.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "onConsumeResponse: " + purchaseToken);
                    // A consume started from onPurchasesUpdated finds status false and launches
                    // nothing.
                    if (status) {
                        BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        billingClient.launchBillingFlow(mActivity, mBillingFlowParams);
                        status = false;
                    }
                } else {
                    Log.i(TAG, "onConsumeResponse: " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(params.build(), listener);
    }
}
