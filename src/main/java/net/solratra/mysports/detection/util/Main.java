/*
 * Desktop command-line tool that reads a properties file, drops blank lines and lines starting
 * with '#', and shifts each character of the remaining text by its position modulo 5. It then
 * writes the result as UTF-8 to an output path. main runs it once on fixed paths: encodeFile
 * reads, builder2Encode transforms, and generateFile writes.
 */
package net.solratra.mysports.detection.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class Main {
    private static final String CONFIG_PROPERTIES = "config.properties";

    private static boolean encodeFile(String inputPath, String outputPath) {
        File localFile = new File(inputPath);
        BufferedReader in = null;
        try {
            if (!localFile.exists()) {
                return false;
            } else {
                StringBuilder builder = new StringBuilder();
                in = new BufferedReader(new FileReader(localFile));
                String tmp;
                while ((tmp = in.readLine()) != null) {
                    // The line is trimmed only for this test; kept lines are appended untrimmed
                    // with a newline, so leading spaces survive.
                    if (!tmp.trim().startsWith("#") && !tmp.trim().equals("")) {
                        builder.append((tmp + "\n"));
                    }
                }
                System.out.print("AA..:" + builder.toString());
                String str = builder2Encode(builder.toString());
                generateFile(str, outputPath);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when reading throws; a missing input returns false earlier. generateFile
        // prints its own failures, so encodeFile still returns true when writing fails.
        return false;
    }


    private static void generateFile(String text, String filePath) {
        try {
            File file = new File(filePath);
            // Creates missing parent folders before the file. An existing file is truncated when
            // FileOutputStream opens it.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(text.getBytes("UTF-8"));
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String builder2Encode(String enString) {
        StringBuilder builder = new StringBuilder();
        long lenth = enString.length();
        for (int i = 0; i < lenth; i++) {
            // Adds i % 5 to each char code, so positions 0 to 4 get +0 to +4 and the cycle
            // repeats; "aaaaaa" becomes "abcdea".
            builder.append((char) (enString.charAt(i) + i % 5));
        }
        System.out.println("=========encode string======================");
        System.out.print("AA..:\\" + builder.toString());
        return builder.toString();
    }

    public static void main(String[] args) {
        encodeFile("D:\\encodeFile\\config.properties", "D:\\myEncodedFile\\config.properties");
    }
}
