/*
 * Holds one page of an alarm-list result: a session id, the paging numbers total_num, page_size,
 * now_page and total_page, and an alarm_list wrapper whose List field holds one ListBean per
 * alarm, mirroring the JSON sample above. Callers reach the alarms through two levels,
 * getAlarm_list().getList(), and either level is null until set. The paging ints are stored
 * independently: no method derives total_page from total_num and page_size, or checks that the
 * list size matches page_size.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetAlarmListRes {

    /**
     * session_id : 123456
     * total_num : 100
     * page_size : 32
     * now_page : 1
     * total_page : 3
     * alarm_list : {"List":[{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2},{"alarmID":"352988","alarmTime":145895356,"alarmTypeNum":1,"addtionInfo":2}]}
     */

    private String session_id;
    /**
     * All four paging values are primitive ints and read as 0 when unset, unlike the String paging
     * fields in CmdGetAlarmList's request bean.
     */
    private int total_num;
    private int page_size;
    private int now_page;
    private int total_page;
    /**
     * Null until setAlarm_list runs, so callers must check it before calling getList.
     */
    private AlarmListBean alarm_list;

    public String getSession_id() {
        return session_id;
    }

    public int getTotal_num() {
        return total_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public AlarmListBean getAlarm_list() {
        return alarm_list;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setAlarm_list(AlarmListBean alarm_list) {
        this.alarm_list = alarm_list;
    }

    /**
     * Holds the alarm entries under the key List, matching the nested object in the sample rather
     * than a bare array.
     */
    public static class AlarmListBean {
        /**
         * The field is named List, the same as java.util.List; Java resolves the name by context,
         * so in the declaration it is the interface type and in expressions it means this field.
         */
        private List<ListBean> List;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through it
         * changes this object.
         */
        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> list) {
            // Assigns the field List from the parameter list; the two names differ only by case,
            // and swapping them would assign the parameter and leave the field unchanged.
            List = list;
        }

        /**
         * One alarm entry: alarmID is a string, and the other three values are numbers.
         */
        public static class ListBean {
            /**
             * alarmID : 352988
             * alarmTime : 145895356
             * alarmTypeNum : 1
             * addtionInfo : 2
             */

            private String alarmID;
            /**
             * alarmTime is a long, so values beyond the int range fit; this class does not convert
             * it to a date.
             */
            private long alarmTime;
            private int alarmTypeNum;
            /**
             * addtionInfo is spelled exactly as the sample key, which the field names here follow.
             */
            private int addtionInfo;

            public String getAlarmID() {
                return alarmID;
            }

            public long getAlarmTime() {
                return alarmTime;
            }

            public int getAlarmTypeNum() {
                return alarmTypeNum;
            }

            public int getAddtionInfo() {
                return addtionInfo;
            }

            public void setAlarmID(String alarmID) {
                this.alarmID = alarmID;
            }

            public void setAlarmTime(long alarmTime) {
                this.alarmTime = alarmTime;
            }

            public void setAlarmTypeNum(int alarmTypeNum) {
                this.alarmTypeNum = alarmTypeNum;
            }

            public void setAddtionInfo(int addtionInfo) {
                this.addtionInfo = addtionInfo;
            }
        }
    }
}
