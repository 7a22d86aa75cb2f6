package com.tuya.sdk.device;

/** The SDK's event of this package, missing from the tree (poster: GroupEventSender): a group that changed, and how. */
public class GroupUpdateEventModel {
    private final long groupId;
    private final int mode;

    public GroupUpdateEventModel(long groupId, int mode) {
        this.groupId = groupId;
        this.mode = mode;
    }
}
