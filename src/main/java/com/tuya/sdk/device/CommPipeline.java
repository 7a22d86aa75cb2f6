/*
 * Publishes a DP string through a chain of pipelines. Each link sends it itself when isAvailable()
 * is true, otherwise hands the same dps and callback to nextPipeline. If the last link is also
 * unavailable, the callback gets an error. Subclasses supply the availability check, the name and
 * the actual send.
 */
package com.tuya.sdk.device;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.IResultCallback;

public abstract class CommPipeline {

    public static final String TAG = "TuyaCommPipeline";

    public String pipelineName;
    /**
     * A null value ends the chain. The constructor does not set it, so callers must link pipelines
     * themselves.
     */
    public CommPipeline nextPipeline;
    public PipelineHost host;

    public abstract boolean isAvailable();

    public abstract String getName();

    public abstract void doPublish(String dps, IResultCallback callback);

    public CommPipeline(String name, PipelineHost host) {
        this.host = host;
        this.pipelineName = name;
    }


    /**
     * With links A→B→C where only C is available, A and B each log a warning and recurse, and C's
     * doPublish receives the original dps and callback.
     */
    public void publishDps(String dps, IResultCallback callback) {
        if (isAvailable()) {
            L.d(TAG, "publishDps() called with: dps = [" + dps + "], pipeline = [" + getName() + "]");
            doPublish(dps, callback);
        } else {
            // Fall back to the next pipeline in the chain, or report failure at the end of it
            L.w(TAG, "publishDps: [" + getName() + "] not available, nextPipeLine = " + (nextPipeline != null ? nextPipeline.getName() : null));
            if (nextPipeline != null) {
                nextPipeline.publishDps(dps, callback);
            } else {
                if (callback != null) {
                    // A null callback means a send that no link handled is only logged.
                    callback.onError("11005", "send error");
                }
            }
        }
    }

}
