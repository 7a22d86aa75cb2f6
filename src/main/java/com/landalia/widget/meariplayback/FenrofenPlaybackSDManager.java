/*
 * Fetches recording data from FenrofenUser's current device controller and reports each outcome as
 * an app-wide broadcast instead of a return value. getDayOfMonth asks which days of a month have
 * recordings, getVideoRecordByDay asks for one day's recording times, and searchIndex picks which
 * to run from an index using today's date. Both queries connect first when needed and call
 * themselves again after a successful connect or a failed query. The shared failed_count limits
 * those retries, so callers reset it before a new lookup, as searchIndex does.
 */
package com.landalia.widget.meariplayback;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IPlaybackDaysCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class FenrofenPlaybackSDManager {

    /**
     * Eagerly created single instance; the private constructor keeps it the only one, so every
     * caller shares failed_count.
     */
    private static FenrofenPlaybackSDManager fenrofenPlaybackSDManager =new FenrofenPlaybackSDManager();
    /**
     * Shared by both queries: each call adds one, a successful query sets it to zero, and a failed
     * query stops retrying once it has reached 5.
     */
    int failed_count=0;

    private FenrofenPlaybackSDManager(){

    }


    public  static FenrofenPlaybackSDManager getInstance(){
        return fenrofenPlaybackSDManager;
    }

    /**
     * Broadcasts state 1 with the day list in "arrayList" on success, or state -1 when connecting
     * fails or retries run out; year and month travel with every broadcast. From a count of 0,
     * failing calls 1 to 4 each retry and the failing fifth call (count 5) broadcasts -1, so five
     * attempts are made.
     */
    public void getDayOfMonth(final int year, final int month){
        failed_count++;
        final FenrofenDeviceController controller=FenrofenUser.getInstance().getController();
        // When not connected the query is deferred until the connection succeeds; a failed
        // connection ends the attempt with a state -1 broadcast.
        if(!controller.isConnected()){
            controller.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String s) {
                    // The controller is stored back before the method re-enters and checks the
                    // connection again.
                    FenrofenUser.getInstance().setController(controller);
                    getDayOfMonth(year,month);
                }

                @Override
                public void onFailed(String s) {
                    Intent intent=new Intent();
                    intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_DAYS_IN_MONTH");
                    intent.putExtra("state",-1);
                    intent.putExtra("year",year);
                    intent.putExtra("month",month);
                    MyApp.app.sendBroadcast(intent);
                }
            });
        }else {

            // The fixed 2000 ms pause and the query run on a new thread, not the caller's.
            new Thread() {
                public void run() {
                    Utils.sleepThread(2000);
                    controller.getPlaybackVideoDaysInMonth(year, month, 0, new IPlaybackDaysCallback() {
                        @Override
                        public void onFailed(String s) {
                            if(failed_count>=5){
                                Intent intent=new Intent();
                                intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_DAYS_IN_MONTH");
                                intent.putExtra("state",-1);//获取月份下的有视频天数失败
                                intent.putExtra("year",year);
                                intent.putExtra("month",month);
                                MyApp.app.sendBroadcast(intent);
                            }else {
                                // Re-entering adds one to failed_count, which is what ends the
                                // retries.
                                getDayOfMonth(year,month);
                            }

                        }

                        @Override
                        public void onSuccess(ArrayList<Integer> arrayList) {
                            failed_count=0;
                            Intent intent=new Intent();
                            intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_DAYS_IN_MONTH");
                            intent.putIntegerArrayListExtra("arrayList", arrayList);
                            intent.putExtra("state",1);
                            intent.putExtra("year",year);
                            intent.putExtra("month",month);
                            MyApp.app.sendBroadcast(intent);
                        }


                    });
                }
            }.start();
        }
    }




    /**
     * Same connect, pause and retry flow as getDayOfMonth; success carries the SDK string in
     * "videoTimeRecord" with year, month and day, while failure broadcasts carry only state -1 and
     * no date.
     */
    public void getVideoRecordByDay(final int year, final int month, final int day) {
        failed_count++;
        final FenrofenDeviceController controller=FenrofenUser.getInstance().getController();
        if(!controller.isConnected()){
            controller.startConnect(new FenrofenDeviceListener() {
                @Override
                public void onSuccess(String s) {
                    FenrofenUser.getInstance().setController(controller);
                    getVideoRecordByDay(year,month,day);
                }

                @Override
                public void onFailed(String s) {
                    Intent intent=new Intent();
                    intent.putExtra("state",-1);
                    intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
                    MyApp.app.sendBroadcast(intent);
                }
            });
        }else {

            new Thread() {
                public void run() {
                    Utils.sleepThread(2000);
                    controller.getPlaybackVideoTimesInDay(year, month, day, 0, new FenrofenDeviceListener() {
                        @Override
                        public void onSuccess(String s) {
                            failed_count=0;
                            Intent intent=new Intent();
                            intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
                            intent.putExtra("videoTimeRecord", s);
                            intent.putExtra("year",year);
                            intent.putExtra("state",1);
                            intent.putExtra("month",month);
                            intent.putExtra("day",day);
                            MyApp.app.sendBroadcast(intent);
                        }

                        @Override
                        public void onFailed(String s) {
                            if(failed_count>=5){
                                Intent intent=new Intent();
                                intent.putExtra("state",-1);
                                intent.setAction("com.hikam.pro.FENROFEN_GET_PLAYBACK_VIDEO_RECORD");
                                MyApp.app.sendBroadcast(intent);
                            }else {
                                getVideoRecordByDay(year, month, day);
                            }
                        }


                    });
                }
            }.start();
        }
    }


    /**
     * Index 0 queries the current month, 1 today, 3 today and the two days before; any other
     * index, including 2, does nothing. Calendar.MONTH is zero-based, so January's 0 is sent as 1.
     */
    public void searchIndex(int selectIndex){
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        final int day= Calendar.getInstance().get(Calendar.DAY_OF_MONTH) ;
        switch (selectIndex) {
            case 0:
                failed_count=0;
                getDayOfMonth(year, month);
                break;
            case 1:
                failed_count=0;
                getVideoRecordByDay(year, month,day);
                break;

            case 3:
                // Starts three lookups back to back without waiting for any. Subtracting through
                // Calendar crosses month and year edges: i = 1 on 1 March gives the last day of
                // February.
                for (int i=0;i<3;i++){
                    Calendar todayDate = Calendar.getInstance();
                    todayDate.add(Calendar.DATE, -i);
                    int   pastYear =todayDate.get(Calendar.YEAR);
                    int   pastMonth =todayDate.get(Calendar.MONTH)+1;
                    int  pastDay=todayDate.get(Calendar.DAY_OF_MONTH);
                    failed_count=0;
                    getVideoRecordByDay(pastYear,pastMonth,pastDay);

                }
                break;
            default:
                break;

        }

    }




}
