package sdk.player.callback;

import com.fenrofen.sdk.bean.SleepTimeInfo;

import java.util.ArrayList;

/**
 * The sleep times of a camera.
 */
public interface SleepTimeListener {
    void onSleepTimes(ArrayList<SleepTimeInfo> sleepTimes);

    /**
     * A failure carries only a message, without an error code.
     */
    void PPFailureError(String errorMsg);
}
