/*
 * Keeps app-wide values as Java-serialized files in the app's external files directory: an alarm
 * queue, an activity list, and cloud tokens and resource maps stored under a caller-given key.
 * Each getter reads its file and keeps the result in a field, and each setter writes the given
 * object straight to the file, creating the directory first. Reads and writes share no locking,
 * and I/O and class-lookup failures are printed or ignored rather than thrown.
 */
package com.landalia.global;

import com.landalia.entity.CmdGetAWSTokenRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedList;

public class GlobalSerialValue {

    /**
     * The prefix ends with a separator, so names are appended directly; token and resource files
     * add their key after the base name, so aws_token with the key u1dev9 gives the file
     * aws_tokenu1dev9.
     */
    private static final String PATH = MyApp.app.getExternalFilesDir("") + File.separator;
    private static final String G_AWS_TOKEN = "aws_token";
    private static final String G_AWS_RESOURCE = "aws_resource";
    private static final String G_ALARM_QUEUE = "alarm_queue";
    private static final String G_ACTIVITY_LIST = "activity_list";

    /**
     * Created eagerly, so MyApp.app must already be set when this class is first loaded, because
     * PATH is computed at the same time.
     */
    private static GlobalSerialValue instance = new GlobalSerialValue();

    /**
     * These fields hold the last successful read of each file and are returned when a later read
     * fails.
     */
    private LinkedList<String> alarmQueue = new LinkedList<>();
    private CmdGetAWSTokenRes res = new CmdGetAWSTokenRes();
    private HashMap<String, String> awsRes = new HashMap<>();
    private LinkedList<HKFbMessagingService.ActivityInfo> activityList = new LinkedList<>();

    private GlobalSerialValue() {
    }

    public static GlobalSerialValue getInstance() {
        return instance;
    }

    /**
     * A null or empty stored list clears the held list and returns it; a missing file throws, is
     * caught, and the previously held queue comes back.
     */
    public LinkedList<String> getAlarmQueue() {
        try {
            File file = new File(PATH + G_ALARM_QUEUE);
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            LinkedList<String> res = (LinkedList<String>) ois.readObject();
            if (res == null || res.size() == 0) {
                alarmQueue.clear();
                return alarmQueue;
            }
            alarmQueue = res;
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return alarmQueue;
    }

    /**
     * Overwrites the whole file; the parameter hides the field, so the held queue changes only on
     * the next read.
     */
    public void setAlarmQueue(LinkedList<String> alarmQueue) {
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PATH + G_ALARM_QUEUE));
            out.writeObject(alarmQueue);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing file or null content gives a fresh empty response, not the held one; only a read
     * exception falls back to the last token read.
     */
    public CmdGetAWSTokenRes getAWSToken(String curId) {
        try {
            File file = new File(PATH + G_AWS_TOKEN + curId);
            if (!file.exists()) {
                return new CmdGetAWSTokenRes();
            }
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            CmdGetAWSTokenRes res = (CmdGetAWSTokenRes) ois.readObject();
            if (res == null) {
                return new CmdGetAWSTokenRes();
            }
            this.res = res;
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * One file per curId; removeAWSToken deletes the same file.
     */
    public void setAWSToken(CmdGetAWSTokenRes res,String curId){
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PATH + G_AWS_TOKEN + curId));
            out.writeObject(res);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * As with tokens, a missing file or null content gives a new empty map, and a failed read
     * returns the last map read.
     */
    public HashMap<String, String> getAWSResource(String key){
        try {
            File file = new File(PATH + G_AWS_RESOURCE + key);
            if(!file.exists()){
                return new HashMap<>();
            }
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
            HashMap<String, String> res = (HashMap<String, String>) ois.readObject();
            if(res==null){
                return new HashMap<>();
            }
            awsRes = res;
            ois.close();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return awsRes;
    }

    public void setAWSResource(HashMap<String, String> awsRes, String key){
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(PATH + G_AWS_RESOURCE + key));
            os.writeObject(awsRes);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like getAlarmQueue, except that read errors are dropped without being printed.
     */
    public LinkedList<HKFbMessagingService.ActivityInfo> getActivityList() {
        try {
            File file=new File(PATH+G_ACTIVITY_LIST);
            ObjectInputStream stream=new ObjectInputStream(new FileInputStream(file));
            LinkedList<HKFbMessagingService.ActivityInfo> activityInfos= (LinkedList<HKFbMessagingService.ActivityInfo>) stream.readObject();
            if(activityInfos==null||activityInfos.size()==0){
                activityList.clear();
                return activityList;
            }
            activityList=activityInfos;
            stream.close();
        } catch (IOException | ClassNotFoundException ignored) {

        }
        return activityList;
    }

    public void setActivityList(LinkedList<HKFbMessagingService.ActivityInfo> activityList) {
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(PATH + G_ACTIVITY_LIST));
            out.writeObject(activityList);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * After the file is deleted, the next getAWSToken with this id returns an empty response.
     */
    public void removeAWSToken(String curId){
        File file =new File(PATH+G_AWS_TOKEN+curId);
        if(file.exists()){
            file.delete();
        }
    }
}
