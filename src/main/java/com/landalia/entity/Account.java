package com.landalia.entity;

import java.io.Serializable;

/**
 * This class is Serializable so it can be passed as an Intent or Bundle extra.
 */
public class Account implements Serializable {
    // the account's e-mail, which is also its id
    public String three_number;
}
