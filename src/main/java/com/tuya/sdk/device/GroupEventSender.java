/*
 * Posts group events through the inherited onEvent. publishGroupDpUpdate first records the same
 * statistics event name used for device DP updates, tagged with type "group".
 */
package com.tuya.sdk.device;

import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.device.stat.StatUtils;
import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.interior.event.GroupDpsUpdateEventModel;

import java.util.HashMap;

public class GroupEventSender extends BaseEventSender {

    public static final String TAG = "GroupEventSender";

    public static void postGroupUpdate(long groupId) {
        // The trailing 1 is fixed for every group update posted here.
        onEvent(new GroupUpdateEventModel(groupId, 1));
    }

    public static void publishGroupDpUpdate(long groupId, String command) {
        HashMap map = SdkHelper.newSingletonMap("type", "group");
        // groupId is stored as a decimal string, for example 42 becomes "42".
        map.put("group_id", String.valueOf(groupId));
        map.put("command", command);
        StatUtils.trackEvent("event_sdk_instruct_dp_update", map);
        // The model takes command before groupId, the reverse of this method's parameter order.
        onEvent(new GroupDpsUpdateEventModel(command, groupId));
    }
}
