/*
 * Caches device, group, mesh and product beans, plus parent-to-child id sets, in one key-value
 * cache, and each entry expires 30 days after it is written. Entity keys are the tag, a fixed
 * prefix and a JSON object holding the class name and id. Relation keys use a second prefix, and
 * their JSON holds the parent class, the parent key and the child class. Scans such as getKeys and
 * clearAll find entries by matching the prefix and parsing that JSON back. Storing an entity
 * subscribes to an MQTT topic built from its id, removing it unsubscribes, and the MQTT server is
 * looked up from a plugin service on first need and then kept.
 */
package com.tuya.sdk.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.cache.core.CacheManager;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.interior.mqtt.IMqttServer;
import com.tuya.smart.sdk.api.IDeviceCache;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCacheManager implements IDeviceCache {
    /**
     * The nested class is initialised only when getInstance first reads its field, so the single
     * instance is created lazily on that first call.
     */
    public static class InstanceHolder {
        public static DeviceCacheManager instance = new DeviceCacheManager();
    }

    public static DeviceCacheManager getInstance() {
        return InstanceHolder.instance;
    }

    public final String cacheName = "DeviceCache";
    public final String cacheKeyPrefix = "SDK_DEVICE_CACHE";
    public final String relationKeyPrefix = "SDK_DEVICE_RELATION_CACHE";
    public final ICacheManager cacheManager;
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms; put and putRelation add this to the write time
     * to set each entry's expiry.
     */
    public final long maxAgeMillis = 30L * 24L * 60L * 60L * 1000L;// 30 days
    /**
     * Every built key starts with the tag, so entries written under one tag are neither read nor
     * scanned while another tag is set.
     */
    public String tag = "DEFAULT";
    /**
     * Filled by getMqttServer on the first lookup that finds a server, then reused.
     */
    public IMqttServer mqttServer;

    public DeviceCacheManager() {
        this.cacheManager = new CacheManager(null);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean addDevice(DeviceRespBean... deviceList) {
        // Returns false for a null or empty array; otherwise it stores every bean and returns
        // false if any single put failed. For example, with three devices where the second put
        // fails, the first and third are still stored and the result is false.
        if(deviceList != null && deviceList.length > 0) {
            boolean success = true;
            for (DeviceRespBean deviceBean : deviceList) {
                if(!put(DeviceRespBean.class, deviceBean.getDevId(), deviceBean)) {
                    success = false;
                }
            }
            return success;
        }
        return false;
    }

    @Override
    public boolean addDeviceIntoGroup(@NonNull String groupId, String... devIdList) {
        // putRelation merges devIdList into the ids already stored for this group; it does not
        // replace them.
        return putRelation(GroupRespBean.class, groupId, DeviceRespBean.class, devIdList);
    }

    @Override
    public boolean addDeviceIntoMesh(@NonNull String meshId, String... devIdList) {
        return putRelation(BlueMeshBean.class, meshId, DeviceRespBean.class, devIdList);
    }

    @Override
    public boolean addGroup(GroupRespBean... groupList) {
        if(groupList != null && groupList.length > 0) {
            boolean success = true;
            for (GroupRespBean groupBean : groupList) {
                // The id goes through String.valueOf so the key is built from the same text that
                // getGroup later passes in as a String.
                if(!put(GroupRespBean.class, String.valueOf(groupBean.getId()), groupBean)) {
                    success = false;
                }
            }
            return success;
        }
        return false;
    }

    @Override
    public boolean addGroupIntoMesh(@NonNull String meshId, String... groupIdList) {
        return putRelation(BlueMeshBean.class, meshId, GroupRespBean.class, groupIdList);
    }

    @Override
    public boolean addMesh(BlueMeshBean... meshList) {
        if(meshList != null && meshList.length > 0) {
            boolean success = true;
            for (BlueMeshBean meshBean : meshList) {
                if(!put(BlueMeshBean.class, String.valueOf(meshBean.getMeshId()), meshBean)) {
                    success = false;
                }
            }
            return success;
        }
        return false;
    }

    @Override
    public boolean addProduct(ProductBean... productList) {
        if(productList != null && productList.length > 0) {
            boolean success = true;
            for (ProductBean productBean : productList) {
                if(!put(ProductBean.class, String.valueOf(productBean.getId()), productBean)) {
                    success = false;
                }
            }
            return success;
        }
        return false;
    }

    @Override
    public <K> boolean clearAll(@NonNull Class<K> classType) {
        if(classType == null) {
            return false;
        }
        boolean success = true;
        Set<String> cacheKeySet = cacheManager.getAllKeys();
        if(cacheKeySet != null) {
            for (String cacheKey : cacheKeySet) {
                if(cacheKey != null && cacheKey.startsWith(tag + cacheKeyPrefix)) {
                    try {
                        // Skips the tag and prefix lengths to reach the JSON; with the tag
                        // "DEFAULT" (7 chars) and the 16-char prefix, the JSON starts at index 23.
                        JSONObject keyInfo = new JSONObject(cacheKey.substring(cacheKeyPrefix.length() + tag.length()));
                        String cacheName = keyInfo.getString("key");
                        if(classType.getName().equals(cacheName)) {
                            // The topic is unsubscribed only when the entry was actually removed,
                            // so a failed removal leaves the subscription in place.
                            if(cacheManager.remove(cacheKey)) {// 缓存被删除才取消订阅
                                unsubscribeTopic(classType, keyInfo.getString("subKey"));
                            } else {
                                success = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    @Override
    public <P, C> boolean clearRelation(@NonNull Class<P> parentClass, @NonNull Class<C> childClass) {
        if(parentClass == null || childClass == null) {
            return false;
        }
        boolean success = true;
        Set<String> cacheKeySet = cacheManager.getAllKeys();
        if(cacheKeySet != null) {
            for (String cacheKey : cacheKeySet) {
                if(cacheKey != null && cacheKey.startsWith(tag + relationKeyPrefix)) {
                    try {
                        // The relation prefix is 25 chars, so with the tag "DEFAULT" the JSON
                        // starts at index 32.
                        JSONObject keyInfo = new JSONObject(cacheKey.substring(relationKeyPrefix.length() + tag.length()));
                        String pCls = keyInfo.getString("parentClass");
                        String cCls = keyInfo.getString("childClass");
                        String pkey = keyInfo.getString("parentKey");
                        if(parentClass.getName().equals(pCls) && childClass.getName().equals(cCls)) {
                            // Rebuilding from the parsed parent key gives the key that the scan
                            // just matched, and that key is then removed.
                            String relationKey = buildRelationKey(parentClass, pkey, childClass);
                            if(relationKey != null) {
                                if(!cacheManager.remove(relationKey)) {
                                    success = false;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    @Nullable
    @Override
    public <K> CacheObj<K> get(@NonNull Class<K> classType, @NonNull String key) {
        // The lookup returns null only when the key cannot be built; whether the entry is still in
        // date is left to getBeforeMaxAge, which reads the expiry stamped by put.
        String cacheKey = buildCacheKey(classType, key);
        if(cacheKey == null) {
            return null;
        }
        return cacheManager.getBeforeMaxAge(cacheKey);
    }

    @Nullable
    @Override
    public List<DeviceRespBean> getAllDevice() {
        // Ids come from a key scan and each one is then read separately; ids whose read gives null
        // or null content are dropped. The result is therefore an empty list, never null, when
        // nothing is found.
        Set<String> devIdSet = getKeys(DeviceRespBean.class);
        List<DeviceRespBean> deviceList = new ArrayList<>();
        if(devIdSet != null && devIdSet.size() > 0) {
            for (String devId : devIdSet) {
                CacheObj<DeviceRespBean> cacheObj = get(DeviceRespBean.class, devId);
                if(cacheObj != null && cacheObj.content != null) {
                    deviceList.add(cacheObj.content);
                }
            }
        }
        return deviceList;
    }

    @Nullable
    @Override
    public DeviceRespBean getDevice(@NonNull String devId) {
        CacheObj<DeviceRespBean> cacheObj = get(DeviceRespBean.class, devId);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public Set<String> getDeviceIdListByGroupId(@NonNull String groupId) {
        CacheObj<Set<String>> cacheObj = getRelation(GroupRespBean.class, groupId, DeviceRespBean.class);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public Set<String> getDeviceIdListByMeshId(@NonNull String meshId) {
        CacheObj<Set<String>> cacheObj = getRelation(BlueMeshBean.class, meshId, DeviceRespBean.class);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public List<DeviceRespBean> getDeviceListByGroupId(@NonNull String groupId) {
        // Returns null for a missing or empty id set. Otherwise each id's getDevice result is
        // added as it is, so a group id with no stored device adds a null element.
        Set<String> devIdSet = getDeviceIdListByGroupId(groupId);
        if(devIdSet != null && devIdSet.size() > 0) {
            List<DeviceRespBean> deviceList = new LinkedList<>();
            for (String devId : devIdSet) {
                deviceList.add(getDevice(devId));
            }
            return deviceList;
        }
        return null;
    }

    @Nullable
    @Override
    public List<DeviceRespBean> getDeviceListByMeshId(@NonNull String meshId) {
        // Works the same way as the group variant, but reads the mesh-to-device relation.
        Set<String> devIdSet = getDeviceIdListByMeshId(meshId);
        if(devIdSet != null && devIdSet.size() > 0) {
            List<DeviceRespBean> deviceList = new LinkedList<>();
            for (String devId : devIdSet) {
                deviceList.add(getDevice(devId));
            }
            return deviceList;
        }
        return null;
    }

    @Nullable
    @Override
    public GroupRespBean getGroup(@NonNull String groupId) {
        CacheObj<GroupRespBean> cacheObj = get(GroupRespBean.class, groupId);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public Set<String> getGroupIdListByMeshId(@NonNull String meshId) {
        CacheObj<Set<String>> cacheObj = getRelation(BlueMeshBean.class, meshId, GroupRespBean.class);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public List<GroupRespBean> getGroupListByMeshId(@NonNull String meshId) {
        // Returns null for a missing or empty set; a group id with no stored group adds a null
        // element.
        Set<String> groupIdSet = getGroupIdListByMeshId(meshId);
        if(groupIdSet != null && groupIdSet.size() > 0) {
            List<GroupRespBean> groupList = new LinkedList<>();
            for (String groupId : groupIdSet) {
                groupList.add(getGroup(groupId));
            }
            return groupList;
        }
        return null;
    }

    @Nullable
    @Override
    public <K> Set<String> getKeys(@NonNull Class<K> classType) {
        // Returns an empty set, not null, for a null class or when nothing matches; because a set
        // is used, a repeated subKey appears once.
        Set<String> keySet = new HashSet<>();
        if(classType == null) {
            return keySet;
        }
        Set<String> cacheKeySet = cacheManager.getAllKeys();
        if(cacheKeySet != null && cacheKeySet.size() > 0) {
            for (String cacheKey : cacheKeySet) {
                if(cacheKey != null && cacheKey.startsWith(tag + cacheKeyPrefix)) {
                    try {
                        JSONObject keyInfo = new JSONObject(cacheKey.substring(cacheKeyPrefix.length() + tag.length()));
                        String cacheName = keyInfo.getString("key");
                        if(classType.getName().equals(cacheName)) {
                            String subKey = keyInfo.getString("subKey");
                            if(subKey != null) {
                                keySet.add(subKey);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return keySet;
    }

    @Nullable
    @Override
    public BlueMeshBean getMesh(@NonNull String meshId) {
        CacheObj<BlueMeshBean> cacheObj = get(BlueMeshBean.class, meshId);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public ProductBean getProduct(@NonNull String productId) {
        CacheObj<ProductBean> cacheObj = get(ProductBean.class, productId);
        return cacheObj != null ? cacheObj.content : null;
    }

    @Nullable
    @Override
    public <P, C> CacheObj<Set<String>> getRelation(@NonNull Class<P> parentClass, @NonNull String parentKey, @NonNull Class<C> childClass) {
        // The null checks return null before a key is built from the arguments.
        if(parentClass == null || parentKey == null || childClass == null) {
            return null;
        }
        String relationKey = buildRelationKey(parentClass, parentKey, childClass);
        if(relationKey == null) {
            return null;
        }
        return cacheManager.getBeforeMaxAge(relationKey);
    }

    @Nullable
    @Override
    public <P, C> Set<String> getRelationKeys(@NonNull Class<P> parentClass, @NonNull Class<C> childClass) {
        Set<String> keySet = new HashSet<>();
        if(parentClass == null || childClass == null) {
            return keySet;
        }
        Set<String> cacheKeySet = cacheManager.getAllKeys();
        if(cacheKeySet != null && cacheKeySet.size() > 0) {
            for (String cacheKey : cacheKeySet) {
                if(cacheKey != null && cacheKey.startsWith(tag + relationKeyPrefix)) {
                    try {
                        // The relation JSON starts after the tag and the 25-char relation prefix.
                        JSONObject keyInfo = new JSONObject(cacheKey.substring(relationKeyPrefix.length() + tag.length()));
                        String pCls = keyInfo.getString("parentClass");
                        String cCls = keyInfo.getString("childClass");
                        if(parentClass.getName().equals(pCls) && childClass.getName().equals(cCls)) {
                            String pkey = keyInfo.getString("parentKey");
                            if(pkey != null) {
                                keySet.add(pkey);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return keySet;
    }

    @Override
    public <K> boolean put(@NonNull Class<K> classType, @NonNull String key, @NonNull K content) {
        // Key building fails, and false is returned, only if the JSON step throws.
        String cacheKey = buildCacheKey(classType, key);
        if(cacheKey == null) {
            return false;
        }

        // 订阅相关数据的mqtt通道
        subscribeTopic(content);
        return cacheManager.put(new CacheObj.Builder<K>()
                .withKey(cacheKey)
                .withContent(content)
                .withMaxAgeTimestamp(System.currentTimeMillis() + maxAgeMillis)
                .build());
    }

    @Override
    public <P, C> boolean putRelation(@NonNull Class<P> parentClass, @NonNull String parentKey, @NonNull Class<C> childClass, String... childKeys) {
        if(parentClass == null || parentKey == null || childClass == null || childKeys == null) {
            return false;
        }
        // Read-merge-write: the stored set is loaded, childKeys are added, and the result is
        // written back with a fresh 30-day expiry. For example, stored {a, b} plus the keys b and
        // c gives {a, b, c}.
        CacheObj<Set<String>> relationCache = getRelation(parentClass, parentKey, childClass);
        Set<String> keySet = (relationCache != null ? relationCache.content : null);
        if(keySet == null) {
            // With no stored relation, or an expired one, the set starts empty, so the first call
            // creates the relation.
            keySet = new HashSet<>();
        }
        keySet.addAll(Arrays.asList(childKeys));
        String relationKey = buildRelationKey(parentClass, parentKey, childClass);
        if(relationKey == null) {
            return false;
        }
        return cacheManager.put(new CacheObj.Builder<Set<String>>()
                .withKey(relationKey)
                .withContent(keySet)
                .withMaxAgeTimestamp(System.currentTimeMillis() + maxAgeMillis)
                .build());
    }

    @Override
    public <K> boolean remove(@NonNull Class<K> classType, @NonNull String key) {
        // The same key-building step as put, so a key removed here matches the key written there
        // for the same class and id.
        String cacheKey = buildCacheKey(classType, key);
        if(cacheKey == null) {
            return false;
        }

        // 取消订阅相关数据的mqtt通道
        unsubscribeTopic(classType, key);
        return cacheManager.remove(cacheKey);
    }

    @Override
    public boolean removeDevice(@NonNull String devId) {
        return remove(DeviceRespBean.class, devId);
    }

    @Override
    public boolean removeDeviceFromGroup(@NonNull String groupId, String... devIdList) {
        return removeRelation(GroupRespBean.class, groupId, DeviceRespBean.class, devIdList);
    }

    @Override
    public boolean removeDeviceFromMesh(@NonNull String meshId, String... devIdList) {
        return removeRelation(BlueMeshBean.class, meshId, DeviceRespBean.class, devIdList);
    }

    @Override
    public boolean removeGroup(@NonNull String groupId) {
        return remove(GroupRespBean.class, groupId);
    }

    @Override
    public boolean removeGroupFromMesh(@NonNull String meshId, String... groupIdList) {
        // String.valueOf leaves a non-null String unchanged, so the mesh id used as the relation
        // key is the one passed in.
        return removeRelation(BlueMeshBean.class, String.valueOf(meshId), GroupRespBean.class, groupIdList);
    }

    @Override
    public boolean removeMesh(@NonNull String meshId) {
        return remove(BlueMeshBean.class, meshId);
    }

    @Override
    public boolean removeProduct(@NonNull String productId) {
        return remove(ProductBean.class, productId);
    }

    @Override
    public <P, C> boolean removeRelation(@NonNull Class<P> parentClass, @NonNull String parentKey, @NonNull Class<C> childClass, String... childKeys) {
        if(parentClass == null || parentKey == null || childClass == null || childKeys == null) {
            return false;
        }
        CacheObj<Set<String>> relationCache = getRelation(parentClass, parentKey, childClass);
        Set<String> keySet = (relationCache != null ? relationCache.content : null);
        if(keySet != null) {
            keySet.removeAll(Arrays.asList(childKeys));
        }
        if(keySet != null) {
            // This writes back only when a relation was found, so removing from a missing relation
            // writes nothing.
            putRelation(parentClass, parentKey, childClass, keySet.toArray(new String[0]));
        }
        return true;
    }

    @Override
    public void setTag(@NonNull String tag) {
        // Takes effect on every later key build and scan; entries written under the old tag stay
        // in the cache but are not seen.
        this.tag = tag;
    }

    @Nullable
    private String buildCacheKey(Class classType, String key) {
        try {
            JSONObject keyInfo = new JSONObject();
            keyInfo.put("key", classType.getName());
            keyInfo.put("subKey", key);
            return tag + cacheKeyPrefix + keyInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private <K, V> String buildRelationKey(Class<K> parentClass, String parentKey, Class<V> childClass) {
        try {
            JSONObject keyInfo = new JSONObject();
            keyInfo.put("parentClass", parentClass.getName());
            keyInfo.put("parentKey", parentKey);
            keyInfo.put("childClass", childClass.getName());
            return tag + relationKeyPrefix + keyInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private String topicFor(Object content) {
        if (content == null)
            return null;

        if (content instanceof DeviceRespBean) {
            DeviceRespBean bean = (DeviceRespBean)content;
            return "smart/mb/in/" + bean.getDevId();
        }
        if (content instanceof  GroupRespBean) {
            GroupRespBean bean = (GroupRespBean)content;
            return "m/dg/" + bean.getId();
        }
        // SigMeshBean is checked before BlueMeshBean; both use the same prefix and the mesh id.
        if (content instanceof  SigMeshBean) {
            SigMeshBean bean = (SigMeshBean) content;
            return "smart/mb/in/" + bean.getMeshId();
        }
        if (content instanceof  BlueMeshBean) {
            BlueMeshBean bean = (BlueMeshBean)content;
            return "smart/mb/in/" + bean.getMeshId();
        }
        return null;
    }

    private void subscribeTopic(Object content) {
        String topic = topicFor(content);
        if (topic != null && topic.length() > 0) {
            IMqttServer mqttServer = getMqttServer();
            if (mqttServer != null) {
                mqttServer.subscribe(topic, null);
            }
        }
    }

    private <T> void unsubscribeTopic(@NonNull Class<T> classType, String key) {
        // Uses the same prefixes as topicFor, so unsubscribing hits the topic that put subscribed
        // when the key equals the id the bean had then. ProductBean and other classes get no
        // prefix, so nothing is sent for them.
        if (key != null && key.length() > 0) {
            String pre = null;
            if (classType == DeviceRespBean.class ||
                    classType == SigMeshBean.class ||
                    classType == BlueMeshBean.class) {
                pre = "smart/mb/in/";
            } else if (classType == GroupRespBean.class) {
                pre = "m/dg/";
            }
            IMqttServer mqttServer = getMqttServer();
            if (pre != null && mqttServer != null) {
                mqttServer.unSubscribe(pre + key, null);
            }
        }
    }

    @Nullable
    private IMqttServer getMqttServer() {
        // A server found earlier is reused without asking the plugin again.
        if (mqttServer != null) {
            return mqttServer;
        }

        // If the plugin or its server is missing, null is returned and the lookup is tried again
        // on the next call, because only a non-null result is kept.
        ITuyaMqttPlugin plugin = PluginManager.service(ITuyaMqttPlugin.class);
        if (plugin != null) {
            mqttServer = plugin.getMqttServerInstance();
        }
        return mqttServer;
    }
}
