package com.landalia.global;

public class NpcCommon {
    // the signed-in account's id (its e-mail)
    public static String mThreeNum = "";
}
