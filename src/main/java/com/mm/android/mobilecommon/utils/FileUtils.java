/*
 * Deletes, creates, copies and searches files and folders through java.io.File.
 */
package com.mm.android.mobilecommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Files and folders on the phone's storage.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; a folder or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDir(String path) {
        // A null path gives false.
        return path != null && deleteTree(new File(path));
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void clearDirectory(String path) {
        // When the path is not a readable folder, listFiles returns null and nothing is deleted.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
    }

    /**
     * Children are deleted first, because File.delete fails on a folder that is not empty.
     * Failures below are not reported, but they leave the folder in place, so the final delete
     * then returns false.
     */
    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }

    /** Makes the folder (under the parent when one is given) with its parents. */
    public static boolean createDirs(String parent, String path) {
        File dir = parent == null ? new File(path) : new File(parent, path);
        // A folder that already exists counts as success, without calling mkdirs.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Copies a file; returns the bytes copied. */
    public static long copyFile(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if it fails, the FileOutputStream below throws
            // instead.
            dir.mkdirs();
        }
        long total = 0;
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            } finally {
                // The output is closed before the input, and each is closed even when a read or
                // write throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return total;
    }

    /** Adds the paths of the files under the folder whose names end with the suffix. */
    public static void findFiles(String dirPath, List<String> found, String suffix) {
        // Searches subfolders at any depth. A null suffix takes every file. The match is
        // case-sensitive: ".mp4" matches "a.mp4" but not "a.MP4".
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                findFiles(child.getPath(), found, suffix);
            } else if (suffix == null || child.getName().endsWith(suffix)) {
                found.add(child.getAbsolutePath());
            }
        }
    }
}
