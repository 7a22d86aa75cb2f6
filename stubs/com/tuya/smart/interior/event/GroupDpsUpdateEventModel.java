package com.tuya.smart.interior.event;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a dp command published to a group. */
public class GroupDpsUpdateEventModel {
    private final String command;
    private final long groupId;

    public GroupDpsUpdateEventModel(String command, long groupId) {
        this.command = command;
        this.groupId = groupId;
    }
}
