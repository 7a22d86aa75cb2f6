/*
 * Deletes files or whole directory trees through java.io.File. delete dispatches on type,
 * deleteDirectory removes children depth-first before the directory itself, and deleteSingleFile
 * removes one regular file. Each returns false for a missing path, the wrong type or a failed
 * delete. Work stops at the first failure, which can leave a tree partly removed.
 */
package com.vc.audio;

import android.util.Log;

import java.io.File;

public class deletefile {
    /**
     * 删除文件（支持：文件 or 文件夹）
     */
    public  boolean delete(String path) {
        //判断文件是否存在
        File file = new File(path);
        // A missing path returns false without logging.
        if (!file.exists()) {
            //不存在
            return false;
        }
        //判断文件类型
        if (file.isFile()) {
            Log.e("deletefile", "发现了文件，准备删除" + path);
            return deleteSingleFile(path);
        }
        // Anything that is not a regular file goes here, and deleteDirectory rechecks that it is a
        // directory.
        return deleteDirectory(path);
    }
    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public  boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        String dirr = dir;
        // Appends a trailing separator when it is absent.
        if (!dir.endsWith(File.separator)) {
            dirr = dir + File.separator;
        }
        File dirFile = new File(dirr);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory; in that case
        // only deleting the directory itself is tried.
        if (files == null || files.length <= 0) {
            //文件夹为空，直接删除
            if (dirFile.delete()) {
                return true;
            }
            return false;
        }
        // Recursion depth equals the nesting depth; entries that are neither a file nor a
        // directory leave flag unchanged, so the final delete may then fail.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                // Breaking here leaves the entries already deleted removed.
                if (!flag) break;
            }
            //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 删除单个文件
     *
     * @param path 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public  boolean deleteSingleFile(String path) {
        File file = new File(path);
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
