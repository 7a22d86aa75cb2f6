/*
 * Registers circular geofences with the Google Play services geofencing client and keeps an
 * inherited local record of registered ids. Server fences come in through addAllGeoFence, which
 * turns each one into a LocationInfo and passes it to addGeoFence. That method checks location
 * permission, skips ids already recorded, removes any client fence with the same id and then adds
 * the new one. All fences share one cached broadcast PendingIntent aimed at GeoFenceReceiver, so
 * removeAllGeoFence can drop them in one call. The client is created lazily on first use, and the
 * shared instance comes from getInstance.
 */
package com.tuya.sdk.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.sdk.geofence.google.GeoFenceReceiver;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeoFenceManager extends BaseTuyaGeoFence implements ITuyaGeoFenceOperate {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built object.
     */
    public static volatile GeoFenceManager instance;
    public static final String TAG = "GeoFenceManager";
    /**
     * Created lazily by whichever of add, remove or remove-all runs first, then reused.
     */
    public GeofencingClient geofencingClient;
    /**
     * Cached by getPendingIntent; adding fences and removing all of them must use this same intent
     * for removeGeofences(PendingIntent) to match them.
     */
    public PendingIntent pendingIntent;
    /**
     * Taken from the application when the manager is built, so no Activity context is held.
     */
    public Context context = TuyaBaseSdk.getApplication();

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static ITuyaGeoFenceOperate getInstance() {
        if (instance == null) {
            synchronized (GeoFenceManager.class) {
                if (instance == null) {
                    instance = new GeoFenceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addAllGeoFence(List<TuyaGeoFence> list) {
        // Fences are handed off one by one without waiting; each outcome is only logged inside
        // addFenceFromTuya, so the caller gets no completion signal.
        for (TuyaGeoFence geoFence : list) {
            addFenceFromTuya(geoFence);
        }
    }

    /**
     * The fence is skipped silently when the id, the parsed extra info, its center map or either
     * coordinate is missing; nothing is logged or reported in these cases.
     */
    private void addFenceFromTuya(TuyaGeoFence tuyaGeoFence) {
        if (tuyaGeoFence.getFenceId() == null) {
            return;
        }

        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setGeoFenceId(tuyaGeoFence.getFenceId());

        // The extra info is a JSON string, e.g.
        // {"center":{"latitude":30.2,"longitude":120.1},"radius":200}, which gives lat 30.2, lng
        // 120.1 and radius 200.
        ConditionExtraInfoBean conditionExtraInfoBean = JSON.parseObject(tuyaGeoFence.getExtraInfo(), ConditionExtraInfoBean.class);

        if (conditionExtraInfoBean == null) {
            return;
        }
        Map<String, Double> center = conditionExtraInfoBean.getCenter();
        if (center == null) {
            return;
        }
        Double lat = center.get("latitude");
        Double lon = center.get("longitude");

        if (lat == null || lon == null) {
            return;
        }

        locationInfo.setLat(lat);
        locationInfo.setLng(lon);
        locationInfo.setGeoFenceRadius(conditionExtraInfoBean.getRadius());

        int transitionType;

        // Any expr containing "enter" registers an enter transition; every other expr, including
        // one that names neither direction, becomes an exit transition.
        if (tuyaGeoFence.getExpr().contains("enter")) {
            transitionType = Geofence.GEOFENCE_TRANSITION_ENTER;
        } else {
            transitionType = Geofence.GEOFENCE_TRANSITION_EXIT;
        }

        int finalTransitionType = transitionType;
        // Both outcomes are only logged, with the fence id and its direction.
        addGeoFence(transitionType, locationInfo, new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
                L.d(getTag(), locationInfo.getGeoFenceId() + (finalTransitionType == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence success");
            }

            @Override
            public void onFail(Exception e) {
                L.d(getTag(), locationInfo.getGeoFenceId() + (finalTransitionType == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence Fail");
            }
        });


    }

    /**
     * Builds a never-expiring circular fence whose request id is the fence id, so that id is what
     * the client reports back and what single removal matches on.
     */
    @Override
    public void addGeoFence(int transitionType, final LocationInfo locationInfo, final OnTuyaGeoFenceStatusListener listener) {

        // Exceptions thrown while building the fence land in the catch and are passed to onFail.
        try {
            final Geofence geofence = new Geofence.Builder()
                    .setRequestId(locationInfo.getGeoFenceId())
                    .setCircularRegion(
                            locationInfo.getLat(),
                            locationInfo.getLng(),
                            locationInfo.getGeoFenceRadius()
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(transitionType)
                    .build();
            // A missing fine-location grant fails at once, before the client is touched.
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                L.d(TAG, Manifest.permission.ACCESS_FINE_LOCATION + " is denied");
                listener.onFail(new Exception(Manifest.permission.ACCESS_FINE_LOCATION + " is denied"));
                return;
            }
            // An id already in the local record counts as success without asking the client, so
            // the record has to be cleared whenever the client drops fences, as the remove methods
            // do.
            if (isExistGeoFenceByLocal(locationInfo.getGeoFenceId())) {
                L.d(TAG, locationInfo.getGeoFenceId() + " is already register");
                listener.onSuccess();
                return;
            }
            // The add goes ahead whether or not the removal succeeds; both branches call
            // addGeofenceToClient with the same fence and listener.
            removeGeoFence(locationInfo.getGeoFenceId(), new OnTuyaGeoFenceStatusListener() {
                @Override
                public void onSuccess() {
                    addGeofenceToClient(geofence, locationInfo, listener);
                }

                @Override
                public void onFail(Exception e1) {
                    addGeofenceToClient(geofence, locationInfo, listener);
                }
            });
        } catch (Exception e) {
            listener.onFail(e);
        }


    }

    private GeofencingRequest buildGeofencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_ENTER, a device already inside the circle at registration gets an
        // enter event straight away instead of waiting for a crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }

    @Override
    public int getGeoFenceCount() {
        return getGeoFenceIds().size();
    }

    private void addGeofenceToClient(Geofence geofence, final LocationInfo locationInfo, final OnTuyaGeoFenceStatusListener listener) {
        if (geofencingClient == null) {
            geofencingClient = LocationServices.getGeofencingClient(context);
        }
        // Permission is checked again because this runs from the asynchronous removal callback,
        // some time after the check in addGeoFence.
        if (ContextCompat.checkSelfPermission(TuyaBaseSdk.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onFail(new Exception("ACCESS_FINE_LOCATION is false"));
            return;
        }
        // Each request carries a single fence; every request shares the cached PendingIntent.
        geofencingClient.addGeofences(buildGeofencingRequest(geofence), getPendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.d(getTag(), locationInfo.getGeoFenceId() + " geofence add success");
                        // The id is recorded only after the client accepts the fence, so a failed
                        // add is not short-circuited later by isExistGeoFenceByLocal and can be
                        // retried.
                        addGeoFenceByLocal(locationInfo.getGeoFenceId());
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        L.d(getTag(), locationInfo.getGeoFenceId() + " geofence add fail " + e.toString());
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });
    }


    @Override
    public void removeAllGeoFence(final OnTuyaGeoFenceStatusListener callback) {


        try {
            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            // Removing by PendingIntent drops every fence registered through getPendingIntent in
            // one request.
            geofencingClient.removeGeofences(getPendingIntent())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                            L.d(getTag(), "geofence remove all fail " + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Local ids are cleared before the callback, so fences added inside
                            // it are registered again.
                            clearLocalGeoFenceIds();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            L.d(getTag(), "geofence remove all success");
                        }
                    });
        } catch (Exception e) {
            callback.onFail(e);
        }

    }

    @Override
    public void removeGeoFence(final String geofenceId, final OnTuyaGeoFenceStatusListener callback) {
        try {

            if (geofencingClient == null) {
                geofencingClient = LocationServices.getGeofencingClient(context);
            }
            List<String> ids = new ArrayList<>();
            ids.add(geofenceId);
            geofencingClient.removeGeofences(ids)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (callback != null) {
                                callback.onFail(e);
                            }
                            L.d(getTag(), geofenceId + " geofence remove fail" + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The caller's onSuccess runs before the id leaves the local record,
                            // so inside that callback the id still counts as registered.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            removeGeoFenceByLocal(geofenceId);
                            L.d(getTag(), geofenceId + " geofence remove success");
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail(e);
            }
        }

    }

    public static String getTag() {
        return TAG;
    }

    private PendingIntent getPendingIntent() {
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent i = new Intent(context, GeoFenceReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT; later calls return the cached object, so add
        // and remove-all always refer to one intent.
        pendingIntent = PendingIntent.getBroadcast(context,
                0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


}
