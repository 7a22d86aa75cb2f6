/*
 * Keeps an in-memory cache of device business property beans for each home id, held in two views:
 * the list as given, and a map keyed by device id for direct lookups. putDeviceBizProps replaces
 * both views for a home. The getters read one view each, findBeanInAllHomes and updateOtaStatus
 * scan the lists across all homes, and removeHome and clearAll drop both views. The outer maps and
 * each per-home map are concurrent and the lists are copy-on-write, but the two views of one home
 * are swapped by two separate puts.
 */
package com.tuya.sdk.home;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import deviceprop.DeviceBizPropConsumer;

/* In-memory cache of device business properties, grouped by home */
public class DeviceBizPropMemoryCache {
    public static final String TAG = "TuyaDeviceBizPropMemoryCache";
    /**
     * Per home, maps device id to bean. On the loop path, beans with a null or empty device id are
     * skipped and a repeated id keeps the later bean, so this map can hold fewer entries than the
     * list.
     */
    public final ConcurrentHashMap<Long, Map<String, DeviceBizPropBean>> devMapByHome;
    /**
     * cache device list in a home in memory
     */
    public final ConcurrentHashMap<Long, List<DeviceBizPropBean>> beanListByHome;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile DeviceBizPropMemoryCache INSTANCE;

    public DeviceBizPropMemoryCache() {
        devMapByHome = new ConcurrentHashMap<>();
        beanListByHome = new ConcurrentHashMap<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DeviceBizPropMemoryCache getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceBizPropMemoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceBizPropMemoryCache();
                }
            }
        }
        return INSTANCE;
    }

    public void putDeviceBizProps(Long homeId, List<DeviceBizPropBean> beans) {
        // Null or empty input returns early and leaves any data already cached for this home in
        // place; removeHome is the way to drop it.
        if (homeId == null || beans == null || beans.isEmpty()) {
            L.d(TAG, String.format(Locale.ENGLISH,
                    "illegalParams, homeId: %d, beans == null || beans.isEmpty(): %b", homeId, (beans == null) || beans.isEmpty()));
            return;
        }
        ConcurrentHashMap<String, DeviceBizPropBean> devMap = new ConcurrentHashMap<>();
        // List.forEach exists only from API 24 (N); older devices fill the same map with the plain
        // loop below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            beans.forEach(new DeviceBizPropConsumer(devMap));
        } else {
            // Example: beans [A(dev1), B(dev1)] leave the map as {dev1: B}, while the cached list
            // keeps both beans.
            for (DeviceBizPropBean bean : beans) {
                putBeanIntoMap(devMap, bean);
            }
        }

        // cache device list in a home in memory
        beanListByHome.put(homeId, new CopyOnWriteArrayList<>(beans));
        // The list is stored before the map, so a reader in between can see the new list with the
        // old map. The previous map is only used to choose the log line.
        Map<String, DeviceBizPropBean> oldMap = devMapByHome.put(homeId, devMap);
        if (oldMap != null) {
            L.i(TAG, "put -> UPDATE.");
        } else {
            L.i(TAG, "put -> NEW.");
        }

    }

    @Nullable
    public List<DeviceBizPropBean> getBeanList(Long homeId) {
        if (homeId == null) {
            return null;
        }
        return beanListByHome.get(homeId);
    }

    @Nullable
    public Map<String, DeviceBizPropBean> getBeanMap(Long homeId) {
        if (homeId == null) {
            return null;
        }
        return devMapByHome.get(homeId);
    }

    public static void putBeanIntoMap(Map<String, DeviceBizPropBean> map, DeviceBizPropBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            L.e(TAG, "illegal deviceBizPropBean.");
        } else {
            map.put(bean.getDevId(), bean);
        }
    }

    /**
     * An unknown home, a null home id and a null or empty devId all give null.
     */
    @Nullable
    public DeviceBizPropBean getBeanByDevId(Long homeId, String devId) {
        Map<String, DeviceBizPropBean> map = getBeanMap(homeId);
        if (map == null || TextUtils.isEmpty(devId)) {
            return null;
        }
        return map.get(devId);
    }

    /**
     * Scans the lists, not the maps, and rejects only a null devId. When a device sits in several
     * homes, the match comes from whichever home the concurrent map iterates first.
     */
    @Nullable
    public DeviceBizPropBean findBeanInAllHomes(String devId) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return null;
        }

        DeviceBizPropBean bean = null;
        Set<Map.Entry<Long, List<DeviceBizPropBean>>> entrySet = beanListByHome.entrySet();
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : entrySet) {
            bean = findBeanInList(devId, entry.getValue());
            if (bean != null) {
                break;
            }
        }
        return bean;
    }

    /**
     * Updates the OTA status of the cached beans in memory only.
     */
    public void updateOtaStatus(String devId, int newStatus) {
        if (devId == null) {
            L.w(TAG, "illegal params devId.");
            return;
        }
        // Stops after the first home where the device matched, so a copy of the same device in a
        // later home keeps its old status.
        Set<Map.Entry<Long, List<DeviceBizPropBean>>> entrySet = beanListByHome.entrySet();
        for (Map.Entry<Long, List<DeviceBizPropBean>> entry : entrySet) {
            boolean updateResult = updateOtaStatusInList(devId, newStatus, entry.getKey(), entry.getValue());
            if (updateResult) {
                break;
            }
        }
    }

    private DeviceBizPropBean findBeanInList(String devId, List<DeviceBizPropBean> beans) {
        if (devId == null || beans == null) {
            L.w(TAG, "illegal params devId or deviceBizPropBeans.");
            return null;
        }

        DeviceBizPropBean targetBean = null;
        for (DeviceBizPropBean bizPropBean : beans) {
            if (bizPropBean == null) {
                continue;
            }
            if (devId.equals(bizPropBean.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + bizPropBean);
                targetBean = bizPropBean;
                break;
            }
        }
        return targetBean;
    }

    /**
     * Sets the status on every matching bean in the list, because the loop does not break, and
     * returns true if any bean matched. It also sets the status on the map entry, which matters if
     * that entry is a different object from the list element.
     */
    private boolean updateOtaStatusInList(String devId, int newStatus, Long homeId, List<DeviceBizPropBean> beans) {
        if (devId == null || homeId == null || beans == null) {
            L.w(TAG, "illegal params devId or homeId or deviceBizPropBeans.");
            return false;
        }
        L.d(TAG, "findBeanAndUpdate, traverse homeId: " + homeId);

        boolean updateResult = false;
        for (DeviceBizPropBean bizPropBean : beans) {
            if (bizPropBean == null) {
                continue;
            }
            if (devId.equals(bizPropBean.getDevId())) {
                L.i(TAG, "find devId: " + devId + ", with bean: " + bizPropBean);
                bizPropBean.setOtaUpgradeStatus(newStatus);
                updateResult = true;

                // also update in Map Map<String, DeviceBizPropBean>
                Map<String, DeviceBizPropBean> beanMap = devMapByHome.get(homeId);
                if (beanMap != null) {
                    DeviceBizPropBean beanFromMap = beanMap.get(devId);
                    if (beanFromMap != null) {
                        beanFromMap.setOtaUpgradeStatus(newStatus);
                    }
                }
                L.d(TAG, "updated devId: " + devId + " with new ota status: " + newStatus + " successfully");
            }
        }
        return updateResult;
    }

    /**
     * Both views are removed together so that list and map stay in step for this home.
     */
    public void removeHome(Long homeId) {
        if (homeId == null) {
            return;
        }
        beanListByHome.remove(homeId);
        devMapByHome.remove(homeId);
    }

    public void clearAll() {
        beanListByHome.clear();
        devMapByHome.clear();
    }
}
