/*
 * Serializes one LogItem into a length-prefixed binary block when the writer is constructed. The
 * block holds a 2-byte big-endian version, the item id in modified UTF-8 with its own 2-byte
 * length prefix, a 4-byte big-endian content length, and the item's JSON text as UTF-8 bytes.
 * createBlock first computes every length and sizes the array exactly. The write helpers then fill
 * it through one shared cursor, and getBlock returns the result, or null if any step threw. Two
 * static helpers offer a JSON text form instead: createItemBlock wraps id, content and version,
 * and createLogItem reads the content back.
 */
package com.obvalia.log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 version(short) idLength(short) id(utf) contentLength(int) content<LogItemContent>
 */
@SuppressWarnings("all")
class LogBlockWriter {

    /**
     * Byte widths of the version field, the id length prefix (SHORT_LENGTH is used for both) and
     * the content length (INT_LENGTH). createBlock adds them up to size the array exactly.
     */
    private static final int SHORT_LENGTH = 2;
    private static final int INT_LENGTH = 4;

    /**
     * Shared write cursor into block. Every write helper advances it, so the fields land in the
     * order createBlock calls them.
     */
    private int currentPosition;
    private byte[] block;
    /**
     * One-byte scratch buffer that lets write(int) reuse the array-based write.
     */
    private final byte[] temp = new byte[8];
    private int version;
    private LogItem logItem;

    LogBlockWriter(@IntRange(from = 1) int version,@NonNull LogItem logItem) {
        this.logItem = logItem;
        this.version = version;
        currentPosition = 0;
        block = new byte[0];
        createBlock();
    }


    private void createBlock() {
        try {
            String id = logItem.getId();
            String logItemString = logItem.toJson();
            int idUTFLen = getUtfLen(id);
            byte [] writeByte = logItemString.getBytes("utf-8");
            // For example, id "a1" (2 UTF bytes) and content "{}" (2 bytes) give 2 + 2 + 2 + 4 + 2
            // = 12 bytes.
            this.block = new byte[SHORT_LENGTH + SHORT_LENGTH + idUTFLen + INT_LENGTH + writeByte.length];
            writeShort(version);
            writeUTF(idUTFLen,id);
            writeInt(writeByte.length);
            write(writeByte);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception leaves block null so getBlock reports the failure. This includes the
            // one getUtfLen throws when the item has no id.
            block = null;
        }
    }

    /**
     * The content is stored as a JSON string rather than a nested object, which is why
     * createLogItem reads it with optString and parses it a second time.
     */
    static String createItemBlock(int version,LogItem logItem){
        if (logItem != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("id",logItem.getId());
                object.put("content",logItem.toJson());
                object.put("version",version);
                return object.toString();
            } catch (Throwable e){
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null when the text is not JSON or the content cannot be parsed. A missing content
     * key gives an empty string, which LogItem.fromJson turns into null.
     */
    static LogItem createLogItem(String string){
        try {
            JSONObject object = new JSONObject(string);
            String content = object.optString("content");
            return LogItem.fromJson(content);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("all")
    private int getUtfLen(@NonNull String str) {
        if (str.isEmpty()) {
            return 0;
        }
        int num = str.length();
        int utfLen = 0;
        for (int i = 0; i < num; i++) {
            char c = str.charAt(i);
            if (c <= 0x007F && c >= 0x0001) {
                utfLen++;
            } else {
                if (c > 0x07FF) {
                    utfLen++;
                    utfLen++;
                    utfLen++;
                } else {
                    utfLen++;
                    utfLen++;
                }
            }
        }

        return utfLen;
    }

    /**
     * Copies len bytes from offset into block at the cursor and silently drops whatever would run
     * past the end of block instead of throwing.
     */
    private void write(@NonNull byte[] bytes,int offset,int len) {
        for (int i = offset; i < len + offset; i++) {
            if (currentPosition >= this.block.length) {
                break;
            }
            this.block[currentPosition++] = bytes[i];
        }
    }

    private void writeInt(int v) {
        //network byte order (big-endian)
        write((v >>> 24) & 0xFF);
        write((v >>> 16) & 0xFF);
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    /**
     * Writes the low 16 bits big-endian, so version 1 becomes 0x00 0x01.
     */
    private void writeShort(int v) {
        write((v >>> 8) & 0xFF);
        write((v >>> 0) & 0xFF);
    }

    /**
     * Builds the 2-byte big-endian length prefix and the encoded chars in a local array, then
     * writes them in one call. The first loop is a fast path for a leading run of ASCII; the
     * second handles the rest, for example 'é' (U+00E9) becomes 0xC3 0xA9.
     */
    private void writeUTF(int utfLen,@NonNull String str){
        int strLen = str.length();
        byte [] bytearr = new byte[utfLen + 2];
        int index = 2;

        bytearr[0] = (byte) (utfLen >>> 8 & 255);
        bytearr[1] = (byte) (utfLen >>> 0 & 255);

        int i = 0;
        int c = 0;
        for (i = 0; i < strLen; i++) {
            c = str.charAt(i);
            if (!(c >= 0x0001 && c <= 0x007F)) break;
            bytearr[index++] = (byte) c;
        }

        for (; i < strLen; i++) {
            c = str.charAt(i);
            if (c >= 0x0001 && c <= 0x007F) {
                bytearr[index++] = (byte) c;
            } else if (c > 0x07FF) {
                bytearr[index++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                bytearr[index++] = (byte) (0x80 | ((c >> 6) & 0x3F));
                bytearr[index++] = (byte) (0x80 | ((c >> 0) & 0x3F));
            } else {
                bytearr[index++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
                bytearr[index++] = (byte) (0x80 | ((c >> 0) & 0x3F));
            }
        }
        write(bytearr);
    }

    private void write(int b) {
        this.temp[0] = (byte) (b & 255);
        write(this.temp, 0, 1);
    }

    private void write(@NonNull byte[] bytes) {
        write(bytes,0,bytes.length);
    }

    @Nullable
    public byte[] getBlock(){
        return this.block;
    }

}
