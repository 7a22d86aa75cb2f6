package com.tuya.smart.sdk.api;

import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.cache.CacheObj;

import java.util.List;
import java.util.Set;

/** Stand-in for the Tuya SDK type of this name (the SDK is on no registry here): the members that DeviceCacheManager implements. */
public interface IDeviceCache {
    String getTag();

    boolean addDevice(DeviceRespBean... deviceList);

    boolean addDeviceIntoGroup(String groupId, String... devIdList);

    boolean addDeviceIntoMesh(String meshId, String... devIdList);

    boolean addGroup(GroupRespBean... groupList);

    boolean addGroupIntoMesh(String meshId, String... groupIdList);

    boolean addMesh(BlueMeshBean... meshList);

    boolean addProduct(ProductBean... productList);

    <K> boolean clearAll(Class<K> classType);

    <P, C> boolean clearRelation(Class<P> parentClass, Class<C> childClass);

    <K> CacheObj<K> get(Class<K> classType, String key);

    List<DeviceRespBean> getAllDevice();

    DeviceRespBean getDevice(String devId);

    Set<String> getDeviceIdListByGroupId(String groupId);

    Set<String> getDeviceIdListByMeshId(String meshId);

    List<DeviceRespBean> getDeviceListByGroupId(String groupId);

    List<DeviceRespBean> getDeviceListByMeshId(String meshId);

    GroupRespBean getGroup(String groupId);

    Set<String> getGroupIdListByMeshId(String meshId);

    List<GroupRespBean> getGroupListByMeshId(String meshId);

    <K> Set<String> getKeys(Class<K> classType);

    BlueMeshBean getMesh(String meshId);

    ProductBean getProduct(String productId);

    <P, C> CacheObj<Set<String>> getRelation(Class<P> parentClass, String parentKey, Class<C> childClass);

    <P, C> Set<String> getRelationKeys(Class<P> parentClass, Class<C> childClass);

    <K> boolean put(Class<K> classType, String key, K content);

    <P, C> boolean putRelation(Class<P> parentClass, String parentKey, Class<C> childClass, String... childKeys);

    <K> boolean remove(Class<K> classType, String key);

    boolean removeDevice(String devId);

    boolean removeDeviceFromGroup(String groupId, String... devIdList);

    boolean removeDeviceFromMesh(String meshId, String... devIdList);

    boolean removeGroup(String groupId);

    boolean removeGroupFromMesh(String meshId, String... groupIdList);

    boolean removeMesh(String meshId);

    boolean removeProduct(String productId);

    <P, C> boolean removeRelation(Class<P> parentClass, String parentKey, Class<C> childClass, String... childKeys);

    void setTag(String tag);
}
