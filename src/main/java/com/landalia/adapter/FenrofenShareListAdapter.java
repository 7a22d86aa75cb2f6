/*
 * Binds each share-user record into a row showing its share state and decrypted account, with a
 * cancel button exposed for accepted shares.
 */
package com.landalia.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.landalia.utils.EncryptDESUtil;
import com.fenrofen.sdk.bean.ShareUserInfo;

import java.util.List;

public class FenrofenShareListAdapter extends BaseQuickAdapter<ShareUserInfo, BaseViewHolder> {

    public FenrofenShareListAdapter(List<ShareUserInfo> data) {
        super(R.layout.item_share_user, data);
    }

    @Override
    protected final void convert(BaseViewHolder holder, ShareUserInfo bean) {

        // Status arrives as a string and is parsed as an integer. 1 shows accepted with a
        // clickable cancel button, 2 shows a waiting text, and any other value leaves these views
        // as they were.
        int status = Integer.valueOf(bean.getShareStatus());
        switch (status) {
            case 1:
                holder.setText(R.id.tv_state, R.string.accepted);
                holder.setVisible(R.id.btn_cancel_share, true);
                holder.addOnClickListener(R.id.btn_cancel_share);
                break;
            case 2:
                holder.setText(R.id.tv_state, "Waiting for validation");
                break;
        }

        // The account is DES-decrypted with the class-wide key, and any failure shows an empty
        // account instead of throwing.
        EncryptDESUtil des = new EncryptDESUtil(EncryptDESUtil.key);
        try {
            holder.setText(R.id.tv_account, des.decrypt(bean.getUserAccount()));
        } catch (Exception e) {
            holder.setText(R.id.tv_account, "");
        }
    }
}
