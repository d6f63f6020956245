/*
 * Stores and loads text files, such as JSON configuration, in the directory from
 * StorageUtils.getDataPath, joining that path and the file name with no separator added. writeFile
 * and readFile are independent, report failure by return value rather than by exceptions, and each
 * opens and closes its own stream.
 */
package com.calsator.libs.file;

import com.calsator.libs.device.StorageUtils;
import com.calsator.libs.device.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * @描述: 配置文件存储器
 *
 */
public class TextFileStore {

    private static String rewardFileName = "reward.txt";
    private static String dialogFileName = "dialog.txt";
    public  static String sdkFileName    = "sdk.txt";


    public static boolean writeFile(String json, String fileName) {
        boolean isSuccess = false;
        // Empty input writes nothing and returns false, leaving any earlier file unchanged.
        if (!StringUtils.isEmpty(json)) {
            File configFile = new File(StorageUtils.getDataPath() + fileName);
            FileOutputStream fos = null;
            try {
                // Replaces the whole file rather than appending to it.
                fos = new FileOutputStream(configFile);
                fos.write(json.getBytes("utf-8"));
                // Set only after write returns; a failure in close is printed but does not reset
                // it.
                isSuccess = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isSuccess;
    }


    /**
     * Returns null if the file is missing or a read fails, and an empty string for an empty file.
     */
    public static String readFile(String fileName){
        String content = null;

        File file = new File(StorageUtils.getDataPath() + fileName);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // Decodes with the platform default charset, which on Android is UTF-8, matching
            // writeFile.
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            // readLine strips line breaks, so a file holding "a", a newline, then "b" comes back
            // as "ab".
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            content = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }
}
