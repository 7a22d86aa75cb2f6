package deviceprop;

import com.tuya.sdk.home.OooO0oo;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Adapter that passes each DeviceBizPropBean, with the shared map, to OooO0oo.OooO00o; the cast
 * throws ClassCastException for any other type.
 */
public final class DeviceBizPropConsumer implements Consumer {
    public final Map map;

    public DeviceBizPropConsumer(ConcurrentHashMap map) {
        this.map = map;
    }

    @Override
    public final void accept(Object obj) {
        OooO0oo.OooO00o(this.map, (DeviceBizPropBean) obj);
    }
}
