package com.fenrofen.sdk;
import android.text.TextUtils;

import com.fenrofen.sdk.callback2.CommonParams;
import com.fenrofen.sdk.callback2.HttpClient;
import com.fenrofen.sdk.callback2.ResponseCallback;
import com.fenrofen.sdk.callback2.request.GetRequest;
import com.fenrofen.sdk.callback2.request.HttpRequest;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.qrcode.QRCodeEncoder;
import com.fenrofen.sdk.utils.SdkUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FenrofenUser
{
  private CameraInfo cameraInfo;
  private DeviceParams mDeviceParams;
  private FenrofenDeviceController controller;

public void setWirelessChimeEnable(String sn, int state, Object tag, IStringResultCallback callback)
{
  UserRequestManager.getInstance().setWirelessChimeEnable(sn, state, tag, callback);
}

public void setWirelessChimeSong(String songId, ISetDeviceParamsCallback callback)
{
  // Every hub path reads cameraInfo's serial number, so cameraInfo must be set when isIothub() is
  // true.
  if (isIothub()) {
    UserRequestManager.getInstance().setWirelessChimeSelectSong(this.cameraInfo.getSnNum(), songId, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        // The cached params are updated only after the device confirms the change, so a failed
        // call leaves the cache unchanged. Updating is skipped when no params have been loaded.
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeSelectSong(songId);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    }
    , this);
  }
  else if (this.controller == null) {
    // The caller's callback always receives exactly one result on each branch, including when no
    // controller is present.
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeSelectSong(songId, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeSelectSong(songId);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setWirelessChimeVolume(int volume, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().setWirelessChimeVolume(this.cameraInfo.getSnNum(), volume, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeVolume(volume);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeVolume(volume, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeVolume(volume);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void shareDevice(String shareTo, String devId, IResultCallback callback)
{
  // The recipient is lowercased before sending, so mixed-case input matches the same account. A
  // null shareTo throws NullPointerException.
  UserRequestManager.getInstance().shareDevice(this, shareTo.toLowerCase(), devId, callback);
}

public void startDeviceUpgrade(String url, String md5, IDeviceUpgradeCallback callback)
{
  if (isIothub()) {
    BaseJSONObject json = new BaseJSONObject();
    json.put("url", url);
    // On the hub path, md5 is sent only inside the version name, with "-upgrade.bin" appended. For
    // example, "abc" becomes "abc-upgrade.bin". Progress is never reported on this path; only
    // success or failure is.
    json.put("version", md5 + "-upgrade.bin");
    UserRequestManager.getInstance().setDeviceStringValue(this.cameraInfo.getSnNum(), json.toString(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    // Error 101 is the code used throughout this class when neither the hub path nor a controller
    // is available.
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.startDeviceUpgrade(url, md5, new IDeviceUpgradeCallback() {
      public void onSuccess() {
        callback.onSuccess();
      }

      public void onProgress(int progress) {
        callback.onProgress(progress);
      }

      public void onFailed(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void startPTZControl(String ctl)
{
  if (isIothub()) {
    int ps = 0;
    int ts = 0;
    int direction = -1;
    // A null ctl throws NullPointerException here, because switch on a String dereferences it.
    switch (ctl) {
    case "up":
      direction = 0; break;
    case "down":
      direction = 1; break;
    case "left":
      direction = 2; break;
    case "right":
      direction = 3; break;
    default:
      break;
    }

    // The direction maps to a speed: up sets tilt to +20, down to -20, left sets pan to -80, right
    // to +80. Any other string leaves both at 0, so the request is still sent, but with zero
    // speeds.
    switch (direction)
    {
    case 0:
      ts = 20;
      break;
    case 1:
      ts = -20;
      break;
    case 2:
      ps = -80;
      break;
    case 3:
      ps = 80;
      break;
    default:
      break;
    }

    UserRequestManager instance = UserRequestManager.getInstance();
    String snNum = this.cameraInfo.getSnNum();
    // The result of a move is ignored. Both callbacks are empty, so the caller gets no success or
    // failure signal.
    IStringResultCallback moveCallback = new IStringResultCallback() {
      public void onSuccess(String res) {
      }
      public void onError(int errorCode, String errorMsg) {
      }
    };
    CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
    // IoT model property 807 carries the pan / tilt / zoom speeds
    BaseJSONObject json = new BaseJSONObject();
    BaseJSONObject speeds = new BaseJSONObject();
    speeds.put("ps", ps);
    speeds.put("ts", ts);
    speeds.put("zs", 0);
    // The speeds object is nested as a JSON string under the key, not as an object.
    json.put("807", speeds.toString());
    params.put("", json.toString());
    StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
    HttpRequest request = RequestFactory.createFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
    ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
        .params(params.build(), new boolean[0])).tag(this)).execute(new ResponseCallback(new StringCallbackHandler(6, moveCallback)));
  }
  else {
    // Without a controller the move is dropped silently, with no error reported.
    if (this.controller == null) {
      return;
    }
    this.controller.startPTZControl(ctl);
  }
}

public void startSDCardFormat(ISDCardFormatCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().setDeviceStringProperty(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        // The hub call reports success through onSccess, the same callback name the controller
        // path uses.
        callback.onSccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.startSDCardFormat(new ISDCardFormatCallback()
    {
      public void onSccess()
      {
        callback.onSccess();
      }

      public void onFailed(int format_error, String errorMsg)
      {
        callback.onFailed(format_error, errorMsg);
      }
    });
}

public void stopPTZControl()
{
  if (isIothub()) {
    UserRequestManager instance = UserRequestManager.getInstance();
    String snNum = this.cameraInfo.getSnNum();
    // As with start, the outcome of the stop request is discarded.
    IStringResultCallback stopCallback = new IStringResultCallback() {
      public void onSuccess(String res) {
      }

      public void onError(int errorCode, String errorMsg) {
      }
    };
    CommonParams params = com.amazonaws.auth.a_2.i(instance, 2);
    // IoT model property 808 stops the PTZ movement
    BaseJSONObject json = new BaseJSONObject();
    json.put("808", json.toString());
    params.put("", json.toString());
    StringBuilder builder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
    HttpRequest request = RequestFactory.createFormatted("/fenrofen/app/iot/model/set?sn=%s", new Object[]{snNum}, builder);
    ((HttpRequest) ((HttpRequest) ((HttpRequest) com.amazonaws.auth.a_2.j(instance, com.amazonaws.auth.a_2.t(2), request))
        .params(params.build(), new boolean[0])).tag(this)).execute(new ResponseCallback(new CallbackHandler(3, stopCallback)));
  }
  else {
    // A missing controller makes stop a silent no-op.
    if (this.controller == null) {
      return;
    }
    this.controller.stopPTZControl();
  }
}

public void switchMusic(String musicNmae, int musicId, IControlMusicCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().sendPlayMusicControl(this.cameraInfo.getSnNum(), musicNmae, "play", this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess(musicNmae);
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.switchMusic(musicId, callback);
}

public void unBindDevice(String nvrDevId, List<String> devIdList, final IRemoveBindDeviceCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  // device ids are joined with "-"
  String devIds = "";
  if (devIdList != null) {
    boolean first = true;
    for (int index = 0; index < devIdList.size(); index++) {
      if (first) {
        // The first id is appended without a separator and each later id is prefixed with "-". For
        // example, ["a","b","c"] becomes "a-b-c". A null list sends an empty deviceIDList.
        devIds = android.support.v4.media.a_2.q(devIds).append(devIdList.get(index)).toString();
        first = false;
      } else {
        devIds = android.support.v4.media.a_2.t(devIds, "-").append(devIdList.get(index)).toString();
      }
    }
  }
  params.put("deviceIDList", devIds);
  params.put("nvrID", nvrDevId);
  ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) RequestFactory.create(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action"))).params(params.build(), new boolean[0])).retryCount(1))
      .tag(this)).execute(new ResponseCallback(new androidx.core.view.inputmethod.a_2(14, callback)));
}

public void unbindChimeSubDevices(String devId, String subIds, IStringResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  params.put("relayDeviceID", devId);
  params.put("deviceID", subIds);
  ((HttpRequest) ((HttpRequest) ((HttpRequest) RequestFactory.create(new StringBuilder(), FenrofenSmartSdk.apiServer, "/pps/relay/device/unbinding")
      .headers(SdkUtils.getOKHttpHeader("/pps/relay/device/unbinding"))).params(params.build(), new boolean[0])).tag(this))
      .execute(new ResponseCallback(new TaggedCallbackHandler(7, callback, this)));
}

public void unbindDevice(int devId, List<String> subIds, IResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  // device ids are joined with "-"
  String devIds = "";
  // An empty or null list leaves devIds as "", and the request is still sent with that empty
  // value.
  if (subIds != null && subIds.size() > 0) {
    boolean first = true;
    for (int index = 0; index < subIds.size(); index++) {
      if (first) {
        devIds = android.support.v4.media.a_2.q(devIds).append(subIds.get(index)).toString();
        first = false;
      } else {
        devIds = android.support.v4.media.a_2.t(devIds, "-").append(subIds.get(index)).toString();
      }
    }
  }
  params.put("deviceIDList", devIds);
  // The numeric NVR id is sent as its decimal string.
  params.put("nvrID", String.valueOf(devId));
  ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) RequestFactory.create(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/postUnbindingNVR.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/postUnbindingNVR.action"))).params(params.build(), new boolean[0])).retryCount(1))
      .tag(this)).execute(new ResponseCallback(new ResultCallbackHandler(callback, 2)));
}

public void unbindWirelessChime(ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().unbindWirelessChime(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.unbindWirelessChime(new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void unlockBattery(ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().unlockBattery(this.cameraInfo.getSnNum(), this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.unlockBattery(new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void updateVoiceMessageStatus(String msgId, IResultCallback callback)
{
  UserRequestManager.getInstance().updateMsgStatus(msgId, callback, this);
}

public void upgradeFirmware(String sn, String url, Object tag, IStringResultCallback callback)
{
  UserRequestManager.getInstance().setDeviceStringValue(sn, url, tag, callback);
}

public void uploadAudioWord(String devId, String word, List<File> filePaths, IUploadAudioCallback callback)
{
  UserRequestManager.getInstance().uploadAudioWord(devId, word, filePaths, callback, this);
}

public void uploadFeedback(String deviceID, String phone, String email, String content, String screenshot, String dvrdown, List<File> fileList, IStringResultCallback callback)
{
  UserRequestManager.getInstance();
  CommonParams params = new CommonParams();
  // The email argument is sent as the "type" field, the phone as contactInfo, the screenshot as
  // lightStatus and dvrdown as mark.
  params.put("type", email);
  params.put("sn", deviceID);
  params.put("content", content);
  params.put("contactInfo", phone);
  params.put("lightStatus", screenshot);
  params.put("mark", dvrdown);
  ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) RequestFactory.create(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/feedBack.action")
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/feedBack.action"))).addFileParams("files", fileList)).params(params.build(), new boolean[0]))
      .tag(this)).execute(new ResponseCallback(new StringCallbackHandler(7, callback)));
}

public void uploadStat(String pid, List<File> fileList, IStringResultCallback callback)
{
  UserRequestManager.getInstance().uploadStat(pid, fileList, this, callback);
}

public void uploadUserAvatar(List<File> file, IAvatarCallback callback)
{
  UserRequestManager instance = UserRequestManager.getInstance();
  ((HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) HttpClient.post(FenrofenSmartSdk.apiServer + "/ppstrongs/updateImgUrl.action").tag(this))
      .headers(SdkUtils.getOKHttpHeader("/ppstrongs/updateImgUrl.action"))).addFileParams("image", file))
      .params(new CommonParams().build(), new boolean[0])).execute(new ResponseCallback(new ManagerCallbackHandler(14, instance, callback)));
}

public void uploadVoiceMail(String file, String devId, List<File> url, IUploadVoiceMailCallback callback)
{
  UserRequestManager.getInstance().uploadVoiceMail(file, devId, url, callback, this);
}

public void createPayPalOrder(String devId, String country, String currencyCode, String price, String successUrl, String returnUrl, String orderId, IPayCallback callback)
{
  // "2" is passed as the fixed payment type for orders created here.
  UserRequestManager.getInstance().postPayOrder(devId, country, currencyCode, price, successUrl, returnUrl, "2", orderId, callback, this);
}

public void createQRCode(String devId, String sn, String password, ICreateQRCodeCallback callback, boolean isWifiDevice)
{
  UserRequestManager.getInstance();
  // An empty devId yields the short form, which carries only the password. The Wi-Fi format adds a
  // fourth field, b, filled with 1. The non-Wi-Fi format has three placeholders, so the trailing 1
  // is ignored by String.format. The code is rendered at 284 by 284.
  callback.onSuccess(QRCodeEncoder.encode(TextUtils.isEmpty(devId) ? String.format("g:\"G\",t:\"%s\"", password)
      : String.format(isWifiDevice ? "s:\"%s\",p:\"%s\",t:\"%s\",b:\"%s\"" : "s:\"%s\",p:\"%s\",t:\"%s\"", devId, sn, password,
      Integer.valueOf(1)), 284, 284, null));
}

/**
 * A null cameraInfo counts as IoT hub. Device type 6 is always hub. For protocol 4 or higher,
 * firmware ver below 15 is hub unless the device is low power. From ver 15 on, it is hub when spp
 * is -1 or has bit 0x2 set. Anything else is not hub.
 */
public boolean isIothub(CameraInfo cameraInfo)
  {
    boolean isIohub = true;
    if (cameraInfo != null) {
      // This is evaluated before the type check, so it runs even when the type 6 shortcut returns
      // true.
      boolean isLowPower = isLowPowerDevice(cameraInfo);
      if (cameraInfo.getDevTypeID() == 6) return true;
      if (cameraInfo.getProtocolVersion() >= 4)
      {
        if (cameraInfo.getVer() < 15) {
          return !isLowPower;
        }
        int spp = cameraInfo.getSpp();
        if ((spp == -1) || (2 == (spp & 0x2))) return isIohub;
      }
      isIohub = false;
    }
    return isIohub;
  }

public void setMechanicalChimeEnable(int state, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().setMechanicalChimeEnable(this.cameraInfo.getSnNum(), state, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setMechanicalChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setMechanicalChimeEnable(state, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setMechanicalChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setSleepMode(int sleepMode, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().setSleepMode(this.cameraInfo.getSnNum(), sleepMode, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setSleepMode(sleepMode);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setSleepMode(sleepMode, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setSleepMode(sleepMode);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void setWirelessChimeEnable(int state, ISetDeviceParamsCallback callback)
{
  if (isIothub()) {
    UserRequestManager.getInstance().setWirelessChimeEnable(this.cameraInfo.getSnNum(), state, this, new IStringResultCallback()
    {
      public void onSuccess(String object)
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onError(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
  }
  else if (this.controller == null) {
    callback.onFailed(101, "FenrofenDeviceController is null");
  }
  else
    this.controller.setWirelessChimeEnable(state, new ISetDeviceParamsCallback()
    {
      public void onSuccess()
      {
        if (FenrofenUser.this.mDeviceParams != null) {
          FenrofenUser.this.mDeviceParams.setWirelessChimeEnable(state);
        }
        callback.onSuccess();
      }

      public void onFailed(int errorCode, String errorMsg)
      {
        callback.onFailed(errorCode, errorMsg);
      }
    });
}

public void getToken(IGetTokenCallback callback, int type)
  {
    // Only type 9 goes to the token relay endpoint. Every other type falls back to the
    // one-argument getToken.
    if (type == 9) {
      UserRequestManager instance = UserRequestManager.getInstance();
      TimeZone zone = TimeZone.getDefault();
      int rawOffset = zone.getRawOffset();
      String region = zone.getID();
      // getRawOffset ignores daylight saving, so the timezone sent here is the standard offset
      // even while DST is in force.
      int offsetSeconds = rawOffset / 1000;
      // offset written as "UTC<hours>:<minutes>"
      String timezone = String.format(Locale.CHINA, "UTC%d:%d", Integer.valueOf(offsetSeconds / 3600),
          Integer.valueOf(Math.abs(offsetSeconds % 3600) / 60));
      CommonParams params = new CommonParams(2);
      params.put("region", region);
      params.put("timezone", timezone);
      params.put("type", String.valueOf(1));
      params.put("userID", String.valueOf(instance.getUserInfo().getUserID()));
      ((GetRequest) ((GetRequest) RequestFactory.createGet(new StringBuilder(), FenrofenSmartSdk.apiServer,
          "/app/token-relay/get")
          .headers(SdkUtils.getOKHttpHeaderParams(com.amazonaws.auth.a_2.t(2),
          instance.getUserInfo().getUserToken())).retryCount(6)).params(params.build(), new boolean[0]).tag(this))
          .execute(new ResponseCallback(new TokenCallbackHandler(instance, callback, 2)));
    }
    else
      getToken(callback);
  }

  /**
   * isRefresh is ignored, so this overload behaves exactly like getToken(callback).
   */
  public void getToken(IGetTokenCallback callback, boolean isRefresh)
  {
    getToken(callback);
  }
}
