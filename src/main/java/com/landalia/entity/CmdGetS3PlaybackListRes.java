/*
 * Holds one page of a listing: paging counters, a session id, and an alarm_list wrapper whose
 * inner List holds entries. Each entry names an S3 object by bucket, region and key, with an
 * offset and a size. The counters are stored exactly as set, and total_page is not computed from
 * total_num and page_size, so the three can disagree if they are set inconsistently.
 */
package com.landalia.entity;

import java.util.List;

public class CmdGetS3PlaybackListRes {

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
         * The field is spelled List, the same as the imported java.util.List, and Java tells the
         * two apart by context. Under JavaBeans naming, the accessors expose it as the property
         * list.
         */
        private List<ListBean> List;

        public List<ListBean> getList() {
            return List;
        }

        public void setList(List<ListBean> List) {
            this.List = List;
        }

        public static class ListBean {
            /**
             * data_offset and object_size are long, so values above Integer.MAX_VALUE (2147483647)
             * fit; both default to 0 when never set.
             */
            private long data_offset;
            private String s3_key;
            private long object_size;
            private String bucket_name;
            /**
             * aws_region, bucket_name and s3_key together name one S3 object, and each is null
             * until it is set.
             */
            private String aws_region;

            public long getData_offset() {
                return data_offset;
            }

            public String getS3_key() {
                return s3_key;
            }

            public long getObject_size() {
                return object_size;
            }

            public String getBucket_name() {
                return bucket_name;
            }

            public String getAws_region() {
                return aws_region;
            }

            public void setData_offset(long data_offset) {
                this.data_offset = data_offset;
            }

            public void setS3_key(String s3_key) {
                this.s3_key = s3_key;
            }

            public void setObject_size(long object_size) {
                this.object_size = object_size;
            }

            public void setBucket_name(String bucket_name) {
                this.bucket_name = bucket_name;
            }

            public void setAws_region(String aws_region) {
                this.aws_region = aws_region;
            }
        }
    }
}
