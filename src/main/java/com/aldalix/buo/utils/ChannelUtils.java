/*
 * Reads the distribution channel from the installed APK once and caches it for the rest of the
 * process. getWalleChannel asks readChannelBlock for the raw value of the channel pair.
 * readChannelBlock finds the end-of-central-directory record in the file's tail, follows its
 * central directory offset back to the signing block's footer and checks the magic. It then walks
 * the id-value pairs until the channel id turns up, with read doing each positioned, little-endian
 * read. Any mismatch along the way yields null, and getWalleChannel then falls back to the
 * caller's default.
 */
package com.aldalix.buo.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 渠道工具类: reads the channel that the packager writes into the installed APK's signing block
 * (an id-value pair with id 0x71777777 holding {"channel": ...}).
 */
public class ChannelUtils {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    /** The APK's channel, "" when it carries none or can't be read; read once, as the APK stays. */
    private static String packaged;

    /**
     * The packaged channel, or defaultChannel when the APK carries none or cannot be read.
     */
    public static String getWalleChannel(Context context, String defaultChannel) {
        // packaged is set to "" before the read, so a failed or empty read is cached too and never
        // retried; every later call returns whatever default that caller passes.
        if (packaged == null) {
            packaged = "";
            try {
                // sourceDir is the path of the installed base APK.
                String json = readChannelBlock(context.getApplicationInfo().sourceDir);
                if (json != null) {
                    // optString gives "" when the JSON has no "channel", which leaves the cache
                    // empty and the default in use.
                    packaged = new JSONObject(json).optString("channel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packaged.length() > 0 ? packaged : defaultChannel;
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        RandomAccessFile apk = new RandomAccessFile(apkPath, "r");
        try {
            long length = apk.length();
            // The end-of-central-directory record is 22 bytes plus a comment of up to 65535.
            int tailSize = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer tail = read(apk, length - tailSize, tailSize);
            int eocd = -1;
            // The scan starts at the last position where a whole 22-byte record fits and moves
            // backward. A record with no comment is therefore found on the first try.
            for (int pos = tailSize - 22; pos >= 0; pos--) {
                if (tail.getInt(pos) == EOCD_SIGNATURE) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Offset 16 of the record holds the central directory's start as an unsigned 32-bit
            // value; the mask stops offsets past 2 GB from turning negative.
            long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
            // A signing block needs at least 32 bytes before the central directory: its leading
            // 8-byte size plus the 24-byte footer.
            if (centralDirOffset < 32) {
                return null;
            }
            // The signing block ends just before the central directory: size (8) + magic (16).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) {
                return null;
            }
            // The footer's size counts everything after the block's leading size field: the pairs,
            // this 8-byte size and the 16-byte magic. With the central directory at 10000 and a
            // size of 1024, the pairs run from 8976 for 1000 bytes.
            long blockSize = footer.getLong(0);
            long pairsStart = centralDirOffset - blockSize;
            int pairsSize = (int) (blockSize - 24);
            if (pairsStart < 0 || pairsSize <= 0) {
                return null;
            }
            ByteBuffer pairs = read(apk, pairsStart, pairsSize);
            // Each pair is an 8-byte length, then a 4-byte id and length minus 4 value bytes; 12
            // bytes is the smallest pair header.
            while (pairs.remaining() >= 12) {
                long pairSize = pairs.getLong();
                int id = pairs.getInt();
                int valueSize = (int) (pairSize - 4);
                // A length under 4, or one running past the block, means corrupt data, and the
                // search gives up instead of reading out of bounds.
                if (valueSize < 0 || valueSize > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueSize];
                    pairs.get(value);
                    return new String(value, Charset.forName("UTF-8"));
                }
                pairs.position(pairs.position() + valueSize);
            }
            return null;
        } finally {
            // Closes the file on every path, including the early null returns.
            apk.close();
        }
    }

    /**
     * readFully throws when the file holds fewer than size bytes from offset. Little-endian is the
     * byte order of ZIP and signing block fields.
     */
    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
