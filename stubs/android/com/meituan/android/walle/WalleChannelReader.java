/*
 * Stand-in for Walle (com.meituan.android.walle), which Maven Central does not serve.
 * Reads the channel block (id 0x71777777, a JSON object with "channel" and extra keys) from the
 * APK Signing Block of the installed APK. An APK without that block (or no APK at all, as under
 * Robolectric) gives null, and the caller keeps its defaults.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, object.getString(key));
                }
            }
            return new ChannelInfo(object.optString("channel", null), extra);
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readChannelBlock(String apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // End of central directory: the last record, followed by a comment of up to 64 KiB
            int window = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
            ByteBuffer tail = read(file, length - window, window);
            int eocd = -1;
            for (int i = window - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long centralDirectory = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirectory < 32) {
                return null;
            }
            // The signing block ends right before the central directory: size, magic
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long start = centralDirectory - blockSize - 8;
            if (blockSize < 24 || start < 0) {
                return null;
            }
            ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long size = pairs.getLong();
                int id = pairs.getInt();
                int valueSize = (int) (size - 4);
                if (valueSize < 0 || valueSize > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[valueSize];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
