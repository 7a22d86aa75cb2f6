/*
 * Fetches temporary session credentials and downloads objects from Amazon S3 into local files,
 * reporting through the callback interfaces declared here. getToken caches credentials per model
 * key in GlobalSerialValue and otherwise fetches them through HKHttpClient; the token then feeds
 * syncS3Download, syncS3Media or syncS3Record. syncS3Download stores its job in instance fields
 * and calls download, which appends each object to one file. When download catches an error it
 * only records it, and the 10-second timerRunnable started by startTimer retries download,
 * resuming at the failed object and byte, until the retry budget runs out. syncS3Media reuses one
 * lazily built client in s3Client, while the other two paths build a fresh client on every call.
 */
package com.landalia.net;

import android.os.Handler;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.landalia.entity.CmdGetAWSToken;
import com.landalia.entity.CmdGetAWSTokenRes;
import com.landalia.global.GlobalSerialValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HKS3Client {
    public static final String BUCKET_NAME = "hfclips";
    public static final String BUCKET_NAME_US = "hfclipsus";

    /**
     * Indexed by the regionNum passed to syncS3Media, so that argument must be 0 to 7; index 2
     * (US_WEST_2) is also the one syncS3Media pairs with BUCKET_NAME_US and a separate endpoint.
     */
    public static final Region[] DEV_REGION = {
            Region.getRegion(Regions.EU_CENTRAL_1),
            Region.getRegion(Regions.EU_CENTRAL_1),
            Region.getRegion(Regions.US_WEST_2),
            Region.getRegion(Regions.EU_CENTRAL_1),
            Region.getRegion(Regions.CN_NORTH_1),
            Region.getRegion(Regions.EU_CENTRAL_1),
            Region.getRegion(Regions.EU_CENTRAL_1),
            Region.getRegion(Regions.EU_CENTRAL_1)};
    /**
     * 6 * 3600 * 1000 = 21,600,000 ms; getToken reuses a cached token only while its age is below
     * this.
     */
    private static final long EXPIRATION_TIME = 6 * 3600 * 1000; //AWS-token过期时间6h

    /**
     * Callers that go through getInstance share this one object, and with it the single set of
     * download job fields below.
     */
    private static HKS3Client instance;

    private AmazonS3ClientWrap s3Client;
    private String TAG = "HKS3Client";

    /**
     * 同步获取
     */
    public static synchronized HKS3Client getInstance() {
        if (instance == null) {
            instance = new HKS3Client();
        }
        return instance;
    }

    /**
     * onResponse gets either a cached or a freshly fetched token; onFailure gets network, HTTP
     * status and parse errors, all wrapped as IOException.
     */
    public interface Callback {
        void onFailure(IOException e);

        void onResponse(CmdGetAWSTokenRes awsToken);
    }

    public interface FileCallback {
        void onFailure(String error);

        void onResponse(File file);
    }

    /**
     * onProgress receives the running total of bytes written across all objects, not the size of a
     * single object.
     */
    public interface DownloadCallback {
        void onFailure(String error);

        void onSuccess(File file);

        void onProgress(int currentSize);
    }

    /**
     * onStartPlayback fires once the first entry's object is fully written; onResponse fires after
     * every entry is written.
     */
    public interface RecordCallback {
        void onFailure(String error);

        void onResponse(File file);

        void onStartPlayback(File file);
    }

    /**
     * The callback runs on the caller's thread for a cache hit and from inside HKHttpClient's
     * callback otherwise.
     */
    public void getToken(CmdGetAWSToken cmd, String model, final Callback callback) {
        final Callback resultCallback = callback;
        final String cacheKey = model;
        CmdGetAWSTokenRes cachToken = GlobalSerialValue.getInstance().getAWSToken(cacheKey);
        // A cached entry counts only if it has a session token and was stored less than 21,600,000
        // ms ago; at exactly that age it is fetched again.
        if (cachToken.getSessionToken() != null && System.currentTimeMillis() - cachToken.getLastTime() < EXPIRATION_TIME) { //缓存期内
            Log.e("HKS3Client", "==Use Cached Token==");
            resultCallback.onResponse(cachToken);
        } else {
            HKHttpClient.getInstance().asyncPost(cmd, CMD.URL_TOKEN, new HKHttpClient.HKCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    resultCallback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200){

                        final String jsonStr;
                        try {
                            jsonStr = response.body().string();
                            Log.e("HKS3Client", "token response received");
                            // Bodies of 30 characters or fewer are reported as a failure without
                            // any parsing.
                            if (jsonStr != null && jsonStr.length() > 30) {
                                JSONObject obj = new JSONObject(jsonStr);
                                // A missing field makes get throw JSONException, which reaches the
                                // callback wrapped in an IOException.
                                String sessionId = (String) obj.get("sessionId");
                                String sessionKey = (String) obj.get("sessionKey");
                                String sessionToken = (String) obj.get("sessionToken");

                                CmdGetAWSTokenRes token = new CmdGetAWSTokenRes();
                                token.setSessionId(sessionId);
                                token.setSessionKey(sessionKey);
                                token.setSessionToken(sessionToken);
                                // The expiry check in the cache branch compares against this fetch
                                // time.
                                token.setLastTime(System.currentTimeMillis());
                                GlobalSerialValue.getInstance().setAWSToken(token, cacheKey);
                                resultCallback.onResponse(token);
                            }else{
                                resultCallback.onFailure(new IOException("json not match"));
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                            resultCallback.onFailure(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onFailure(new IOException(e));
                        }
                    } else {
                        resultCallback.onFailure(new IOException("token request failed: " + response.code()));
                    }
                }
            });
        }
    }

    /**
     * Job state written by syncS3Download and read by download and timerRunnable; each new
     * syncS3Download call overwrites it.
     */
    CmdGetAWSTokenRes token;
    String regionName;
    ArrayList bucketNames;
    ArrayList objectKeys;
    ArrayList rangeStarts;
    ArrayList rangeEnds;
    String filePath;
    DownloadCallback downloadCallback;
    /**
     * Bytes written to filePath across all objects and retries; only syncS3Download resets it.
     */
    private int tempSize;
    /**
     * Consecutive timer retries that never got as far as opening an object; download zeroes it
     * each time an object opens.
     */
    private int logTimeTemp;
    /**
     * -1 for a new job; otherwise the index of the first object not yet fully written, so a retry
     * skips the objects before it.
     */
    private int logTemp;

    /**
     * Bytes of the current object already in the file; a retry rereads that object from its start
     * and drops this many bytes before appending.
     */
    int resumeOffset = 0;

    /**
     * Cleared by stopTimer; download checks it per object and per buffer, and reports success only
     * while it is still set.
     */
    private boolean isDownload;

    /**
     * new Handler() binds to the looper of the thread that constructs the instance, so
     * timerRunnable runs on that thread, and that thread needs a looper.
     */
    Handler handler = new Handler();

    private boolean isFailure = true;//出现异常时为false，默认为true

    /**
     * Name of the last exception type caught by download; it is passed to onFailure when the timer
     * gives up.
     */
    String errorMessage;

    /**
     * With s3Client cleared, the next syncS3Media call builds a new client from the token and
     * region it is given.
     */
    public void releaseTokenClient() {
        if (s3Client != null) {
            s3Client = null;
        }

    }

    /**
     * Each tick reschedules itself, so the timer keeps running until stopTimer.
     */
    public void startTimer() {

        handler.postDelayed(timerRunnable, 10000);//10s


    }

    public void stopTimer() {

        // Clearing isDownload makes a running download stop at its next buffer or object without
        // reporting success.
        handler.removeCallbacks(timerRunnable);
        isDownload=false;

    }

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps the ticks going whatever happens below.
            handler.postDelayed(timerRunnable, 10000);

            // Ticks with logTimeTemp from 0 to 10 may retry. If every retry fails before opening
            // an object, the count climbs to 11 after eleven retries, and the next tick with a
            // pending failure reports the job as failed.
            if (logTimeTemp <= 10) {
                // isFailure is false only after download caught an exception. Setting it true
                // before retrying means a retry that succeeds leaves no pending failure, and a
                // tick with nothing pending resets the count.
                if (!isFailure) {
                    isFailure = true;
                    download();
                    logTimeTemp++;

                } else {
                    logTimeTemp = 0;
                }
            }else{
                // Gives up: reports the last error, deletes the partial file and resets the flags,
                // while the timer itself keeps ticking.
                if(downloadCallback!=null){
                    downloadCallback.onFailure(errorMessage);

                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    isFailure=true;
                    logTimeTemp = 0;
                }
            }


            Log.i(TAG, "run: "+logTimeTemp+isFailure);


        }
    };

    /**
     * Each part i is read from bucket keys[i] with key tempKeys[i] and appended in order; every
     * array needs at least tempKeys.length entries. download runs synchronously on the calling
     * thread, and failures are left for timerRunnable rather than reported here.
     */
    public void syncS3Download(final CmdGetAWSTokenRes awsTokenRes, final String region, String[] keys, String[] tempKeys, long[] rangeStart, long[] rangeEnd, String filePath, DownloadCallback callback) {
        token = awsTokenRes;
        regionName = region;
        isDownload = true;
        bucketNames = new ArrayList();
        objectKeys = new ArrayList();
        rangeStarts = new ArrayList();
        rangeEnds = new ArrayList();
        for (int i = 0; i < tempKeys.length; i++) {
            bucketNames.add(keys[i]);
            objectKeys.add(tempKeys[i]);

            rangeStarts.add(rangeStart[i]);
            rangeEnds.add(rangeEnd[i]);
        }


        this.filePath = filePath;
        // download appends, so leftover bytes from an earlier file would otherwise come before the
        // new parts.
        new File(filePath).delete();
        downloadCallback = callback;
        tempSize = 0;
        logTimeTemp = 0;
        // -1 makes download start from the first object.
        logTemp = -1;
        resumeOffset = 0;

        download();


    }

    /**
     * Builds a client from the stored token on each call and appends every object not yet
     * finished. On an exception it records isFailure and errorMessage and keeps logTemp and
     * resumeOffset, so the next call resumes where this one stopped.
     */
    public void download(){


        ClientConfiguration conf = new ClientConfiguration();
        conf.setProtocol(Protocol.HTTPS);
        BasicSessionCredentials credentials = new BasicSessionCredentials(token.getSessionId(), token.getSessionKey(), token.getSessionToken());
        AmazonS3ClientWrap tokenS3 = new AmazonS3ClientWrap(credentials, conf);
        tokenS3.setRegion(Region.getRegion(Regions.fromName(regionName)));
        // US_WEST_2 is sent to a fixed endpoint instead of the one derived from the region;
        // syncS3Media and syncS3Record do the same.
        if (Regions.fromName(regionName) == Regions.US_WEST_2) {
            tokenS3.setEndpoint("s3-us-west-1.amazonaws.com");
        }
        try {
            File downloadFile = new File(filePath);
            if (!downloadFile.exists()) {
                downloadFile.createNewFile();
            }
            // Append mode keeps the bytes earlier attempts wrote, which the resume logic depends
            // on.
            FileOutputStream outputStream = new FileOutputStream(downloadFile, true);
            int read;
            int totalRead = 0;

            byte[] buffer = new byte[128 * 1024];
            for (int count = 0; count < objectKeys.size(); count++) {

                if (isDownload == true) { //连续调用时，上次未完成的线程不再继续。
                    // Objects with an index below logTemp are already complete; for example,
                    // logTemp 2 skips parts 0 and 1 and starts at part 2.
                    if (logTemp == -1 || count >= logTemp) {//新命令时，从头开始下载；出错后，从断开点继续下载
                        Log.e(TAG, "getObject " + bucketNames.get(count) + ":::" + objectKeys.get(count) + "LENGTH:" + objectKeys.size());

                        // Entries with a null or empty bucket or key are skipped without an error.
                        if (bucketNames.get(count) != null && !"".equals(bucketNames.get(count))) {
                            if (objectKeys.get(count) != null && !"".equals(objectKeys.get(count))) {
                                S3Object object = tokenS3.getObject((String) bucketNames.get(count), (String) objectKeys.get(count));


                                S3ObjectInputStream s3ObjectInputStream = object.getObjectContent();
                                // Opening an object counts as progress, so the timer's retry count
                                // starts over.
                                logTimeTemp = 0;

                                totalRead = 0;

                                while ((read = s3ObjectInputStream.read(buffer)) > 0 && isDownload == true) {
                                    totalRead += read;
                                    // Example with resumeOffset 300 and reads of 200 bytes: the
                                    // first read brings totalRead to 200 and writes nothing. The
                                    // second brings it to 400, so skip = 200 - 100 = 100, buffer
                                    // bytes 100 to 199 are written and resumeOffset becomes 400.
                                    // Later reads have skip 0, and on a fresh object every read is
                                    // written whole.
                                    if (totalRead >= resumeOffset) { //从原始断开点续传
                                        int skip = read - (totalRead - resumeOffset);
                                        outputStream.write(buffer, skip, read - skip);
                                        tempSize += read - skip;
                                        resumeOffset += read - skip;
                                    }

                                    // Called after every read, including reads that write nothing
                                    // while catching up.
                                    downloadCallback.onProgress(tempSize);
                                }

                                // Marks this object done so a later failure resumes at the next
                                // one; that next object starts empty, hence resumeOffset goes back
                                // to 0.
                                logTemp = count+1;//出错后，下一次开始的位置


                                resumeOffset = 0;
                                s3ObjectInputStream.close();
                                outputStream.flush();
                            }


                        }
                    }
                }


            }


            outputStream.close();
            // A stopped job still closes the file but does not report success.
            if (isDownload == true) {
                downloadCallback.onSuccess(downloadFile);

            }

        } catch (AmazonServiceException ase) {
            // The failure is only recorded; on its next tick timerRunnable sees isFailure false
            // and retries.
            isFailure = false;
            errorMessage = "AmazonServiceException";
            Log.e("AmazonServiceException", ase.getMessage() + "AmazonServiceException");

        } catch (FileNotFoundException e) {
            isFailure = false;
            errorMessage = "FileNotFoundException";
            Log.e("FileNotFoundException", e.getMessage() + "FileNotFoundException");

        } catch (IOException e) {
            isFailure = false;
            errorMessage = "IOException";
            Log.e("IOException", e.getMessage() + "IOException");

        } catch (AmazonClientException ace) {
            isFailure = false;
            errorMessage = "AmazonClientException";
            Log.e("AmazonClientException", ace.getMessage() + "AmazonClientException");

        }

    }

    /**
     * 同步s3下载
     */
    public void syncS3Media(String key, String filePath, CmdGetAWSTokenRes token, int regionNum, FileCallback callback) {
        // Token and regionNum shape the client only on the first call after construction or
        // releaseTokenClient; later calls reuse that client's credentials and region, though the
        // bucket is still chosen from regionNum on each call.
        if (s3Client == null) {
            BasicSessionCredentials credentials = new BasicSessionCredentials(
                    token.getSessionId(),
                    token.getSessionKey(),
                    token.getSessionToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setProtocol(Protocol.HTTPS);
            s3Client = new AmazonS3ClientWrap(credentials, conf);
            // A regionNum outside 0 to 7 throws ArrayIndexOutOfBoundsException here, before the
            // try block, so callback is not called.
            Region region = DEV_REGION[regionNum];
            s3Client.setRegion(region);
            //美西使用单独的endpoint
            if (regionNum == 2) {
                s3Client.setEndpoint("s3-us-west-1.amazonaws.com");
            }

        }

        try {

            S3ObjectInputStream s3ObjectInputStream;
            // regionNum 2 reads from BUCKET_NAME_US and any other index from BUCKET_NAME.
            if (regionNum == 2) {
                S3Object object = s3Client.getObject(BUCKET_NAME_US, key);
                s3ObjectInputStream = object.getObjectContent();
            } else {
                S3Object object = s3Client.getObject(BUCKET_NAME, key);
                s3ObjectInputStream = object.getObjectContent();
            }
            File downloadFile = new File(filePath);
            // Without append mode, any existing file at filePath is truncated.
            FileOutputStream outputStream = new FileOutputStream(downloadFile);
            int read;
            byte[] buffer = new byte[128 * 1024];
            while ((read = s3ObjectInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
                Log.e("tag", "HKS3Client write data size " + read);
            }
            s3ObjectInputStream.close();
            outputStream.flush();
            outputStream.close();

            callback.onResponse(downloadFile);
        } catch (AmazonServiceException ase) {
            // Each error path passes only a message string to callback; the file written so far is
            // left in place.
            callback.onFailure(ase.getErrorMessage());
            Log.e("AmazonServiceException", ase.getMessage() + ": " + key);

        } catch (FileNotFoundException e) {
            callback.onFailure(e.getMessage());
            Log.e("FileNotFoundException", e.getMessage() + ": " + key);
        } catch (IOException e) {
            callback.onFailure(e.getMessage());
            Log.e("IOException", e.getMessage() + "IOException");
        } catch (AmazonClientException ace) {
            callback.onFailure(ace.getMessage());
            Log.e("AmazonClientException", ace.getMessage() + "AmazonClientException");
        }
    }

    /**
     * Runs on the calling thread with no resume or retry: keyList[i] is the bucket and
     * tempKeyList[i] the key, and the first error ends the loop and goes to onFailure. region must
     * be a name Regions.fromName accepts.
     */
    public void syncS3Record(CmdGetAWSTokenRes awsTokenRes, String region, String[] keyList, String[] tempKeyList, long[] rangeStart, long[] rangeEnd, String filePath, RecordCallback callback) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setProtocol(Protocol.HTTPS);
        BasicSessionCredentials credentials = new BasicSessionCredentials(awsTokenRes.getSessionId(), awsTokenRes.getSessionKey(), awsTokenRes.getSessionToken());
        AmazonS3ClientWrap tokenS3 = new AmazonS3ClientWrap(credentials, conf);
        tokenS3.setRegion(Region.getRegion(Regions.fromName(region)));
        if (Regions.fromName(region) == Regions.US_WEST_2) {
            tokenS3.setEndpoint("s3-us-west-1.amazonaws.com");
        }
        try {
            File tempFile = new File(filePath);
            // Deleting and recreating leaves an empty file, so the append-mode stream below writes
            // from the start.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(tempFile, true);
            int read;
            byte[] buffer = new byte[128 * 1024];
            for (int i = 0; i < tempKeyList.length; i++) {
                if (keyList[i] != null && !"".equals(keyList[i])) {
                    if (tempKeyList[i] != null && !"".equals(tempKeyList[i])) {
                        S3Object object = tokenS3.getObject(keyList[i], tempKeyList[i]);
                        S3ObjectInputStream s3ObjectInputStream = object.getObjectContent();

                        while ((read = s3ObjectInputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, read);
                        }
                        s3ObjectInputStream.close();
                        outputStream.flush();
                        // Lets a caller start with the partial file while later parts are still
                        // being appended; if part 0 is skipped for a null or empty name, this
                        // never fires.
                        if (i == 0) {
                            callback.onStartPlayback(tempFile);
                        }
                    }

                }
            }
            outputStream.close();
            callback.onResponse(tempFile);
        } catch (AmazonServiceException ase) {
            callback.onFailure(ase.getErrorMessage());
            Log.e("AmazonServiceException", ase.getMessage() + "AmazonServiceException");
        } catch (FileNotFoundException e) {
            callback.onFailure(e.getMessage());
            Log.e("FileNotFoundException", e.getMessage() + "FileNotFoundException");
        } catch (IOException e) {
            callback.onFailure(e.getMessage());
            Log.e("IOException", e.getMessage() + "IOException");
        } catch (AmazonClientException ace) {
            callback.onFailure(ace.getMessage());
            Log.e("AmazonClientException", ace.getMessage() + "AmazonClientException");
        }
    }

    /**
     * Joins the parts with slashes, for example ("eu-central-1", "b", "x") gives
     * "eu-central-1/b/x"; a null part appears as the text null.
     */
    public static String resName(String region, String bucket, String tempName) {
        return String.format("%s/%s/%s", region, bucket, tempName);
    }

}
