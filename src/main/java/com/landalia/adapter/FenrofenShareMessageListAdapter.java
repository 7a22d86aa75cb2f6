/*
 * Binds each pending share message into the reused local-device row layout, labelling its two
 * buttons accept and reject and showing the device name.
 */
package com.landalia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.fenrofen.sdk.bean.ShareMessage;

import java.util.List;

public class FenrofenShareMessageListAdapter extends BaseQuickAdapter<ShareMessage, BaseViewHolder> {

    public FenrofenShareMessageListAdapter(List<ShareMessage> data) {
        super(R.layout.list_item_local_device, data);
    }

    @Override
    protected final void convert(BaseViewHolder helper, ShareMessage item) {
        helper.setVisible(R.id.tv_refuse, true);
        helper.setText(R.id.tv_refuse, R.string.reject);
        helper.setText(R.id.tv_receive, R.string.accept);
        helper.setText(R.id.text_name, item.getDeviceName());
        // Both buttons are registered as child clicks, so the host's child click listener decides
        // what accept and reject do.
        helper.addOnClickListener(R.id.tv_receive);
        helper.addOnClickListener(R.id.tv_refuse);
    }
}
