package com.sequence.illegal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file text reads and writes in UTF-8.
 */
public class FileHelper {

    /**
     * Returns null when the file is missing or can't be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(String path, String text) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
