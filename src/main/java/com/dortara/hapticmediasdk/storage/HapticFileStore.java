/*
 * Keeps haptic data in the app's private files directory, under names built from a caller's name:
 * its MD5 hex digest, an underscore, the id of the thread that built this store, then "dat.hapt".
 * openWriter and openCopyStream create such a file and return a buffered stream that the caller
 * must close, for example with closeQuietly. getFile resolves the same name to a File, and
 * clearOldFiles deletes files carrying this store's thread id, so a store only sees files from a
 * store built on a thread with the same id.
 */
package com.dortara.hapticmediasdk.storage;

import android.content.Context;
import android.os.Process;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class HapticFileStore {

    private int threadId;
    Context context;

    public HapticFileStore(Context dataContext) {
        context = dataContext;
        threadId = Process.myTid();
    }

    public BufferedOutputStream openWriter(String filename) {
        BufferedOutputStream out = null;

        try {
            String hashedFileName = hashName(filename) + "dat.hapt";
            // MODE_PRIVATE opens for overwrite, so an existing file of this name is truncated; if
            // the file cannot be opened, null is returned.
            FileOutputStream fos = context.openFileOutput(hashedFileName, Context.MODE_PRIVATE);
            out = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return out;
    }

    public void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public BufferedOutputStream openCopyStream(String oldFilename) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream out = null;
        byte[] buffer = new byte[1024];
        try {
            fis = new FileInputStream(oldFilename);

            String hashedFileName = hashName(oldFilename) + "dat.hapt";

            fos = context.openFileOutput(hashedFileName, Context.MODE_PRIVATE);

            int maxreadbytes = fis.available();
            // Copies in reads of up to 1024 bytes, writing only the readcount bytes each read
            // filled.
            while (maxreadbytes > 0) {
                int readcount = fis.read(buffer);
                fos.write(buffer, 0, readcount);
                maxreadbytes = fis.available();
            }

            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fis);
            closeQuietly(fos);
            fos = null;
        }

        if (fos != null) {
            // The returned stream wraps the still-open output, so later writes go after the copied
            // bytes; on any exception both streams are closed and null is returned.
            out = new BufferedOutputStream(fos);
        }

        return out;
    }

    public File getFile(String filename) {
        String path = context.getFilesDir().getPath();
        String fileNameNonSlash = hashName(filename) + "dat.hapt";
        return new File(path, fileNameNonSlash);
    }

    public void clearOldFiles() {
        File storePath = new File(getDirPath());
        File[] filelist = storePath.listFiles();
        if (filelist != null) {
            for (int i = 0, fileCount = filelist.length; i < fileCount; ++i) {
                File file = filelist[i];
                String fileName = file.getName();
                // The underscore keeps ids apart: with threadId 34 the suffix is "_34dat.hapt",
                // which does not match a file ending "_1234dat.hapt".
                if (fileName.endsWith("_" + threadId + "dat.hapt")) file.delete();
            }
        }
    }

    public String getDirPath() {
        File file = context.getFilesDir();
        return file.getAbsolutePath();
    }

    public String hashName(String name) {
        String hashName = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(name.getBytes());
            // %032x zero-pads the 16-byte digest to 32 hex digits; with threadId 1234 the result
            // is those digits followed by "_1234".
            hashName = String.format("%032x_%d", new BigInteger(1, digester.digest()), threadId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashName;
    }
}
