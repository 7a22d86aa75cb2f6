/*
 * Makes sure two folders under FileUtils.initPath exist: hikam_shortav and hikam_record. Inside
 * each, a directory named "test.jpg" acts as a marker.
 */
package com.landalia.activity;

import com.landalia.utils.FileUtils;

import java.io.File;

class PathInitThread extends Thread {
    @Override
    public void run() {
        String path = FileUtils.initPath() + "hikam_shortav/";
        File file = new File(path);

        String videoPath = FileUtils.initPath() + "hikam_record/";//视频录像根目录
        File videoFile = new File(videoPath);

        File file2 = new File(path + "test.jpg");
        // A folder without its marker is deleted and recreated, then the marker is added. A
        // missing folder gets both.
        if (file.exists()) {
            if (!file2.exists()) {
                file.delete();
                file.mkdirs();
                file2.mkdir();
            }
        } else {
            file.mkdirs();
            file2.mkdir();
        }


        File file3 = new File(videoPath + "test.jpg");
        if (videoFile.exists()) {
            if (!file3.exists()) {
                videoFile.delete();
                videoFile.mkdirs();
                file3.mkdir();
            }
        } else {
            videoFile.mkdirs();
            file3.mkdir();
        }
    }
}
