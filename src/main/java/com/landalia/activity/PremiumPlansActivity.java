package com.landalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.Contact;
import com.landalia.utils.Utils;

/**
 * The cloud plan of a camera, as the cloud service reported it to the screen that opens this one:
 * the plan (days of recordings kept, 0 for none), how long it runs and whether it renews itself,
 * and the way to buy one (BuyServerActivity, for the camera's short id, as the cloud service
 * knows it).
 */
public class PremiumPlansActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, Contact contact, int featureType, String periodValidity, boolean isSubscription) {
        Intent intent = new Intent(context, PremiumPlansActivity.class);
        // The contact travels as a Serializable extra and is read back as a copy.
        intent.putExtra("contact", contact);
        intent.putExtra("feature_type", featureType);
        intent.putExtra("period_validity", periodValidity);
        intent.putExtra("isSubscription", isSubscription);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_plans);
        Contact contact = (Contact) getIntent().getSerializableExtra("contact");
        int featureType = getIntent().getIntExtra("feature_type", 0);
        String periodValidity = getIntent().getStringExtra("period_validity");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_device)).setText(Utils.showShortDevID(contact.contactId));
        TextView tvPlan = (TextView) findViewById(R.id.tv_plan);
        TextView tvValidity = (TextView) findViewById(R.id.tv_validity);
        // 0 means no plan, and the validity line is hidden. Any other value is the number of days,
        // e.g. 7 gives plan_days with 7.
        if (featureType == 0) {
            tvPlan.setText(R.string.plan_none);
            tvValidity.setVisibility(View.GONE);
        } else {
            tvPlan.setText(getString(R.string.plan_days, featureType));
            tvValidity.setText(getString(R.string.plan_validity, periodValidity));
        }
        // Auto-renew shows only when isSubscription was passed as true; it defaults to false.
        findViewById(R.id.tv_auto_renew).setVisibility(getIntent().getBooleanExtra("isSubscription", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_buy:
                // The contact is read again from the intent, and its short id is what the purchase
                // is made for.
                BuyServerActivity.start(this, Utils.showShortDevID(((Contact) getIntent().getSerializableExtra("contact")).contactId));
                break;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 106;
    }
}
