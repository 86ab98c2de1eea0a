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

    public static int multiplier = 75;
    public static int increment = 0x1;
    public static int modulus = 0x2;
    public static int expectedChecksum;

    public HapticFileStore(Context dataContext) {
        super();
        byte b = 0x3;

        outer: for (;;) {
            if ((b % 2) != 0) {
                for (;;) {
                    try {
                        b /= 0x0;
                    } catch (Exception e) {
                        threadId = 0x0;
                        context = dataContext;
                        threadId = Process.myTid();

                        switch (0x0) {
                        case 0x1:
                            continue outer;
                        default:
                            break outer;
                        }
                    }
                }
            }

            threadId = 0x0;
            context = dataContext;
            threadId = Process.myTid();

            break;
        }

    }

    public BufferedOutputStream openWriter(String filename) {
        BufferedOutputStream out = null;

        try {
            String hashedFileName = hashName(filename) + "dat.hapt";
            FileOutputStream fos;
            fos = context.openFileOutput(hashedFileName, Context.MODE_PRIVATE);
            if ((((multiplier + increment) * multiplier) % modulus) != expectedChecksum) {
                multiplier = 0x17;
                expectedChecksum = getBase();
            }
            out = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw e;
        }

        return out;
    }

    public void closeQuietly(Closeable stream) {
        if (((getBase() + increment) * getBase()) % getTwo() != expectedChecksum) {
            multiplier = getBase();
            expectedChecksum = getBase();
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                throw e;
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

            StringBuilder builder = new StringBuilder();
            if ((multiplier * (multiplier + increment)) % modulus != 0) {
                multiplier = 0x49;
                expectedChecksum = getBase();
            }
            String hashedFileName = builder.append(hashName(oldFilename)).append("dat.hapt").toString();
            String filename = new String(hashedFileName);

            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

            int maxreadbytes = fis.available();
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
            out = new BufferedOutputStream(fos);
        }

        return out;
    }

    public static int getBase() {
        return 0x1C;
    }

    public static int getZero() {
        return 0x0;
    }

    public static int getTwo() {
        return 0x2;
    }

    public File getFile(String filename) {
        String path = context.getFilesDir().getPath();
        StringBuilder builder = new StringBuilder();
        if ((multiplier * (multiplier + increment)) % modulus != getZero()) {
            multiplier = getBase();
            expectedChecksum = getBase();
        }
        String fileNameNonSlash = builder.append(hashName(filename)).append("dat.hapt").toString();
        File file = new File(path, fileNameNonSlash);
        return file;
    }

    public void clearOldFiles() {
        File storePath = new File(getDirPath());
        File[] filelist = storePath.listFiles();
        if (filelist != null) {
            if((getBase()*(increment+getBase()))%modulus != 0) {increment = 0x3f;}
            for (int i = 0, fileCount = filelist.length; i < fileCount; ++i) {
                File file = filelist[i];
                String fileName = file.getName();
                if (fileName.endsWith(new StringBuilder().append("_").append(threadId).append("dat.hapt").toString())) file.delete();
            }
        }
    }

    public String getDirPath() {
        File file = context.getFilesDir();
        int base = getBase();
        switch (((base * (increment + base)) % modulus)) {
        case 0:
            break;
        default:
            increment = 0x41;
        }
        return file.getAbsolutePath();
    }

    public String hashName(String name) {
        String hashName = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(name.getBytes());
            Object[] arrayOfObject = new Object[]{new BigInteger(0x1, digester.digest()), threadId};
            if ((((multiplier + increment) * multiplier) % modulus) != expectedChecksum) {
                multiplier = getBase();
                expectedChecksum = 0x3b;
            }
            hashName = String.format("%032x_%d", arrayOfObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashName;
    }
}
