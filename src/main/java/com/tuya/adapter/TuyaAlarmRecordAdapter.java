/*
 * Binds each camera alarm message to a row: a text that AlarmUtils builds from the device name,
 * message code and time, and a snapshot in a DecryptImageView. The tap on the snapshot is
 * registered as a child click, which the code that owns the adapter receives.
 */
package com.tuya.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.landalia.utils.AlarmUtils;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.global.TuyaDevListManager;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The alarm messages of one camera: the snapshot (a child click, which opens it full screen) and
 * what the camera detected when.
 */
public class TuyaAlarmRecordAdapter extends BaseQuickAdapter<CameraMessageBean, BaseViewHolder> {
    private final String devId;

    public TuyaAlarmRecordAdapter(List<CameraMessageBean> data, String devId) {
        super(R.layout.item_tuya_alarm_record, data);
        this.devId = devId;
    }

    @Override
    protected final void convert(BaseViewHolder holder, CameraMessageBean message) {
        // Looked up for every row. When the device list has no entry for devId, the devId itself
        // is shown as the name.
        DeviceBean device = TuyaDevListManager.getInstance().get(devId);
        holder.setText(R.id.tv_alarm, AlarmUtils.buildTuyaAlarmStr(mContext, device == null ? devId : device.getName(),
                message.getMsgCode(), message.getDateTime()));
        // "address@key" is an encrypted picture
        DecryptImageView snapshot = holder.getView(R.id.iv_snapshot);
        String pics = message.getAttachPics();
        // Splits at the last '@', so everything after it is the key; for example, "host/a.jpg@k1"
        // gives the address "host/a.jpg" and the key "k1".
        int at = pics == null ? -1 : pics.lastIndexOf('@');
        // A missing or empty attachment shows the built-in drawable instead of a picture.
        if (pics == null || pics.isEmpty()) {
            snapshot.setImageResource(R.drawable.heard_icon_1);
        } else if (at >= 0) {
            snapshot.setImageURI(pics.substring(0, at), pics.substring(at + 1).getBytes());
        } else {
            // Without an '@', the whole string is loaded as an ordinary URI.
            snapshot.setImageURI(Uri.parse(pics));
        }
        holder.addOnClickListener(R.id.iv_snapshot);
    }
}
