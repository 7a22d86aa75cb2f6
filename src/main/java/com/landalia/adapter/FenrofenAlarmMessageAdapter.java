/*
 * Binds each device alarm message into a row of the alarm record list. It shows only the icon
 * among the optional widgets, then fills in the time, a device name and a snapshot, and picks an
 * alarm-type label. The name comes from the shared camera list in ContactFrag, so that list should
 * be filled before rows bind.
 */
package com.landalia.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hikam.R;
import com.landalia.fragment.ContactFrag;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.dormelin.ppsplayer.VideoTimeRecord;

import java.util.List;

public class FenrofenAlarmMessageAdapter extends BaseQuickAdapter<DeviceAlarmMessage, BaseViewHolder> {

    public FenrofenAlarmMessageAdapter( List<DeviceAlarmMessage> data) {
        super(R.layout.list_alarm_record_item, data);
    }


    @Override
    protected final void convert(BaseViewHolder helper, DeviceAlarmMessage item) {
        helper.setVisible(R.id.img_cloud,false);
        helper.setVisible(R.id.img_icon,true);
        helper.setVisible(R.id.text_group,false);
        helper.setVisible(R.id.text_item,false);
        helper.setVisible(R.id.tv_time_tip,false);

        helper.setText(R.id.allarm_time,item.getCreateDate());

        // Falls back to the numeric device ID. The loop has no break, so if several cameras share
        // the UUID, the last one's name wins.
        String deviceName = String.valueOf(item.getDeviceID());
        for (CameraInfo cameraInfo:ContactFrag.mearDevList){
            if (cameraInfo.getDeviceUUID().equals(item.getDeviceUuid())){
                deviceName =  cameraInfo.getDeviceName();
            }
        }

        helper.setText(R.id.robot_id,deviceName);
        String url = item.getImgUrl();
        String[] str;
        // The image field may hold several comma-separated addresses and only the first is loaded.
        // For example, "a.jpg,b.jpg" loads a.jpg, and a value without commas loads whole.
        str = url.split(",");
        Glide.with(mContext).load(str[0]).into((ImageView) helper.getView(R.id.img));


        // PIR and any unmatched type both show allarm_type4; only the visit type gets the ringing
        // text.
        if (item.getImageAlertType()== VideoTimeRecord.TYPE_PIR){
            helper.setText(R.id.allarm_type,R.string.allarm_type4);
        }else if (item.getImageAlertType()== VideoTimeRecord.TYPE_VISIT){
            helper.setText(R.id.allarm_type,R.string.visitor_is_ringing);
        }else  {
            helper.setText(R.id.allarm_type,R.string.allarm_type4);
        }

        // Registered as a child click so the host adapter's child click listener handles taps on
        // the icon.
        helper.addOnClickListener(R.id.img_icon);
    }
}
