/*
 * Plain JUnit tests of Utils string helpers, run without Robolectric: e-mail format, the device
 * password rule and MD5 output.
 */
package com.landalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void emailCheck() {
        // A plus tag and a subdomain pass; an empty string, a missing domain, a space, or a domain
        // without a dot fail.
        assertTrue(Utils.checkEmail("user.name+tag@mail.example.com"));
        assertFalse(Utils.checkEmail("user@"));
        assertFalse(Utils.checkEmail("user example.com"));
        assertFalse(Utils.checkEmail("user@example"));
        assertFalse(Utils.checkEmail(""));
    }

    @Test
    public void devicePasswordNeedsLettersAndDigits() {
        // Letters alone, digits alone, or a space fail.
        assertTrue(Utils.checkDevicePwd("abc123"));
        assertFalse(Utils.checkDevicePwd("abcdef"));
        assertFalse(Utils.checkDevicePwd("123456"));
        assertFalse(Utils.checkDevicePwd("abc 123"));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The digest is written as 32 lower-case hex digits.
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", Utils.MD5("secret"));
    }
}
