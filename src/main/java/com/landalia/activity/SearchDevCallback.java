/*
 * Polls the cloud device list every second until the server reports more devices than the shared
 * cache holds, then replaces the cache and closes the activities tracked by SirenBoxCacheActivity.
 * An error retries with the same one-second delay.
 */
package com.landalia.activity;

import com.landalia.fragment.ContactFrag;
import com.landalia.utils.SirenBoxCacheActivity;
import com.fenrofen.sdk.callback.IDevListCallback;

class SearchDevCallback implements IDevListCallback {
    final SearchDevRunnable searchRunnable;
    SearchDevCallback(SearchDevRunnable runnable) {
        this.searchRunnable = runnable;
    }

    public void onSuccess(com.fenrofen.sdk.bean.FenrofenDevice fenrofenDevice) {
        // Unlike the other checks, a gain of one is enough here. Example: with 2 cached and 3 on
        // the server, the difference is 1, which is greater than 0.
        if(fenrofenDevice.getAllList().size() - ContactFrag.mearDevList.size() > 0) {
            // 说明刷新了摄像头列表
            ContactFrag.mearDevList.clear();
            ContactFrag.mearDevList.addAll(fenrofenDevice.getAllList());
            SirenBoxCacheActivity.finishActivity();
        }else {
            //说明没有刷新摄像头列表，继续刷新
            searchRunnable.activity.myhandler.postDelayed(searchRunnable.activity.searchDev, 1000);
        }
    }

    public void onError(int errorCode, String msg) {
        searchRunnable. activity.myhandler.postDelayed(searchRunnable.activity.searchDev, 1000);
    }
}
