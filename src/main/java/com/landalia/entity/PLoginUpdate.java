/*
 * Serializable login-update message with a top-level magic number, int message id, command name
 * and date string, wrapping a CmdParamBean that holds user and device details and a list of
 * CameraListBean entries. The nested types are Serializable too, so one writeObject call on the
 * outer object carries the whole tree, provided the List implementation placed in camera_list is
 * itself serializable.
 */
package com.landalia.entity;

import java.io.Serializable;
import java.util.List;

public class PLoginUpdate implements Serializable{


    private String magic_number;
    /**
     * An int here, where CmdUserJoinReq uses long, so ids are limited to the int range.
     */
    private int message_id;
    private String message_cmd;
    private CmdParamBean cmd_param;
    private String date_time;

    public CmdParamBean getCmd_param() {
        return cmd_param;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getMagic_number() {
        return magic_number;
    }

    public String getMessage_cmd() {
        return message_cmd;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setCmd_param(CmdParamBean cmd_param) {
        this.cmd_param = cmd_param;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setMagic_number(String magic_number) {
        this.magic_number = magic_number;
    }

    public void setMessage_cmd(String message_cmd) {
        this.message_cmd = message_cmd;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    /**
     * A static nested type that is distinct from the CmdParamBean classes nested in other
     * messages, so code that uses several of them must qualify the name with its outer class.
     */
    public static class CmdParamBean implements Serializable {

        private String userName;
        private String deviceToken;
        private String deviceType;
        private String appInstallTime;
        /**
         * Plain ints with no range check, so any value set is stored as is; both offsets read as 0
         * until set.
         */
        private int deviceZoneOffset;
        private int deviceDstOffset;
        private String deviceLang;
        /**
         * Null until set, so getCamera_list returns null rather than an empty list.
         */
        private List<CameraListBean> camera_list;

        public String getAppInstallTime() {
            return appInstallTime;
        }

        public List<CameraListBean> getCamera_list() {
            return camera_list;
        }

        public int getDeviceDstOffset() {
            return deviceDstOffset;
        }

        public String getDeviceLang() {
            return deviceLang;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public int getDeviceZoneOffset() {
            return deviceZoneOffset;
        }

        public String getUserName() {
            return userName;
        }

        public void setAppInstallTime(String appInstallTime) {
            this.appInstallTime = appInstallTime;
        }

        /**
         * Keeps the caller's list reference itself, so later changes to that list show through
         * this object and through any serialized copy taken afterwards.
         */
        public void setCamera_list(List<CameraListBean> camera_list) {
            this.camera_list = camera_list;
        }

        public void setDeviceDstOffset(int deviceDstOffset) {
            this.deviceDstOffset = deviceDstOffset;
        }

        public void setDeviceLang(String deviceLang) {
            this.deviceLang = deviceLang;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDeviceZoneOffset(int deviceZoneOffset) {
            this.deviceZoneOffset = deviceZoneOffset;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Each entry holds an id, a name and a model string for one camera. Equality is plain
         * Object identity, so two entries with the same id are still different objects in a set.
         */
        public static class CameraListBean implements Serializable {

            private String cameraID;
            private String cameraName;
            private String cameraModel;

            public String getCameraID() {
                return cameraID;
            }

            public String getCameraModel() {
                return cameraModel;
            }

            public String getCameraName() {
                return cameraName;
            }

            public void setCameraID(String cameraID) {
                this.cameraID = cameraID;
            }

            public void setCameraModel(String cameraModel) {
                this.cameraModel = cameraModel;
            }

            public void setCameraName(String cameraName) {
                this.cameraName = cameraName;
            }


        }
    }
}
