/*
 * Computes SHA-1 over a whole byte array in one call. digest pads the input, runs the 80-step
 * compression over each 64-byte block, and writes the five-word state out big-endian as 20 bytes;
 * hexDigest renders those bytes as 40 uppercase hex characters. The hash state and message
 * schedule are instance fields reset at the start of every call. One instance can therefore hash
 * many inputs in turn but must not be shared by concurrent callers.
 */
package com.belbeto.widget.digest;

/**
 * SHA-1 摘要算法
 */
public class Sha1Digest {

    /**
     * Standard SHA-1 initial hash values, copied into hashState at the start of each update.
     */
    private final int initState[] = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
    private int hashState[] = new int[5];
    /**
     * Message schedule for one block: words 0-15 come from the block, and words 16-79 are expanded
     * in transform.
     */
    private int schedule[] = new int[80];

    public Sha1Digest() {
    }

    private int update(byte[] binInput) {
        System.arraycopy(initState, 0, hashState, 0, initState.length);
        byte[] binISO;
        int nbrOfBlock;

        binISO = pad(binInput);

        // The padded length is always a multiple of 64, so this division is exact.
        nbrOfBlock = binISO.length / 64;
        for (int i = 0; i < nbrOfBlock; i++) {
            for (int j = 0; j < 16; j++) {
                schedule[j] = readWord(binISO, i * 64 + j * 4);
            }
            transform();
        }

        return 20;

    }

    /**
     * Pads to a multiple of 64 bytes: the input, one 0x80 byte, zero bytes, then the 64-bit bit
     * length. For example, 3 bytes become 3+1+52+8 = 64, 56 bytes become 56+1+63+8 = 128, and 60
     * bytes become 60+1+59+8 = 128.
     */
    private byte[] pad(byte[] binInput) {

        long bitSize = binInput.length * 8L;
        int spaceFor1 = 1;
        int spaceFor0;
        int spaceFor64bits = 8;
        int modSize;

        // When fewer than 56 bytes fill the last block, the 0x80 byte and the length fit after
        // them. Otherwise a whole extra block is added.
        if ((binInput.length % 64) < 56) {
            spaceFor0 = 55 - binInput.length % 64;
            modSize = binInput.length - (binInput.length % 64) + 64;
        } else if ((binInput.length % 64) == 56) {
            spaceFor0 = 63;
            modSize = binInput.length + spaceFor0 + spaceFor1 + spaceFor64bits;
        } else {
            spaceFor0 = (63 - (binInput.length % 64)) + 56;
            modSize = binInput.length + spaceFor0 + spaceFor1 + spaceFor64bits;
        }

        byte binISO[] = new byte[modSize];
        System.arraycopy(binInput, 0, binISO, 0, binInput.length);

        int i = binInput.length;
        binISO[i++] = (byte) 0x80;
        for (int j = 0; j < spaceFor0; j++, i++) {
            binISO[i] = 0;
        }
        byte bitLSB = (byte) (0xFF & bitSize);
        byte bitLSB1 = (byte) ((bitSize >> 8) & 0xFF);         // second byte from the right
        // The length bytes are written most significant first, as SHA-1 requires.
        binISO[i++] = (byte) (bitSize >> 56);
        binISO[i++] = (byte) (bitSize >> 48 & 0xFF);
        binISO[i++] = (byte) (bitSize >> 40 & 0xFF);
        binISO[i++] = (byte) (bitSize >> 32 & 0xFF);
        binISO[i++] = (byte) (bitSize >> 24 & 0xFF);
        binISO[i++] = (byte) (bitSize >> 16 & 0xFF);
        binISO[i++] = bitLSB1;
        binISO[i++] = bitLSB;

        return binISO;
    }

    private int choose(int op1, int op2, int op3) {
        return (op1 & op2) | ((~op1) & op3);
    }

    private int parity(int op1, int op2, int op3) {
        return op1 ^ op2 ^ op3;
    }

    private int majority(int op1, int op2, int op3) {
        return (op1 & op2) | (op1 & op3) | (op2 & op3);
    }

    private int rotateLeft(int op1, int op2) {
        // Called here only with shift counts 1, 5 and 30.
        return op1 << op2 | op1 >>> (32 - op2);
    }

    private void transform() {
        int i;
        // Each new schedule word is the XOR of four earlier words, rotated left by one bit.
        for (i = 16; i <= 79; i++) {
            schedule[i] = rotateLeft(schedule[i - 3] ^ schedule[i - 8] ^ schedule[i - 14] ^ schedule[i - 16], 1);
        }
        int hs[] = new int[5];
        for (i = 0; i < hs.length; i++) {
            hs[i] = hashState[i];
        }
        int temp = 0;
        // Four stages of 20 steps, each with its own mixing function and constant: choose, parity,
        // majority, then parity again.
        for (i = 0; i <= 19; i++) {
            temp = rotateLeft(hs[0], 5) + choose(hs[1], hs[2], hs[3]) + hs[4] + schedule[i] + 0x5A827999;
            hs[4] = hs[3];
            hs[3] = hs[2];
            hs[2] = rotateLeft(hs[1], 30);
            hs[1] = hs[0];
            hs[0] = temp;
        }
        for (i = 20; i <= 39; i++) {
            temp = rotateLeft(hs[0], 5) + parity(hs[1], hs[2], hs[3]) + hs[4] + schedule[i] + 0x6ED9EBA1;
            hs[4] = hs[3];
            hs[3] = hs[2];
            hs[2] = rotateLeft(hs[1], 30);
            hs[1] = hs[0];
            hs[0] = temp;
        }
        for (i = 40; i <= 59; i++) {
            temp = rotateLeft(hs[0], 5) + majority(hs[1], hs[2], hs[3]) + hs[4] + schedule[i] + 0x8F1BBCDC;
            hs[4] = hs[3];
            hs[3] = hs[2];
            hs[2] = rotateLeft(hs[1], 30);
            hs[1] = hs[0];
            hs[0] = temp;
        }
        for (i = 60; i <= 79; i++) {
            temp = rotateLeft(hs[0], 5) + parity(hs[1], hs[2], hs[3]) + hs[4] + schedule[i] + 0xCA62C1D6;
            hs[4] = hs[3];
            hs[3] = hs[2];
            hs[2] = rotateLeft(hs[1], 30);
            hs[1] = hs[0];
            hs[0] = temp;
        }
        for (i = 0; i < hs.length; i++) {
            // Adds the block's result into the running state. int wraparound gives SHA-1's sums
            // modulo 2^32.
            hashState[i] = hashState[i] + hs[i];
        }
        // Clears the schedule before the next block reloads words 0-15.
        for (i = 0; i < schedule.length; i++) {
            schedule[i] = 0;
        }

    }

    /**
     * Big-endian: bytes 01 02 03 04 give 0x01020304. Masking with 0xff stops negative bytes from
     * sign-extending over the higher bytes.
     */
    private int readWord(byte[] b, int i) {
        return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
    }

    private void writeWord(int value, byte[] b, int i) {
        b[i] = (byte) (value >>> 24);
        b[i + 1] = (byte) (value >>> 16);
        b[i + 2] = (byte) (value >>> 8);
        b[i + 3] = (byte) value;
    }

    private static String byteToHex(byte b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        // High nibble first, so (byte)0xAB gives "AB". The 0x0f mask keeps the index within 0-15
        // even though the byte is sign-extended before >>>.
        char[] array = {hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f]};

        return new String(array);
    }

    private static String toHex(byte[] array) {
        String result = "";

        for (int i = 0; i < array.length; i++)
            result += byteToHex(array[i]);

        return result;
    }

    /**
     * Returns a new 20-byte array on each call.
     */
    public byte[] digest(byte[] binInput) {
        update(binInput);
        byte bHash[] = new byte[20];
        for (int i = 0; i < hashState.length; i++) {
            writeWord(hashState[i], bHash, i * 4);
        }
        return bHash;
    }

    public String hexDigest(byte[] binInput) {
        return toHex(digest(binInput));
    }

}
