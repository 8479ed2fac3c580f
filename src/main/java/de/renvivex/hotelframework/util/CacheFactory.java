/*
 * Stores and reads image files in a flickr folder under the app's external cache directory. The
 * constructor creates the folder, and cacheImage copies a stream into the name plus .jpg.
 * getCachedImage decodes that file back into a Bitmap, while getCachedFiles and deleteFile list
 * and remove entries by their full file name. IOExceptions while reading or writing are logged
 * rather than thrown.
 */
package de.renvivex.hotelframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

public class CacheFactory {

    private final String mCacheDir;
    private final ReentrantLock mLock = new ReentrantLock();

    public CacheFactory(Context context) {
        mLock.lock();
        try {

            mCacheDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "flickr";

            File dir = new File(mCacheDir);

            if (!dir.exists())
                dir.mkdir();

        } finally {
            mLock.unlock();
        }
    }

    /**
     * Returns null when the file is missing, cannot be opened or cannot be decoded; the name is
     * given without extension, so abc reads abc.jpg.
     */
    public Bitmap getCachedImage(String imageName) {

        Bitmap bitmap = null;

        try {

            File cachedFile = new File(mCacheDir + File.separator + imageName + ".jpg");

            if (cachedFile.exists()) {
                FileInputStream in = new FileInputStream(cachedFile);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException ex) {
            Log.e(ex.getClass().getName(), ex.getMessage(), ex);
        }

        return bitmap;
    }

    /**
     * This overwrites any existing file and closes both streams, also on an IOException.
     */
    public void cacheImage(String imageName, InputStream input) {
        try {

            File cacheDir = new File(mCacheDir);

            if (!cacheDir.exists())
                cacheDir.mkdir();

            File cacheFile = new File(mCacheDir + File.separator + imageName + ".jpg");

            if (!cacheFile.exists())
                cacheFile.createNewFile();

            // Waits in 100 ms steps until the file is visible; an interrupt ends the method before
            // anything is copied.
            while (!cacheFile.exists()) {
                Thread.sleep(100);
            }

            // Copies in 1024-byte chunks, writing only the count each read returns, so a short
            // last chunk adds no stale bytes.
            try (InputStream in = input; FileOutputStream outputStream = new FileOutputStream(cacheFile, false)) {
                byte[] bytes = new byte[1024];
                int read;

                while ((read = in.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, read);
                }
            }

        } catch (IOException ex) {
            Log.e(ex.getClass().getName(), ex.getMessage(), ex);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the folder is missing, otherwise the bare file names, including the .jpg
     * suffix that cacheImage adds.
     */
    public String[] getCachedFiles() {

        String[] retValue = null;

        File cache = new File(mCacheDir);

        if (cache.exists()) {

            File[] files = cache.listFiles();

            retValue = new String[files.length];

            for (int i = 0; i < files.length; i++) {
                retValue[i] = files[i].getName();
            }

            return retValue;
        } else {
            return retValue;
        }
    }

    /**
     * Takes the full name as listed by getCachedFiles, such as abc.jpg, and returns false if the
     * file is absent or cannot be deleted.
     */
    public boolean deleteFile(String name) {

        boolean deleted = false;

        try {

            File file = new File(mCacheDir + File.separator + name);

            if (file.exists())
                deleted = file.delete();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return deleted;
    }
}
