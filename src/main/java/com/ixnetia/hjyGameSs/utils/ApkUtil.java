/*
 * Finds and splits the APK Signing Block of an APK opened as a FileChannel. Every read goes
 * through read, which fills a little-endian buffer from an absolute position and moves the
 * channel's position. findApkSigningBlock takes the central directory offset from the end record
 * in the last 22 bytes, so it relies on the archive having no comment, which checkComment tests.
 * findIdValues then walks the block it returns into an id-to-value map.
 */
package com.ixnetia.hjyGameSs.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block: it sits right before the ZIP central directory and ends with its
 * size (uint64) and the magic "APK Sig Block 42"; it starts with the same size, then holds
 * length-prefixed (uint64) id (uint32) - value pairs.
 */
final class ApkUtil {
    /**
     * The end record with no comment: signature at offset 0, central directory offset at 16,
     * comment length at 20.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkUtil() {
    }

    /** true when the ZIP has an archive comment (its end record is not the last 22 bytes). */
    static boolean checkComment(FileChannel zip) throws IOException {
        long size = zip.size();
        if (size < EOCD_SIZE) {
            throw new IOException("APK too small for ZIP End of Central Directory record");
        }
        ByteBuffer eocd = read(zip, size - EOCD_SIZE, EOCD_SIZE);
        // Without a comment the last 22 bytes start with the signature and hold a zero comment
        // length, giving false.
        return eocd.getInt(0) != EOCD_SIGNATURE || (eocd.getShort(20) & 0xffff) != 0;
    }

    /** The APK Signing Block and its offset in the file. */
    static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel zip) throws IOException, SignatureNotFoundException {
        long size = zip.size();
        ByteBuffer eocd = read(zip, size - EOCD_SIZE, EOCD_SIZE);
        long cdOffset = eocd.getInt(16) & 0xffffffffL;
        // 32 is the smallest block, 8 size bytes plus the 24-byte footer; an offset past the end
        // record cannot hold a central directory.
        if (cdOffset < 32 || cdOffset > size - EOCD_SIZE) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(zip, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long blockSizeInFooter = footer.getLong(0);
        // The footer size counts all but the leading size field, so it is at least the footer's 24
        // bytes and must leave room to add 8 within an int.
        if (blockSizeInFooter < 24 || blockSizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSizeInFooter);
        }
        int totalSize = (int) (blockSizeInFooter + 8);
        // Example: a footer size of 4088 gives 4096 bytes starting 4096 bytes before the central
        // directory.
        long blockOffset = cdOffset - totalSize;
        if (blockOffset < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(zip, blockOffset, totalSize);
        if (block.getLong(0) != blockSizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        return Pair.of(block, blockOffset);
    }

    /** Each pair's id mapped to its value. */
    static Map<Integer, ByteBuffer> findIdValues(ByteBuffer block) throws SignatureNotFoundException {
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        // Skips the leading size field and stops before the footer, leaving only the pairs.
        pairs.position(8);
        pairs.limit(block.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        int entry = 0;
        while (pairs.hasRemaining()) {
            entry++;
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry #" + entry);
            }
            long length = pairs.getLong();
            // The length covers the 4-byte id plus the value; example: 12 means an 8-byte value,
            // and next lands 12 bytes past the length field.
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("APK Signing Block entry #" + entry + " size out of range: " + length);
            }
            int next = pairs.position() + (int) length;
            int id = pairs.getInt();
            // The value shares the block's content; a repeated id replaces the earlier value.
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            idValues.put(id, value);
            pairs.position(next);
        }
        return idValues;
    }

    private static ByteBuffer read(FileChannel zip, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        zip.position(position);
        // A channel read may return fewer bytes than asked, so this loops until full.
        while (buffer.hasRemaining()) {
            if (zip.read(buffer) < 0) {
                throw new IOException("Unexpected end of APK");
            }
        }
        buffer.flip();
        return buffer;
    }
}
