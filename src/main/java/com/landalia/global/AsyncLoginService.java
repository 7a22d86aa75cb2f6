/*
 * Declares an IntentService whose constructor hands its worker name to the superclass and whose
 * intent handler performs no work.
 */
package com.landalia.global;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

public class AsyncLoginService extends IntentService {

    private String name;
    private String pwd;

    public AsyncLoginService(String name) {
        super(name);


    }

    @Override
    protected final void onHandleIntent(@Nullable Intent intent) {
    }
}
