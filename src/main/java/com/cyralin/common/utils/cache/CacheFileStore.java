/*
 * Stores Java-serialized objects in files and reads them back. The private file() resolves dir and
 * name to a File, writeCache and readCache do the serializing, and most other public methods are
 * second names or argument orders for those two. saveFile copies a local file into the public
 * Pictures folder instead. The private close helper shuts any stream and ignores close errors, so
 * no cleanup failure hides the main result.
 */
package com.cyralin.common.utils.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Object cache in files: an object is serialized to dir/name under the app's files dir (dir may also
 * be an absolute path). Reads give null when nothing was stored or it cannot be read.
 */
public class CacheFileStore {

    private static File file(Context context, String dir, String name) {
        // A dir starting with "/" is used as it is; otherwise dir "cache" with name "news"
        // resolves to filesDir/cache/news.
        File folder = dir.startsWith("/") ? new File(dir) : new File(context.getFilesDir(), dir);
        return new File(folder, name);
    }

    public static void writeCache(Context context, String dir, String name, Object value) {
        File f = file(context, dir, name);
        // Parent folders are created first, so writing to a new dir does not fail with
        // FileNotFoundException.
        f.getParentFile().mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public static Object readCache(Context context, String dir, String name) {
        File f = file(context, dir, name);
        if (!f.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        // The file stream is kept apart because, if the ObjectInputStream constructor throws, in
        // stays null and only fin can still be closed.
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(f);
            in = new ObjectInputStream(fin);
            return in.readObject();
        } catch (Exception e) {
            // A corrupt file, an unknown class or any other read error gives null, the same as a
            // missing file.
            return null;
        } finally {
            close(in);
            close(fin);
        }
    }

    public static void clearCache(Context context, String dir, String name) {
        // The result of delete is ignored, so clearing a missing file does nothing.
        file(context, dir, name).delete();
    }

    public static void cacheValue(Context context, String dir, String name, Object value) {
        writeCache(context, dir, name, value);
    }

    public static void putObject(Context context, String dir, String name, Object value) {
        writeCache(context, dir, name, value);
    }

    public static void write(Context context, String dir, String name, Object value) {
        writeCache(context, dir, name, value);
    }

    public static Object getObject(Context context, String dir, String name) {
        return readCache(context, dir, name);
    }

    public static Object readObject(Context context, String dir, String name) {
        return readCache(context, dir, name);
    }

    /** Read form with the app-type group first; the group is not part of where the value lies. */
    public static Object readCacheValue(Context context, String group, String dir, String name) {
        // The group argument is dropped, so the same dir and name give the same value whatever the
        // group.
        return readCache(context, dir, name);
    }

    public static Object read(Context context, String group, String dir, String name) {
        return readCache(context, dir, name);
    }

    /** Copies a local file into the pictures folder under filename. */
    public static void saveFile(Context context, String path, String filename) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // Opened before the try block, so if the source is missing, FileNotFoundException reaches
        // the caller and nothing needs closing.
        InputStream in = new FileInputStream(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, filename));
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream, and overwrites any
            // earlier file with that name.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
