package com.tuya.smart.interior.config.bean;

/**
 * Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): a pairing token. How the SDK splits
 * the string it is given into token and secret is not known from the tree: the whole is the token, the secret empty.
 */
public class ActiveTokenBean {
    private final String token;

    public ActiveTokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return "";
    }
}
