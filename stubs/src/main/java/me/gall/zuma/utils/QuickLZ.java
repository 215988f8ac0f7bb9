package me.gall.zuma.utils;

/**
 * Replacement of the third-party QuickLZ compressor the game names (written for this project from
 * the public QuickLZ 1.5 block format; not the original library). Only level 1 is implemented,
 * the level the game compresses with; stored (uncompressed) blocks are read at any level.
 * <p>
 * Block: header, then the body. Header byte 0: bit 0 compressed, bit 1 long (9-byte) header,
 * bits 2-3 level, bit 6 always set. A long header continues with the block size and the
 * decompressed size, 4 bytes little endian each; a short (3-byte) one with one byte each.
 * Level 1 body: a 32-bit little-endian control word (bit 31 a sentinel) before every 31 tokens,
 * bit n telling whether token n is a match (1) or a literal byte (0). A match is 2 bytes
 * {@code hash << 4 | (len - 2)} for lengths 3..17, or 3 bytes {@code hash << 4} plus the length
 * for 18..255; the 12-bit hash selects the last position with that hash in a table that both
 * sides keep alike from the bytes already written.
 */
public class QuickLZ {

    private static final int HASH_VALUES = 4096;
    private static final int MIN_OFFSET = 2;
    private static final int UNCONDITIONAL_MATCHLEN = 6;
    private static final int UNCOMPRESSED_END = 4;
    private static final int CWORD_LEN = 4;
    private static final int LONG_HEADER = 9;

    public static byte[] compress(byte[] source, int level) {
        // Any level but 1 throws here, unlike the public QuickLZ Java library, which also
        // compresses at level 3.
        if (level != 1) {
            throw new IllegalArgumentException("QuickLZ level " + level + " is not supported");
        }
        int size = source.length;
        byte[] out = new byte[LONG_HEADER + CWORD_LEN + size + size / 31 * CWORD_LEN + CWORD_LEN];
        int[] table = new int[HASH_VALUES];
        java.util.Arrays.fill(table, -1);
        int dst = LONG_HEADER + CWORD_LEN;
        int cwordPos = LONG_HEADER;
        long cword = 0;
        int bits = 0;
        int lastMatchStart = size - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;
        int src = 0;
        while (src < size) {
            if (bits == 31) {
                writeInt(out, cwordPos, cword | 0x80000000L);
                cwordPos = dst;
                dst += CWORD_LEN;
                cword = 0;
                bits = 0;
            }
            int len = 0;
            int hash = 0;
            if (src <= lastMatchStart) {
                hash = hash(source, src);
                int candidate = table[hash];
                table[hash] = src;
                if (candidate >= 0 && src - candidate > MIN_OFFSET) {
                    int max = Math.min(255, size - UNCOMPRESSED_END - src);
                    while (len < max && source[candidate + len] == source[src + len]) {
                        len++;
                    }
                }
            }
            if (len >= 3) {
                cword |= 1L << bits;
                if (len < 18) {
                    int token = hash << 4 | (len - 2);
                    out[dst++] = (byte) token;
                    out[dst++] = (byte) (token >>> 8);
                } else {
                    int token = hash << 4;
                    out[dst++] = (byte) token;
                    out[dst++] = (byte) (token >>> 8);
                    out[dst++] = (byte) len;
                }
                src += len;
            } else {
                out[dst++] = source[src++];
            }
            bits++;
        }
        writeInt(out, cwordPos, cword | 0x80000000L);
        if (dst > size + LONG_HEADER) {
            byte[] stored = new byte[size + LONG_HEADER];
            System.arraycopy(source, 0, stored, LONG_HEADER, size);
            writeHeader(stored, false, level, size);
            return stored;
        }
        byte[] result = new byte[dst];
        System.arraycopy(out, 0, result, 0, dst);
        writeHeader(result, true, level, size);
        return result;
    }

    public static byte[] decompress(byte[] source) {
        int flags = source[0] & 0xff;
        int headerLen = (flags & 2) != 0 ? LONG_HEADER : 3;
        int size = headerLen == LONG_HEADER ? readInt(source, 5) : source[2] & 0xff;
        byte[] out = new byte[size];
        if ((flags & 1) == 0) {
            System.arraycopy(source, headerLen, out, 0, size);
            return out;
        }
        int level = (flags >>> 2) & 3;
        // Compressed level 3 blocks throw here, while the public QuickLZ Java library also
        // decompresses them.
        if (level != 1) {
            throw new IllegalArgumentException("QuickLZ level " + level + " is not supported");
        }
        int[] table = new int[HASH_VALUES];
        int hashed = -1;
        int src = headerLen;
        int dst = 0;
        long cword = 1;
        int literalTail = Math.max(size, 10) - 10;
        while (dst < size) {
            if (cword == 1) {
                cword = readInt(source, src) & 0xffffffffL | 0x80000000L;
                src += CWORD_LEN;
            }
            if ((cword & 1) == 1) {
                cword >>>= 1;
                int token = (source[src] & 0xff) | (source[src + 1] & 0xff) << 8;
                int from = table[token >>> 4];
                int len = token & 0xf;
                if (len != 0) {
                    len += 2;
                    src += 2;
                } else {
                    len = source[src + 2] & 0xff;
                    src += 3;
                }
                for (int i = 0; i < len; i++) {
                    out[dst + i] = out[from + i];
                }
                // positions up to the match start enter the table; those inside it do not
                while (hashed < dst) {
                    hashed++;
                    table[hash(out, hashed)] = hashed;
                }
                dst += len;
                hashed = dst - 1;
            } else if (dst < literalTail) {
                cword >>>= 1;
                out[dst++] = source[src++];
                while (hashed < dst - 3) {
                    hashed++;
                    table[hash(out, hashed)] = hashed;
                }
            } else {
                // the last bytes are all literals
                while (dst < size) {
                    if (cword == 1) {
                        src += CWORD_LEN;
                        cword = 0x80000000L;
                    }
                    out[dst++] = source[src++];
                    cword >>>= 1;
                }
            }
        }
        return out;
    }

    private static int hash(byte[] data, int pos) {
        int v = (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16;
        return ((v >>> 12) ^ v) & (HASH_VALUES - 1);
    }

    private static void writeHeader(byte[] block, boolean compressed, int level, int size) {
        block[0] = (byte) ((compressed ? 1 : 0) | 2 | level << 2 | 1 << 6);
        writeInt(block, 1, block.length);
        writeInt(block, 5, size);
    }

    private static void writeInt(byte[] data, int pos, long value) {
        for (int i = 0; i < 4; i++) {
            data[pos + i] = (byte) (value >>> (8 * i));
        }
    }

    private static int readInt(byte[] data, int pos) {
        return (data[pos] & 0xff) | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff) << 16
                | (data[pos + 3] & 0xff) << 24;
    }
}
