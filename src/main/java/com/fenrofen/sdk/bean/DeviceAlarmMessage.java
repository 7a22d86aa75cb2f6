/*
 * Serializable record of one device alarm message: IDs of the message, type, user and device, the
 * creation time, decibel level and read state, and several image references. Extra URLs gather in
 * a list that starts empty and grows through addUrl.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmMessage implements Serializable {

	private long msgID; //消息ID
	private int msgTypeID;
	private long userID;
	private long deviceID;
	private long userIDS;
	private String deviceUuid;
	private String createDate; //发送时间
	/**
	 * Image URLs 1 and 2 start as empty strings, while imgUrl, tumbnailPic and the other strings
	 * start as null, so emptiness checks must allow for both.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String decibel;  // 分贝
	/**
	 * Read state is kept as a string, not a boolean; this class places no limit on its values.
	 */
	private String isRead;
	private String imgUrl;
	private String tumbnailPic;
	private int imageAlertType;
	/**
	 * Starts as an empty list so addUrl works on a new instance. setUrList can replace it with any
	 * list, including null, after which addUrl throws.
	 */
	private List<String> urList = new ArrayList<>();
	private int delMsgFlag;
	private String relayLicenseID;


	/**
	 * Appends each element of result in order, keeping duplicates and null entries. For example,
	 * ["a","b"] added to a list holding ["x"] gives ["x","a","b"]. A null array throws when the
	 * loop starts.
	 */
	public void addUrl(String[] result) {
		for (String item : result){
			urList.add(item);
		}
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDecibel() {
		return decibel;
	}

	public void setDecibel(String decibel) {
		this.decibel = decibel;
	}

	public int getDelMsgFlag() {
		return delMsgFlag;
	}

	public void setDelMsgFlag(int delMsgFlag) {
		this.delMsgFlag = delMsgFlag;
	}

	public long getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(long deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public int getImageAlertType() {
		return imageAlertType;
	}

	public void setImageAlertType(int imageAlertType) {
		this.imageAlertType = imageAlertType;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public long getMsgID() {
		return msgID;
	}

	public void setMsgID(long msgID) {
		this.msgID = msgID;
	}

	public int getMsgTypeID() {
		return msgTypeID;
	}

	public void setMsgTypeID(int msgTypeID) {
		this.msgTypeID = msgTypeID;
	}

	public String getRelayLicenseID() {
		return relayLicenseID;
	}

	public void setRelayLicenseID(String relayLicenseID) {
		this.relayLicenseID = relayLicenseID;
	}

	public String getTumbnailPic() {
		return tumbnailPic;
	}

	public void setTumbnailPic(String tumbnailPic) {
		this.tumbnailPic = tumbnailPic;
	}

	public List<String> getUrList() {
		return urList;
	}

	public void setUrList(List<String> urList) {
		this.urList = urList;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getUserIDS() {
		return userIDS;
	}

	public void setUserIDS(long userIDS) {
		this.userIDS = userIDS;
	}
}
