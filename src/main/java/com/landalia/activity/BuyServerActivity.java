/*
 * Shows four buttons for buying a cloud recording plan for one device and passes the chosen
 * product to the shared Google Play client. onCreate reads the device id from the launching
 * intent, initializes the singleton client with this activity and that id, and then wires the
 * buttons. Each click only calls buy, so the client must be set up before any click. start
 * launches this activity with the id stored as the "devId" extra.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.hikam.R;
import com.landalia.net.GooglePlayClient;
import com.landalia.utils.AppUtils;

public class BuyServerActivity extends BaseActivity implements View.OnClickListener{
    private Button btnBuy7;
    private Button btnBuy14;
    private Button btnBuy30;
    private Button btnBuy60;

    private String devId;



    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_service);

        // Runs before initComponent so the client is initialized before any button gets a
        // listener.
        initGoods();
        regFilter();
        initComponent();
    }

    @Override
    public int getActivityInfo_2() {
        return 105;
    }



    private void initComponent() {
        btnBuy7 = (Button) this.findViewById(R.id.btn_buy7);
        btnBuy14 = (Button) this.findViewById(R.id.btn_buy14);
        btnBuy30 = (Button) this.findViewById(R.id.btn_buy30);
        btnBuy60 = (Button) this.findViewById(R.id.btn_buy60);

        btnBuy7.setOnClickListener(this);
        btnBuy14.setOnClickListener(this);
        btnBuy30.setOnClickListener(this);
        btnBuy60.setOnClickListener(this);
    }

    private void initGoods() {
        // getStringExtra returns null when the extra is absent, and that null is passed to init as
        // is.
        devId = getIntent().getStringExtra("devId");
        GooglePlayClient.getInstance().init(this, devId);
    }

    private void regFilter() {

    }


    @Override
    public void onClick(View view) {
        // Each button maps to one product id, always with 0 as the second argument. Views with any
        // other id are ignored.
        switch (view.getId()) {
            case R.id.btn_buy7:
                GooglePlayClient.getInstance().buy("7day_cloudrecording_1month", 0);
                break;
            case R.id.btn_buy14:
                GooglePlayClient.getInstance().buy("14day_cloudrecording_1month", 0);
                break;
            case R.id.btn_buy30:
                GooglePlayClient.getInstance().buy("30day_cloudrecording_1month", 0);
                break;
            case R.id.btn_buy60:
                GooglePlayClient.getInstance().buy("60day_cloudrecording_1month", 0);
                break;
            default:
                break;
        }
    }

    public static void start(Context context, String devId) {
        // The extra key must match the one read in initGoods.
        AppUtils.startActivityWithExtra(context, BuyServerActivity.class, "devId", devId);
    }


}
