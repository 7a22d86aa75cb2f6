package com.landalia.adapter;

import android.util.Base64;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;

import java.util.List;

/**
 * The siren boxes paired with a camera, by name, each with a delete button. The camera keeps a
 * box's name as the app wrote it, in Base64 (AddSirenBoxCompletedActivity).
 */
public class SirenBoxListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SirenBoxListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The name is kept in Base64, so it is decoded first and read as text in the platform's
        // default charset. Taps on the delete icon go to the adapter's child-click listener, not
        // its item-click listener.
        helper.setText(R.id.tv_name, new String(Base64.decode(item, Base64.DEFAULT)))
                .addOnClickListener(R.id.iv_delete);
    }
}
