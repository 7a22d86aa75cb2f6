/*
 * Robolectric tests of DataManager's static SQLite access: alarm messages, order records, per-user
 * activities, and lookups that find nothing. Rows are written through DataManager and read back
 * through DataManager itself or through the table classes OrderRecordDB and ActivitiesDB, opened
 * on the same database file.
 */
package com.landalia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.global.MyApp;

import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.landalia.entity.Activities;
import com.landalia.entity.OrderRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private final Context context = MyApp.app;

    /**
     * The file is opened by DataManager's own database name and read-write, so the table classes
     * see the rows DataManager wrote.
     */
    private SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DataManager.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private static DeviceAlarmMessage message(String uuid, long msgId) {
        DeviceAlarmMessage message = new DeviceAlarmMessage();
        message.setDeviceUuid(uuid);
        message.setMsgID(msgId);
        // The two image names are kept as one comma-separated string and come back unchanged.
        message.setImgUrl("a.jpg,b.jpg");
        message.setCreateDate("2026-12-13 10:00:00");
        return message;
    }

    @Test
    public void alarmMessagesAreFoundByDeviceAndDeleted() {
        DataManager.insertAlarmMessage(context, message("cam-1", 11));
        DataManager.insertAlarmMessage(context, message("cam-1", 12));
        // Two messages for cam-1 and one for cam-2, so each delete below can be told apart from
        // the other.
        DataManager.insertAlarmMessage(context, message("cam-2", 21));

        List<DeviceAlarmMessage> found = DataManager.findAlarmMsgByDeviceUUID(context, "cam-1");
        assertEquals(2, found.size());
        assertEquals("cam-1", found.get(0).getDeviceUuid());
        assertEquals("a.jpg,b.jpg", found.get(0).getImgUrl());

        DataManager.deleteAlarmMsgByMsgID(context, 12L);
        assertEquals(1, DataManager.findAlarmMsgByDeviceUUID(context, "cam-1").size());
        // Deleting by device removes every cam-1 message left while cam-2's stays.
        DataManager.deleteAlarmMsgByDeviceUUID(context, "cam-1");
        assertTrue(DataManager.findAlarmMsgByDeviceUUID(context, "cam-1").isEmpty());
        assertEquals(1, DataManager.findAlarmMsgByDeviceUUID(context, "cam-2").size());
    }

    @Test
    public void orderIsSavedLocallyThenMarkedSent() {
        OrderRecord record = new OrderRecord();
        record.setOrderState(1);
        record.setDeviceId("ABC-123456-ABCDE");
        record.setAccount("user@example.com");
        record.setProductId("30day_cloudrecording_1month");
        record.setPurchaseToken("token-1");
        DataManager.insertOrder(context, record);

        OrderRecordDB orders = new OrderRecordDB(database());
        assertEquals("token-1", orders.findByOrderState(1).get(0).getPurchaseToken());
        // The order is matched by its purchase token and moved from state 1 to 2, so it leaves the
        // state-1 query.
        DataManager.updateOrder(context, 2, "token-1");
        assertTrue(orders.findByOrderState(1).isEmpty());
        assertEquals("30day_cloudrecording_1month", orders.findByOrderState(2).get(0).getProductId());
    }

    @Test
    public void activitiesAreKeptPerUser() {
        Activities activities = new Activities();
        activities.setActivity_id("7");
        activities.setActivity_name("spring");
        activities.setActivity_level(1);
        DataManager.insertActivities(context, activities, "user@example.com");

        ActivitiesDB table = new ActivitiesDB(database());
        assertEquals("spring", table.findActivitiesByUser("user@example.com").get(0).getActivity_name());
        // Rows are keyed by user, so another account finds none.
        assertTrue(table.findActivitiesByUser("other@example.com").isEmpty());
    }

    @Test
    public void unknownCameraAndNoMasksForAnAccount() {
        assertEquals(null, DataManager.findContactByActiveUserAndContactId(context, "user@example.com", "ABC-123456-ABCDE"));
        // An unknown contact comes back as null, while the masks come back as an empty list.
        assertTrue(DataManager.findAlarmMaskByActiveUser(context, "user@example.com").isEmpty());
    }
}
