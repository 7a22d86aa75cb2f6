package com.landalia.data;

/**
 * One entry of a camera's call log: tellState 0..3 and tellType 0/1 pick the icons, tellTime the
 * time in milliseconds as text.
 */
public class NearlyTell {
    public int tellState;
    /**
     * The time is kept as text, so it has to be parsed as a long before it is used as
     * milliseconds.
     */
    public String tellTime;
    public int tellType;
}
