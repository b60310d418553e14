package com.obvalia.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    /** Bytes of each of the three samples that quickMD5 reads. */
    private static final int SAMPLE = 4096;

    /** MD5 of the whole file, or null when it can't be read. */
    public static String MD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = Md5Utils.md5();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 of three samples (start, middle and end, 4 KB each) and the length, so a large file is
     * told apart without reading it whole. A file of 12 KB or less is hashed whole.
     */
    public static String quickMD5(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            if (length <= 3 * SAMPLE) {
                return MD5(path);
            }
            MessageDigest md = Md5Utils.md5();
            byte[] buf = new byte[SAMPLE];
            for (long pos : new long[]{0, (length - SAMPLE) / 2, length - SAMPLE}) {
                file.seek(pos);
                file.readFully(buf);
                md.update(buf);
            }
            md.update(String.valueOf(length).getBytes());
            return Md5Utils.toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(InputStream in, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            Logger.e("copyStreamToFile: " + e);
            return false;
        }
    }

    public static boolean copyFileToStream(File file, OutputStream out) {
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            Logger.e("copyFileToStream: " + e);
            return false;
        }
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return copyStreamToFile(in, to);
        } catch (Exception e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static boolean saveToFile(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Deletes a file or a folder with all it holds. */
    public static void recursionDeleteFile(File file) {
        deleteFolder(file.getAbsolutePath(), true);
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf is true. */
    public static void deleteFolder(String path, boolean deleteSelf) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child.getAbsolutePath(), true);
            }
        }
        if (deleteSelf || !folder.isDirectory()) {
            folder.delete();
        }
    }

    /** Zips the folder's files, with paths relative to it; false when nothing could be written. */
    public static boolean zipFolder(String folder, String zipPath) {
        File root = new File(folder);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            addToZip(zip, root, "");
            return true;
        } catch (Exception e) {
            Logger.e("zipFolder: " + e);
            new File(zipPath).delete();
            return false;
        }
    }

    private static void addToZip(ZipOutputStream zip, File file, String name) throws java.io.IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addToZip(zip, child, name + child.getName() + (child.isDirectory() ? "/" : ""));
            }
        } else if (file.isFile()) {
            zip.putNextEntry(new ZipEntry(name));
            copyFileToStream(file, zip);
            zip.closeEntry();
        }
    }

    /** The JSON array of the asset in the charset, or null when it can't be read or parsed. */
    public static JSONArray loadJsonArrayFromAssets(AssetManager assets, String name, String charset) {
        try (InputStream in = assets.open(name)) {
            return new JSONArray(new String(in.readAllBytes(), charset));
        } catch (java.io.IOException | JSONException e) {
            Logger.e("loadJsonArrayFromAssets " + name + ": " + e);
            return null;
        }
    }

    /** The JSON array of the file in the charset, or null when it can't be read or parsed. */
    public static JSONArray loadJsonArrayFromFile(File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            return new JSONArray(new String(in.readAllBytes(), charset));
        } catch (java.io.IOException | JSONException e) {
            Logger.e("loadJsonArrayFromFile " + file + ": " + e);
            return null;
        }
    }

    /** The JSON object of the file in the charset, or null when it can't be read or parsed. */
    public static JSONObject loadFromFile(File file, String charset) {
        try (InputStream in = new FileInputStream(file)) {
            return new JSONObject(new String(in.readAllBytes(), charset));
        } catch (java.io.IOException | JSONException e) {
            return null;
        }
    }

    public static boolean saveToFile(JSONObject json, File file, String charset) {
        return saveToFile(json.toString(), file, charset);
    }

    public static boolean saveToFile(JSONArray json, File file, String charset) {
        return saveToFile(json.toString(), file, charset);
    }

    private static boolean saveToFile(String text, File file, String charset) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(escapeUnencodable(text, charset).getBytes(charset));
            return true;
        } catch (java.io.IOException e) {
            Logger.e("saveToFile " + file + ": " + e);
            return false;
        }
    }

    /**
     * The JSON text with each character the charset can't hold (an emoji in GBK) written as a JSON
     * unicode escape, which reads back as the same character.
     */
    private static String escapeUnencodable(String json, String charset) {
        CharsetEncoder encoder = Charset.forName(charset).newEncoder();
        StringBuilder builder = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); ++i) {
            char c = json.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < json.length()
                    && encoder.canEncode(json.substring(i, i + 2))) {
                builder.append(c).append(json.charAt(++i));
            } else if (encoder.canEncode(c)) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }
}
