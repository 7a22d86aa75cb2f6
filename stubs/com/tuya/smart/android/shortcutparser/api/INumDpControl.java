package com.tuya.smart.android.shortcutparser.api;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface INumDpControl extends IDpControl {
    /** how a value dp is shown: as a percentage of its range, or the reverse of that */
    enum SHOW_TYPE {
        SHOW_TYPE_PERCENT("percent"),
        SHOW_TYPE_PERCENT1("percent1");

        private final String status;

        SHOW_TYPE(String status) {
            this.status = status;
        }

        /** the show type of a schema extension's showType; null for any other */
        public static SHOW_TYPE valueOfStatus(String status) {
            for (SHOW_TYPE type : values()) {
                if (type.status.equals(status)) {
                    return type;
                }
            }
            return null;
        }
    }
}
