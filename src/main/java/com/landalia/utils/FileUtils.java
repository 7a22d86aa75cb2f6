/*
 * Builds storage paths for screenshots, cover images, recordings and logs, creates the folders
 * they need, and copies or writes files there. Most path builders use the app's private files
 * directory when external storage is unmounted and removable, and the app-specific external files
 * directory otherwise. They then create the target folder and an empty ".nomedia" file before
 * returning the path. initPath makes the same choice through the negated condition. createFile
 * makes the parent folders and an empty file, and copyFile and createSendFailedLog call it before
 * they open their output streams.
 */
package com.landalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	public static final String TAG = "FileUtils";

	/**
	 * Copies in 1024-byte chunks and returns false if the source is missing or any exception is
	 * thrown. createFile runs before the existence check, so an empty destination file can exist
	 * even when this returns false.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		try {
			File f = new File(oldPath);
			createFile(newPath);
			if (f.exists()) {
				InputStream is = new FileInputStream(oldPath);
				FileOutputStream fos = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				int length = 0;
				// read returns -1 at end of stream, and only the first `length` bytes of the
				// buffer are written, so a short last read copies no stale bytes.
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
				}
				is.close();
				fos.close();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Overwrites "send_failed_log" under the external files root with the value from
	 * Utils.getLocalIpAddress. ObjectOutputStream writes its stream header first, and writeChars
	 * stores each char as two bytes, so the file is not plain text.
	 */
	public static void createSendFailedLog(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, so the method does
		// nothing in that case.
		if (context.getExternalFilesDir("") == null) {
			return;
		}
		String path = context.getExternalFilesDir("").getPath() + File.separator + "send_failed_log";

		createFile(path);

		try {
			String ip = Utils.getLocalIpAddress(context);
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(path));
			os.writeChars(ip);
			os.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true only if the ".nomedia" file under initPath's tempHead folder exists and was
	 * last modified at least 30 days ago (2,592,000 seconds). For example, 31 days gives a diff of
	 * 2,678,400, which returns true.
	 */
	public static boolean diffLicenseCreateTime() {
		String path = initPath() + File.separator + "tempHead" + File.separator + ".nomedia";
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}

		long diff = System.currentTimeMillis() - file.lastModified();
		// Integer division truncates to whole seconds.
		diff = diff / 1000;
		Log.e(TAG, "diff time : " + diff);
		if (diff >= 30 * 24 * 60 * 60) {
			return true;
		}
		return false;
	}

	/**
	 * Only formats the string and creates nothing; ("clips", "d1", "v") gives "clips/d1/v.avx".
	 */
	public static String buildCloudShortAV(String directory, String date, String fileName) {
		return String.format("%s/%s/%s.avx", directory, date, fileName);
	}

	public static String buildCloudShortAVCover(String directory, String date, String fileName) {
		return String.format("%s/%s/%s.jpg", directory, date, fileName);
	}

	/**
	 * Returns "<root>/screenshot/tempHead/<NpcCommon.mThreeNum>/<fileName>.jpg". It creates the
	 * folder and its .nomedia file, but not the jpg itself.
	 */
	public static String buildCameraCoverPath(String fileName) {

		String screenPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			path = MyApp.app.getFilesDir().getPath() + File.separator + "screenshot" + File.separator + "tempHead"
					+ File.separator + NpcCommon.mThreeNum;
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "screenshot" + File.separator
					+ "tempHead" + File.separator + NpcCommon.mThreeNum;
		}

		screenPath = path;

		File dir = new File(path);
		if (!dir.exists()) {
			// mkdirs also creates screenshot and tempHead if they are missing, as in
			// buildShortAVCover.
			dir.mkdirs();
		}

		// The media scanner skips folders holding .nomedia, which keeps these images out of
		// gallery listings. Creation errors are only printed.
		path = screenPath + File.separator + ".nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return screenPath + File.separator + fileName + ".jpg";
	}

	/**
	 * Produces the same path, folders and .nomedia file as buildCameraCoverPath; adding the empty
	 * string changes nothing.
	 */
	public static String buildShortAVCover(String fileName) {


		String screenPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			path = MyApp.app.getFilesDir().getPath() + File.separator + "screenshot" + File.separator + "tempHead"
					+ File.separator + "" + NpcCommon.mThreeNum;
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "screenshot" + File.separator
					+ "tempHead" + File.separator + "" + NpcCommon.mThreeNum;
		}

		screenPath = path;

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		path = screenPath + "/.nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return screenPath + File.separator + fileName + ".jpg";
	}

	/**
	 * Unlike buildMP4RecordFile, this creates no folder and adds no ".mp4"; fileName "x" gives
	 * initPath() + "/hikam_record/hk_camera_x".
	 */
	public static String buildRecordPath(String fileName) {
		return initPath() + File.separator + "hikam_record" + File.separator + "hk_camera_" + fileName;
	}

	/**
	 * Returns the hikam_record directory itself with no trailing separator. mkdir creates only
	 * that last level, so the root must already exist.
	 */
	public static String buildTuyaMP4RecordFile() {


		String recordPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {

			path = MyApp.app.getFilesDir().getPath() + File.separator + "hikam_record";
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "hikam_record";
		}

		recordPath = path;

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}

		path = recordPath + "/.nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return recordPath;
	}

	/**
	 * Returns "<root>/hikam_record/hk_camera_<fileName>.mp4" after preparing the folder and its
	 * .nomedia file as buildTuyaMP4RecordFile does.
	 */
	public static String buildMP4RecordFile(String fileName) {


		String recordPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {

			path = MyApp.app.getFilesDir().getPath() + File.separator + "hikam_record";
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "hikam_record";
		}

		recordPath = path;

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}

		path = recordPath + "/.nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return recordPath + File.separator + "hk_camera_" + fileName + ".mp4";
	}

	/**
	 * Names the jpg with a 17-digit timestamp down to the millisecond, so two calls in the same
	 * millisecond return the same path.
	 */
	public static String buildScreenshotPath() {

		Date date = new Date();
		// A new SimpleDateFormat is made on each call because instances are not thread-safe.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeName = simpleDateFormat.format(date);


		String screenPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			path = MyApp.app.getFilesDir().getPath() + File.separator + "screenshot";
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "screenshot";
		}

		screenPath = path;


		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}

		path = screenPath + "/.nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return screenPath + File.separator + timeName + ".jpg";
	}

	/**
	 * Returns the screenshot directory ending in "/", leaving the caller to append a file name.
	 */
	public static String buildTuyaScreenshotPath() {

		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeName = simpleDateFormat.format(date);


		String screenPath;
		String path;
		// 外部存储状态是是否有sdcard
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.isExternalStorageRemovable()) {
			path = MyApp.app.getFilesDir().getPath() + File.separator + "screenshot";
		} else {
			path = MyApp.app.getExternalFilesDir(null).getPath() + File.separator + "screenshot";
		}

		screenPath = path;

		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}

		path = screenPath + "/.nomedia";
		dir = new File(path);

		if (!dir.exists()) {
			try {
				dir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return screenPath + "/";
	}

	/**
	 * Scales the decoded drawable to exactly 180x64 pixels regardless of aspect ratio and
	 * overwrites savePath. Parent folders are not created, and IO errors are only printed.
	 */
	public static void saveDrawableById(Context context, int drawableId, String savePath, Bitmap.CompressFormat format) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		bitmap = Bitmap.createScaledBitmap(bitmap, 180, 64, true);

		File f = new File(savePath);
		try {
			FileOutputStream fos = new FileOutputStream(f);
			// A quality of 100 is the maximum for lossy formats; PNG ignores it.
			bitmap.compress(format, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Points into the top level of the public DCIM folder with no separator after "hikam"; date
	 * "_1" gives ".../DCIM/hikam_1.mp4".
	 */
	public static String buildShortAVSharedFile(String date) {
		return Environment.getExternalStorageDirectory() + File.separator + "DCIM" + "/" + "hikam" + date + ".mp4";
	}

	/**
	 * Does nothing if the path already exists, even when it is a directory.
	 */
	public static void createFile(String path) {
		File file = new File(path);

		if (!file.exists()) {
			// mkdirs returns false when the parents already exist, so the log line appears only
			// when folders are actually created.
			if (file.getParentFile().mkdirs()) {
				Log.e(TAG, "CREATE FILE_DIR : " + file.getParentFile().getPath());
			}

			try {
				if (file.createNewFile()) {
					Log.e(TAG, "CREATE FILE : " + file.getPath());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * isDirectory is false for a missing path or a plain file; mkdirs fails quietly on a plain
	 * file.
	 */
	public static void createAppExternalRoot() {
		File file = new File(initPath() + File.separator + "hikam");
		if (!file.isDirectory()) {
			file.mkdirs();
		}
	}

	/**
	 * Returns the root with a trailing separator, or "" when the external files directory is null;
	 * in that case it does not fall back to internal storage.
	 */
	public static String initPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {

			return MyApp.app.getExternalFilesDir(null) != null ? MyApp.app.getExternalFilesDir(null).getPath() + File.separator : "";
		}
		return MyApp.app.getFilesDir().getPath() + File.separator;
	}
}
