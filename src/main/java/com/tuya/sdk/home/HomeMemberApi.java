package com.tuya.sdk.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.SdkHelper;
import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.sdk.home.bean.InvitedMemberBean;
import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.sdk.home.bean.StorageSignResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeMemberApi extends Business {
    public static final String API_MEMBER_PROCESS = "tuya.m.group.member.process";
    public static final String API_MEMBER_UPDATE = "tuya.m.group.member.update";
    public static final String API_MEMBER_ROLE_UPDATE = "tuya.m.group.member.role.update";
    public static final String API_MEMBER_ADD = "tuya.m.group.member.add";
    public static final String API_MEMBER_ACCOUNT_ADD = "tuya.m.group.member.account.add";
    public static final String API_MEMBER_REMOVE = "tuya.m.group.member.remove";
    public static final String API_MEMBER_GET = "tuya.m.group.member.get";

    public static final String API_MEMBER_DEVICE_LIST = "tuya.m.group.member.device.list";

    public static final String API_INVITATION_INFO_GET = "tuya.m.group.invitation.info.get";

    public static final String API_INVITATION_MEMBER_UPDATE = "tuya.m.group.invitation.member.update";

    public static final String API_INVITATION_LIST = "tuya.m.group.invitation.list";

    public static final String API_INVITATION_CANCEL = "tuya.m.group.invitation.cancel";

    public static final String API_INVITATION_RENEW = "tuya.m.group.invitation.renew";

    public static final String API_INVITATION_CODE_ADD = "tuya.m.group.invitation.code.add";

    public static final String API_AUTH_RULE_LIST = "tuya.m.auth.rule.list";

    public static final String API_AUTH_RULE_SAVE = "tuya.m.auth.rule.save";

    public static final String API_AUTH_ROOM_LIST = "tuya.m.auth.room.list";

    public static final String API_AUTH_ROOM_SAVE = "tuya.m.auth.room.save";

    public static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";


    /**
     * 获取头像上传链接
     *
     * @param suffix   上传文件名
     * @param listener result 图片上传链接
     */
    public void getAvatarUploadSign(String suffix, ResultListener<StorageSignResponseBean> listener) {
        // The upload sign request is sent under the storage upload sign API name with an uploadFileName
        // field plus fixed type, method and biz fields. Changing any of these changes which signed
        // link the server returns.
        TuyaApiParams request = SdkHelper.createSessionPostParams(API_STORAGE_UPLOAD_SIGN, "1.0", true, "uploadFileName", suffix);
        request.putPostData("type", "image");
        request.putPostData("method", "PUT");
        request.putPostData("biz", "memberavatar");
        asyncRequest(request, StorageSignResponseBean.class, listener);
    }

    /**
     * 处理加入请求
     *
     * @param gid      homeId
     * @param action   action
     * @param listener result 是否成功
     */
    public void processMemberRequest(long gid, boolean action, ResultListener<Boolean> listener) {
        // Unlike getAvatarUploadSign, this builds session params with no initial pair, so gid and
        // action are the only post fields.
        TuyaApiParams request = SdkHelper.createSessionParams(API_MEMBER_PROCESS, "1.0", true);
        request.putPostData("gid", gid);
        request.putPostData("action", action);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 更新邀请信息
     *
     * @param invitationId 邀请id
     * @param role         角色
     * @param name         邀请名字
     * @param listener     result 是否成功
     */
    public void updateInvitationMember(long invitationId, String name, int role, ResultListener<Boolean> listener) {
        TuyaApiParams request = SdkHelper.createSessionParams(API_INVITATION_MEMBER_UPDATE, "1.0", true);
        request.putPostData("invitationId", invitationId);
        request.putPostData("name", name);
        request.putPostData("role", role);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 更新成员信息
     *
     * @param listener result 是否成功
     */
    public void updateMember(MemberWrapperBean memberWrapperBean, ResultListener<Boolean> listener) {
        // The version string is tied to the field set: 3.2 sends optional role, name and headPic,
        // while updateMemberInfo uses 2.0 of the same API with name and admin.
        TuyaApiParams request = new ApiParams(API_MEMBER_UPDATE, "3.2");
        request.putPostData("id", memberWrapperBean.getMemberId());
        // A role of -999 means the role is left unchanged, so no role field is sent. Any other
        // value, including 0 or negatives, is sent as given.
        if (memberWrapperBean.getRole() != -999) {
            request.putPostData("role", memberWrapperBean.getRole());
        }
        // Empty or null nickname and head picture are left out rather than sent blank, so the
        // server keeps the current values.
        if (!TextUtils.isEmpty(memberWrapperBean.getNickName())) {
            request.putPostData("name", memberWrapperBean.getNickName());
        }
        if (!TextUtils.isEmpty(memberWrapperBean.getHeadPic())) {
            request.putPostData("headPic", memberWrapperBean.getHeadPic());
        }
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 更新管理员信息
     *
     * @param memberId memberId
     * @param name     name
     * @param admin    是否为管理员
     * @param listener result 是否成功
     */
    public void updateMemberInfo(long memberId, String name, boolean admin, ResultListener<Boolean> listener) {
        TuyaApiParams request = new ApiParams(API_MEMBER_UPDATE, "2.0");
        request.putPostData("id", memberId);
        request.putPostData("name", name);
        request.putPostData("admin", admin);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 移除成员
     *
     * @param memberId memberId
     * @param listener result 是否成功
     */
    public void removeMember(long memberId, ResultListener<Boolean> listener) {
        TuyaApiParams request = new ApiParams(API_MEMBER_REMOVE, "3.0");
        request.putPostData("id", memberId);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 更新成员权限
     *
     * @param memberId memberId
     * @param admin    是否为管理员
     * @param listener result 是否成功
     */
    public void updateMemberRole(long memberId, boolean admin, ResultListener<Boolean> listener) {
        TuyaApiParams request = new ApiParams(API_MEMBER_ROLE_UPDATE, "1.0");
        request.putPostData("id", memberId);
        request.putPostData("admin", admin);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 添加成员
     *
     * @param groupId     homeId
     * @param countryCode countryCode
     * @param account     account
     * @param name        nickname
     * @param admin       是否为管理员
     * @param listener    result id
     */
    public void addMember(long groupId, String countryCode, String account,
                          String name, boolean admin, ResultListener<Long> listener) {
        // Version 2.0 takes the boolean admin flag. Compare addMemberByBean, where 4.0 takes an
        // int role instead.
        ApiParams request = new ApiParams(API_MEMBER_ADD, "2.0");
        // The helper puts groupId under the key "groupId" together with the countryCode pair. The
        // account-add calls below reuse it with the key "id".
        SdkHelper.putLongAndPair(groupId, request, "groupId", "countryCode", countryCode);
        request.putPostData("userAccount", account);
        // The name is optional here. An empty or null name is left out instead of being sent
        // empty.
        if (!TextUtils.isEmpty(name)) {
            request.putPostData("name", name);
        }
        request.putPostData("admin", admin);
        asyncRequest(request, Long.class, listener);
    }

    /**
     * 添加管理员
     *
     * @param groupId     groupId
     * @param countryCode 国家码
     * @param account     account
     * @param admin       是否为管理员
     * @param listener    是否成功
     */
    public void addMemberByAccount(long groupId, String countryCode, String account,
                                   boolean admin, ResultListener<Boolean> listener) {
        ApiParams request = new ApiParams(API_MEMBER_ACCOUNT_ADD, "1.0");
        SdkHelper.putLongAndPair(groupId, request, "id", "countryCode", countryCode);
        request.putPostData("userAccount", account);
        request.putPostData("admin", admin);
        asyncRequest(request, Boolean.class, listener);

    }

    /**
     * 添加成员
     *
     * @param groupId     groupId
     * @param countryCode 国家code
     * @param account     userAccount
     * @param role        权限role
     * @param listener    result 是否成功
     */
    public void addMemberByAccountWithRole(long groupId, String countryCode, String account,
                                           int role, ResultListener<Boolean> listener) {
        // Version 1.1 of the account-add API takes an int role, while 1.0 in addMemberByAccount
        // takes the boolean admin.
        ApiParams request = new ApiParams(API_MEMBER_ACCOUNT_ADD, "1.1");
        SdkHelper.putLongAndPair(groupId, request, "id", "countryCode", countryCode);
        // The helper writes account under "userAccount" and role under "role". Check the argument
        // order against the helper before reordering.
        SdkHelper.putPairAndInt(request, "userAccount", account, role, "role");
        asyncRequest(request, Boolean.class, listener);

    }

    /**
     * 添加成员
     *
     * @param memberWrapperBean 添加的成员信息
     * @param listener          result 成员id
     */
    public void addMemberByBean(MemberWrapperBean memberWrapperBean, ResultListener<Long> listener) {
        // Unlike the other add calls, name is always sent here, even if null or empty. Role
        // follows the same -999 "not set" rule as updateMember.
        ApiParams request = new ApiParams(API_MEMBER_ADD, "4.0");
        request.putPostData("groupId", memberWrapperBean.getHomeId());
        request.putPostData("name", memberWrapperBean.getNickName()); //昵称
        if (memberWrapperBean.getRole() != -999) {
            request.putPostData("role", memberWrapperBean.getRole());
        }
        if (!TextUtils.isEmpty(memberWrapperBean.getHeadPic())) {
            request.putPostData("headPic", memberWrapperBean.getHeadPic());
        }
        // Country code and account are sent only as a pair. If either is empty, both are left out
        // and the member is added without an account.
        if (!TextUtils.isEmpty(memberWrapperBean.getAccount()) && !TextUtils.isEmpty(memberWrapperBean.getCountryCode())) {
            request.putPostData("countryCode", memberWrapperBean.getCountryCode());
            request.putPostData("userAccount", memberWrapperBean.getAccount());
        }
        request.putPostData("autoAccept", memberWrapperBean.isAutoAccept());
        asyncRequest(request, Long.class, listener);
    }

    /**
     * 获取群组内的成员
     *
     * @param groupId  groupId
     * @param listener result 成员
     */
    public void getGroupMembers(long groupId, ResultListener<ArrayList<MemberResponseBean>> listener) {
        TuyaApiParams request = new ApiParams(API_MEMBER_GET, "2.0");
        request.putPostData("groupId", groupId);
        asyncArrayList(request, MemberResponseBean.class, listener);

    }

    /**
     * 获取房间权限
     *
     * @param ownerId  groupId
     * @param memberId 成员id
     * @param listener result 房间权限 {@link RoomAuthBean}
     */
    public void getRoomAuths(long ownerId, long memberId, ResultListener<ArrayList<RoomAuthBean>> listener) {
        TuyaApiParams request = new ApiParams(API_AUTH_ROOM_LIST, "1.0");
        request.putPostData("ownerId", ownerId);
        request.putPostData("memberId", memberId);
        asyncArrayList(request, RoomAuthBean.class, listener);
    }

    /**
     * 保存房间权限
     *
     * @param ownerId        groupId
     * @param memberId       成员id
     * @param roomAuthBeanId 房间权限 {@link RoomAuthBean} id
     * @param listener       result 是否成功
     */
    public void saveRoomAuths(long ownerId, long memberId, List<Long> roomAuthBeanId, ResultListener<Boolean> listener) {
        TuyaApiParams request = new ApiParams(API_AUTH_ROOM_SAVE, "1.0");
        // The room ids are sent as one JSON array string, e.g. [1,2] becomes "[1,2]". An empty
        // list gives "[]".
        request.putPostData("rooms", JSON.toJSONString(roomAuthBeanId));
        request.putPostData("ownerId", ownerId);
        request.putPostData("memberId", memberId);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 获取场景权限
     *
     * @param ownerId  groupId
     * @param memberId 成员id
     * @param listener result 场景权限 {@link SceneAuthBean}
     */
    public void getSceneAuthRules(long ownerId, long memberId, ResultListener<ArrayList<SceneAuthBean>> listener) {
        TuyaApiParams request = new ApiParams(API_AUTH_RULE_LIST, "1.0");
        request.putPostData("ownerId", ownerId);
        request.putPostData("memberId", memberId);
        asyncArrayList(request, SceneAuthBean.class, listener);
    }

    /**
     * 保存场景权限
     *
     * @param ownerId  groupId
     * @param memberId 成员id
     * @param ruleIds  场景权限
     * @param listener result 是否成功
     */
    public void saveSceneAuthRules(long ownerId, long memberId, List<String> ruleIds, ResultListener<Boolean> listener) {
        TuyaApiParams request = new ApiParams(API_AUTH_RULE_SAVE, "1.0");
        request.putPostData("ownerId", ownerId);
        request.putPostData("memberId", memberId);
        // The rule ids are serialized to a JSON array string in the same way as the room ids in
        // saveRoomAuths.
        request.putPostData("ruleIds", JSON.toJSONString((ruleIds)));
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 获取设备列表
     *
     * @param memberId 成员id
     * @param listener result 设备列表 {@link Object}
     */
    public void getMemberDeviceList(long memberId, ResultListener<Map<String, Object>> listener) {
        TuyaApiParams request = new ApiParams(API_MEMBER_DEVICE_LIST, "1.0");
        // The member id is sent under the key relationId, not id or memberId.
        request.putPostData("relationId", memberId);
        asyncHashMap(request, Object.class, listener);
    }


    /**
     * 创建邀请信息
     *
     * @param homeId   homeId
     * @param listener result 邀请信息
     */
    public void createInvitationMessage(long homeId, ResultListener<InviteMessageBean> listener) {
        TuyaApiParams request = SdkHelper.createSessionParams(API_INVITATION_CODE_ADD, "1.0", true);
        request.putPostData("groupId", homeId);
        // isMsgContent is set to true here and in renewInvitation, and both return an
        // InviteMessageBean.
        request.putPostData("isMsgContent", true);
        asyncRequest(request, InviteMessageBean.class, listener);
    }

    /**
     * 重新邀请
     *
     * @param invitationId invitationId
     * @param listener     result 邀请信息
     */
    public void renewInvitation(long invitationId, ResultListener<InviteMessageBean> listener) {
        TuyaApiParams request = SdkHelper.createSessionParams(API_INVITATION_RENEW, "1.0", true);
        request.putPostData("invitationId", invitationId);
        request.putPostData("isMsgContent", true);
        asyncRequest(request, InviteMessageBean.class, listener);
    }

    /**
     * 获取邀请列表
     *
     * @param groupId  homeId
     * @param listener result
     */
    public void getInvitationList(long groupId, ResultListener<ArrayList<InvitedMemberBean>> listener) {
        TuyaApiParams request = new ApiParams(API_INVITATION_LIST, "1.0");
        request.putPostData("groupId", groupId);
        asyncArrayList(request, InvitedMemberBean.class, listener);
    }

    /**
     * 取消邀请
     *
     * @param invitationId invitationId
     * @param listener     是否成功
     */
    public void cancelInvitation(long invitationId, ResultListener<Boolean> listener) {
        TuyaApiParams request = SdkHelper.createSessionParams(API_INVITATION_CANCEL, "1.0", true);
        request.putPostData("invitationId", invitationId);
        asyncRequest(request, Boolean.class, listener);
    }

    /**
     * 获取邀请信息
     *
     * @param invitationCode 邀请码
     * @param listener       result 邀请信息
     */
    public void getInvitationInfo(String invitationCode, ResultListener<InviteFamilyInfoBean> listener) {
        // The invitation code is passed through the session params as is, with no empty check.
        TuyaApiParams request = SdkHelper.createSessionPostParams(API_INVITATION_INFO_GET, "1.0", true, "invitationCode", invitationCode);
        asyncRequest(request, InviteFamilyInfoBean.class, listener);
    }
}
