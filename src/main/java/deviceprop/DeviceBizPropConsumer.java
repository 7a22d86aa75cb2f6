package deviceprop;

import com.tuya.sdk.home.DeviceBizPropMemoryCache;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Adapter that passes each DeviceBizPropBean, with the shared map, to DeviceBizPropMemoryCache.putBeanIntoMap; the cast
 * throws ClassCastException for any other type.
 */
public final class DeviceBizPropConsumer implements Consumer {
    public final Map map;

    public DeviceBizPropConsumer(ConcurrentHashMap map) {
        this.map = map;
    }

    @Override
    public final void accept(Object obj) {
        DeviceBizPropMemoryCache.putBeanIntoMap(this.map, (DeviceBizPropBean) obj);
    }
}
