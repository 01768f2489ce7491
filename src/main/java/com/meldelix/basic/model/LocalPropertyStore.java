/*
 * Key-value store kept as a Java properties file on external storage. The constructor creates the
 * folder and file if they are missing and loads them, and saveProperty rewrites the whole file
 * after every change. The Properties object is static, so every instance shares it and each new
 * instance replaces it with a fresh load.
 */
package com.meldelix.basic.model;

import android.os.Environment;

import com.meldelix.basic.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class LocalPropertyStore {
    private static Properties properties;
    private final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + ".cody" + "/" + "cat.png";

    public LocalPropertyStore() {
        Logger.debug("path = " + filePath);
        properties = new Properties();

        File storeFile = new File(filePath);
        if (!storeFile.getParentFile().exists()) {
            storeFile.getParentFile().mkdirs();
        }

        // Load failures are printed and swallowed, which leaves an empty store.
        try {
            if (!storeFile.exists()) {
                storeFile.createNewFile();
            }

            FileInputStream input = new FileInputStream(storeFile);
            try {
                properties.load(input);
            } finally {
                input.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProperty(String key) {
        // A missing key reads as an empty string, never null.
        return properties.getProperty(key, "");
    }

    public void saveProperty(String key, String value) {

        OutputStream foutput;

        try {
            // Opening the file truncates it before the new value is set, so store has to write
            // back every key. If opening throws, the in-memory value is left unchanged as well.
            foutput = new FileOutputStream(filePath);

            properties.setProperty(key, value);

            properties.store(foutput, null);

            foutput.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
