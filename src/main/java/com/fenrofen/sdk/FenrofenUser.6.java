package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Each setter picks one of two paths: an IoT hub request keyed by the camera's serial number, or a
 * direct call through the device controller. On success the matching field in mDeviceParams is
 * updated before the caller's callback fires, so a failure leaves the cached parameters untouched.
 */
public class FenrofenUser {
	private CameraInfo cameraInfo;
	private FenrofenDeviceController controller;
	private DeviceParams mDeviceParams;
	private FenrofenDevice fenrofenDevice;

	/**
	 * The sound-and-light alarm flag is cached only after the device or server confirms the
	 * change.
	 */
	public void setFloodCameraVoiceLightAlarmEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			// The hub path never touches controller, so a null controller matters only on the
			// direct path. Passing this gives the request manager a tag tied to this object.
			UserRequestManager.getInstance().setSoundLightEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					// mDeviceParams may not be loaded yet. The caller is still told of success,
					// and the cache is just left as it was.
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			// Without a controller the direct path fails at once with code 101. The callback then
			// runs on the caller's thread, not later.
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setSoundLightEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The alarm type is cached in mDeviceParams only after a confirmed success.
	 */
	public void setFloodCameraVoiceLightAlarmType(int type, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setSoundLightType(cameraInfo.getSnNum(), type, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightType(type);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setSoundLightType(type, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setSoundLightType(type);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * All three schedule fields are written to the cache together after success, so enable, start
	 * and end always match what was last accepted. The time strings are passed through unchanged.
	 */
	public void setFlightSchedule(int enable, String startTime, String endTime, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setFlightSchedule(cameraInfo.getSnNum(), enable, startTime, endTime, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						// The schedule and PIR values live in the nested flightParams object, not
						// on mDeviceParams itself.
						mDeviceParams.flightParams.setScheduleEnable(enable);
						mDeviceParams.flightParams.setScheduleFrom(startTime);
						mDeviceParams.flightParams.setScheduleTo(endTime);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightSchedule(enable, startTime, endTime, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setScheduleEnable(enable);
						mDeviceParams.flightParams.setScheduleFrom(startTime);
						mDeviceParams.flightParams.setScheduleTo(endTime);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The PIR flag is cached in flightParams only once the change succeeds.
	 */
	public void setFlightPirEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setFlightPirEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightPirEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirEnable(enable);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * sec is sent and cached as given, with no range check here.
	 */
	public void setFlightPirDuration(int sec, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setFlightPirDuration(cameraInfo.getSnNum(), sec, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirDuration(sec);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightPirDuration(sec, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.flightParams.setPirDuration(sec);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * Unlike the other setters, this one updates no cached field on success. It only reports the
	 * result.
	 */
	public void setFlightSirenEnable(int enable, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setFlightSirenEnable(cameraInfo.getSnNum(), enable, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String json) {
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setFlightSirenEnable(enable, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * On both paths only the detection flag is cached. The frame value sent on the direct path is
	 * not rewritten.
	 */
	public void setHumanDetection(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setHumanDetEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			// The controller sets detection and frame together, so the frame value currently
			// cached in mDeviceParams is sent back unchanged alongside the new detection value.
			controller.setHumanDetection(value, mDeviceParams.getHumanFrameEnable(), new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The day and night settings each have their own request and their own cache field, so
	 * changing one leaves the other alone.
	 */
	public void setHumanDetectionDay(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setHumanDetDay(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetDayEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanDetectionDay(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetDayEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * This mirrors the day setter but writes the night field.
	 */
	public void setHumanDetectionNight(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setHumanDetNight(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetNightEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanDetectionNight(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanDetNightEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The stored device is kept as given. None of the setters shown read it.
	 */
	public void setFenrofenDevice(FenrofenDevice fenrofenDevice) {
		this.fenrofenDevice = fenrofenDevice;
	}

	/**
	 * On the hub path, frame has its own request. On the direct path it shares the detection call
	 * below.
	 */
	public void setHumanFrame(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setHumanFrameEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanFrameEnable(value);
					}
					callback.onSuccess();
				}

				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			// Frame changes go through the same controller call as detection, so the cached
			// detection value is resent with the new frame value to keep it as it was.
			controller.setHumanDetection(mDeviceParams.getHumanDetEnable(), value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanFrameEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The tracking flag is cached only after a confirmed success.
	 */
	public void setHumanTrack(int value, ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setHumanTrackEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanTrackEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setHumanTrack(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setHumanTrackEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * The LED flag is cached in mDeviceParams after success on either path.
	 */
	public void setLED(int value,ISetDeviceParamsCallback callback) {
		if(isIothub()) {
			UserRequestManager.getInstance().setLedEnable(cameraInfo.getSnNum(), value, this, new IStringResultCallback() {
				@Override
				public void onSuccess(String result) {
					if(mDeviceParams != null) {
						mDeviceParams.setLedEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onError(int errCode, String errMsg) {
					callback.onFailed(errCode, errMsg);
				}
			});
		}else {
			if(controller == null) {
				callback.onFailed(101, "FenrofenDeviceController is null");
				return;
			}
			controller.setLedEnable(value, new ISetDeviceParamsCallback() {
				@Override
				public void onSuccess() {
					if(mDeviceParams != null) {
						mDeviceParams.setLedEnable(value);
					}
					callback.onSuccess();
				}
				@Override
				public void onFailed(int errCode, String msg) {
					callback.onFailed(errCode, msg);
				}
			});
		}
	}

	/**
	 * This goes straight to the request manager with the caller's serial number and tag. It does
	 * not check isIothub and updates no cached state.
	 */
	public void setMechanicalChimeEnable(String sn,
										 int enable, Object tag, IStringResultCallback callback) {
		UserRequestManager.getInstance().setMechanicalChimeEnable(sn, enable, tag, callback);
	}

	public void setGeofence(String sn,String location_title, IStringResultCallback callback) {
		// This uses the request manager's argument order, with the callback before the tag, unlike
		// the other requests.
		UserRequestManager.getInstance().setGeofence(sn, location_title, callback, this);
	}
}
