/*
 * Computes a file's SHA-1 as a lowercase hex string. The file is memory-mapped read-only in 2 MiB
 * chunks, and each chunk is fed to one MessageDigest, so the whole file is never copied into a
 * heap array. If opening, hashing or mapping fails, the stack trace is printed and the method
 * returns whatever text was built so far, usually an empty string.
 */
package com.jaltavex.zhong.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    // Files are hashed in memory-mapped chunks of this size
    private static final long PER_LENGTH = 2 * 1024 * 1024;

    public static String getSHA1Value(File file) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            long fileSize = file.length();
            // A 5 MiB file gives parts = 2 and last = 1 MiB: the loop maps offsets 0 and 2 MiB,
            // then the tail is mapped from 4 MiB. An empty file skips both steps and yields the
            // digest of no bytes.
            long last = fileSize % PER_LENGTH;
            long parts = fileSize / PER_LENGTH;
            for (int i = 0; i < parts; i++) {
                // Because PER_LENGTH is a long, i * PER_LENGTH is computed as a long, so offsets
                // past 2 GiB don't overflow.
                MappedByteBuffer buf = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, i * PER_LENGTH, PER_LENGTH);
                md.update(buf);
            }
            if (last != 0) {
                MappedByteBuffer buf = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, parts * PER_LENGTH, last);
                md.update(buf);
            }
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes "ff"
                // rather than "ffffffff".
                String c = Integer.toHexString(digest[i] & 0xFF);
                // Values below 16 give a single digit, for example 0x0a gives "a", so a leading 0
                // is added. Each byte then takes exactly two characters, which makes a
                // 40-character result.
                if (c.length() < 2) {
                    sb.append(0);
                }
                sb.append(c);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }
}
