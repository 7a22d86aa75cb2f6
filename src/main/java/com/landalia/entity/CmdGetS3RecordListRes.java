/*
 * Holds one page of a recording listing, with the same paging counters and session id as
 * CmdGetS3PlaybackListRes. Its alarm_list wrapper holds entries that each describe a file by name,
 * stream type, video encoding, frame rate and audio sample rate. Only the outer shape matches that
 * class; the two share no types. Values are stored exactly as set.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetS3RecordListRes {

    /**
     * All four counters are primitive int, so a counter that was never set reads as 0 and cannot
     * be told apart from a real zero.
     */
    private int total_page;
    private int total_num;
    private AlarmListBean alarm_list;
    private int now_page;
    private int page_size;
    private String session_id;

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_num() {
        return total_num;
    }

    public AlarmListBean getAlarm_list() {
        return alarm_list;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getPage_size() {
        return page_size;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setAlarm_list(AlarmListBean alarm_list) {
        this.alarm_list = alarm_list;
    }

    public void setNow_page(int now_page) {
        this.now_page = now_page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public static class AlarmListBean {
        /**
         * Spelled List, like the imported type. The getter and setter expose it as the bean
         * property list, and it stays null until setList is called.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        /**
         * Static nested, so entries can be built with new
         * CmdGetS3RecordListRes.AlarmListBean.ListBean() and added to the list.
         */
        public static class ListBean {
            /**
             * The numeric fields of an entry are int and default to 0; file_name is the only field
             * that can be null.
             */
            private int audio_sample_rate;
            private String file_name;
            private int stream_type;
            private int video_enc_type;
            private int frame_rate;

            public int getAudio_sample_rate() {
                return audio_sample_rate;
            }

            public String getFile_name() {
                return file_name;
            }

            public int getStream_type() {
                return stream_type;
            }

            public int getVideo_enc_type() {
                return video_enc_type;
            }

            public int getFrame_rate() {
                return frame_rate;
            }

            public void setAudio_sample_rate(int audio_sample_rate) {
                this.audio_sample_rate = audio_sample_rate;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setStream_type(int stream_type) {
                this.stream_type = stream_type;
            }

            public void setVideo_enc_type(int video_enc_type) {
                this.video_enc_type = video_enc_type;
            }

            public void setFrame_rate(int frame_rate) {
                this.frame_rate = frame_rate;
            }
        }
    }
}
