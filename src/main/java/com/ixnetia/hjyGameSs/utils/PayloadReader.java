package com.ixnetia.hjyGameSs.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

/**
 * Provides access to the APK Signature Block in the given APK.
 * See how the APK Signature Scheme v2 get the id-value and signature from the APK file to compute
 * the digests in the same order, then you will get the content of signature and parse the signing
 * header, signing block, signers, signer, signeddata, then finally get the payload or other data.
 */
public final class PayloadReader {
    /**
     * Constructor
     */
    private PayloadReader() {}

    /**
     * find the id's payload from he file
     *
     * @param inputApk       signed Apk file
     * @param pairIdContents the pair's id for the content
     * @return the existing content in the APK else null for the parameter id's payload
     */
    public static byte[] get(File inputApk, int pairIdContents) {
        // map every integer pair'id found in the APK Signing Block key-value pairs to byte array
        // which contains the pair value.
        Map<Integer, ByteBuffer> idValues = getAll(inputApk);
        if (idValues == null) {
            return null;
        }

        ByteBuffer data = idValues.get(pairIdContents);
        return data == null ? null : getBytes(data);
    }

    /**
     * Obtains all the information from the outcome Apk's signature block
     *
     * @param apk APK which is signed by the APK Signature Scheme v2 and contains no archive comment
     *            (which would preclude v2 signature from being present) containing record
     * @return a map containing all the APK Signing Block's information, which is a set of
     * key-value pairs.
     * null if the APK Signing Block failed to parse
     */
    private static Map<Integer, ByteBuffer> getAll(File apk) {

        RandomAccessFile raf = null;
        FileChannel zipFileChannel = null;
        try {
            // open APK
            raf = new RandomAccessFile(apk, "r");
            zipFileChannel = raf.getChannel();

            // check the absence of archive comment
            if (ApkUtil.checkComment(zipFileChannel)) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            }

            // find APK Signing Block
            Pair<ByteBuffer, Long> signingAndCDEOS = ApkUtil.findApkSigningBlock(zipFileChannel);

            // map each key (integer) with values (ByteBuffer) of the APK Signing Block
            return ApkUtil.findIdValues(signingAndCDEOS.getFirst());

            // no signature block found
        } catch (SignatureNotFoundException snfe) {
            // no signature existed for the v2 scheme and return null
        } catch (IOException ioe) { /* does nothing */
        } finally {
            try { if (zipFileChannel != null) {zipFileChannel.close();}} catch (IOException ioe) { /* does nothing */ }
            try { if (raf != null) {raf.close();}      } catch (IOException ioe) { /* does nothing */ }
        }
        return null;
    }

    /**
     * Returns extract bytes from the given buffer.
     *
     * @param buffer buffer pointing to kep-value pair inside of apk signature block
     * @return byte array containing the buffer bytes
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        // convert ByteBuffer into byte array
        byte[] array = buffer.array();
        int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(array, offset + buffer.position(), offset + buffer.limit());
    }
}
