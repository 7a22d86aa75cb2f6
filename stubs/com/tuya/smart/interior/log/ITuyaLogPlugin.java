package com.tuya.smart.interior.log;

import java.util.Map;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that the SDK pieces in the tree call. */
public interface ITuyaLogPlugin {
    void event(String eventId, Map<String, Object> params);
}
