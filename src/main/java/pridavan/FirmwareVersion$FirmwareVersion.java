/*
 * Turns a char array into a string by XORing it with an AES-128 keystream whose first block
 * depends on a calling frame's names, and memoizes each result. On first use, init builds the
 * S-box, four T-tables and the expanded key, records a stack depth through locate, and publishes
 * all of it at once in the volatile state array. w then hashes the class and method name found at
 * that depth, mixes the hash with four fixed words and the caller's int, and encrypts that block
 * again every 8 chars. init reaches its helpers through method handles that are linked lazily and
 * cached per slot in the nested Linkage class.
 */
package pridavan;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class FirmwareVersion$FirmwareVersion {

    /**
     * Layout: 0 is the S-box bytes, 1 to 4 are the T-tables, 5 is the 44-word expanded key, 6 is
     * the four seed words, and 7 is the Integer frame depth set by locate. init assigns it only
     * after the array is fully filled.
     */
    private static volatile Object[] state;
    /**
     * Maps the input chars, taken as a String before they are XORed in place, to the finished
     * result.
     */
    private static volatile LruCache cache = new LruCache(96);

    // kind is the JVM invoke opcode: 182/185 virtual or interface, 184 static
    private static Object bootstrap(MethodHandles.Lookup caller, String name, MethodType type, int kind, String owner, String method, String signature) {
        Object resolved = null;
        try {
            Class cls = Class.forName(owner);
            MethodType mt = MethodType.fromMethodDescriptorString(signature, FirmwareVersion$FirmwareVersion.class.getClassLoader());
            MethodHandle h;
            switch (kind) {
                case 182:
                case 185: h = caller.findVirtual(cls, method, mt); break;
                case 184: h = caller.findStatic(cls, method, mt); break;
                default: throw new BootstrapMethodError();
            }
            // Linkage.site requires the target type to equal the requested type, so the found
            // handle is adapted here. For example, String.toCharArray is exposed as (Object)Object
            // for the toCharArray wrapper.
            h = h.asType(type);
            resolved = new ConstantCallSite(h);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return resolved;
    }

    private static final int rotateRight(int x, int n) {
        int result = 3;
        // Java takes shift counts mod 32, so x << -n equals x << (32 - n). For example, 0x11223344
        // rotated right by 8 gives 0x00112233 | 0x44000000 = 0x44112233.
        result = x >>> n | x << -n;
        return result;
    }

    private static final int readWord(byte[] table, int i) {
        int result = table[10] << 16;
        try {
            // Byte k of the result is table[byte k of i], so each byte is substituted in its own
            // position. The unmasked top byte is harmless because shifting by 24 drops its
            // sign-extension bits.
            result = (table[i & 0xFF] & 0xFF)
                | ((table[(i >> 8) & 0xFF] & 0xFF) << 8)
                | ((table[(i >> 16) & 0xFF] & 0xFF) << 16)
                | ((table[(i >> 24) & 0xFF]) << 24);
            return result;
        } catch (Throwable e) {
        }
        // fallback when the full lookup fails
        try {
            return (table[i & 0x7F]) >> 8;
        } catch (Throwable e) {
        }
        return result;
    }

    private static final void init() {
        // f[i] will hold 3^i in GF(2^8), reduced by the field polynomial 283 (0x11B).
        int[] f = new int[256];
        byte[] sboxFull = new byte[256];
        int[] t0 = new int[256];
        int[] t1 = new int[256];
        int[] t2 = new int[256];
        int[] t3 = new int[256];
        int[] rc = new int[30];
        int i;
        int gen = 1;
        for (i = 0; i < 256; i++) {
            f[i] = gen;
            // gen ^ (gen << 1) multiplies by 3, and (gen >>> 7) * 283 applies the reduction only
            // when the doubled value passes 8 bits. For example, 0x80 becomes 0x80 ^ 0x100 ^ 0x11B
            // = 0x9B.
            gen ^= gen << 1 ^ (gen >>> 7) * 283;
        }
        // Zero has no inverse, so its entry is set directly to 0x63, which is the affine
        // transform's result for an input of zero.
        sboxFull[0] = (byte) 99;
        try {
            for (i = 0; i < 255; i++) {
                // f[255 - i] is the inverse of f[i] because 3^i * 3^(255-i) = 3^255 = 1. Copying
                // the byte into bits 8 to 15 makes each right shift's low byte a left rotation of
                // that byte.
                int x = f[255 - i];
                x |= x << 8;
                sboxFull[f[i]] = (byte) (x ^ (x >> 4) ^ (x >> 5) ^ (x >> 6) ^ (x >> 7) ^ 99);
            }
            for (i = 0; i < 256; i++) {
                // t0[i] packs the MixColumns column for S[i], low byte to high: 2b, b, b, 3b. t1
                // to t3 hold the same word rotated by 8, 16 and 24 bits, so one lookup per byte
                // does SubBytes, ShiftRows and MixColumns together.
                int b = sboxFull[i] & 255;
                int b2 = b << 1 ^ (b >>> 7) * 283;
                int word = (b ^ b2) << 24 ^ b << 16 ^ b << 8 ^ b2;
                t0[i] = word;
                t1[i] = word << 8 | word >>> -8;
                t2[i] = word << 16 | word >>> -16;
                t3[i] = word << 24 | word >>> -24;
            }
            int pwr = 1;
            // rc[k] = 2^k in GF(2^8). The key schedule reads only rc[0] to rc[9], since i / nk - 1
            // tops out at 43 / 4 - 1 = 9.
            for (i = 0; i < 30; i++) {
                rc[i] = pwr;
                pwr = pwr << 1 ^ (pwr >>> 7) * 283;
            }
        } catch (Exception e) {
        }
        char[] bb = (char[]) toCharArray("");
        // Each char splits little-endian into two bytes, so char 0x1234 becomes 0x34 then 0x12.
        byte[] key = new byte[bb.length * 2];
        int i2 = 0;
        for (i2 = 0; i2 < bb.length; i2++) {
            key[i2 * 2] = (byte) (bb[i2] & 255);
            key[i2 * 2 + 1] = (byte) (((bb[i2] & 65280) >> 8));
        }
        bb = (char[]) toCharArrayAlt("");
        byte[] iv = new byte[bb.length * 2];
        for (i2 = 0; i2 < bb.length; i2++) {
            iv[i2 * 2] = (byte) (bb[i2] & 255);
            iv[i2 * 2 + 1] = (byte) (((bb[i2] & 65280) >> 8));
        }
        // b is the 16-byte cipher key, and each byte is taken from key at a position named by a
        // byte of iv. Because bytes 8 to 15 are filled in finally, they are attempted even if the
        // first eight throw.
        byte[] b = new byte[16];
        try {
            b[0] = key[iv[40] & 0xFF];
            b[1] = key[iv[95] & 0xFF];
            b[2] = key[iv[58] & 0xFF];
            b[3] = key[iv[50] & 0xFF];
            b[4] = key[iv[169] & 0xFF];
            b[5] = key[iv[76] & 0xFF];
            b[6] = key[iv[108] & 0xFF];
            b[7] = key[iv[92] & 0xFF];
        } catch (Exception e3) {
        } finally {
            b[8] = key[iv[100] & 0xFF];
            b[9] = key[iv[33] & 0xFF];
            b[10] = key[iv[159] & 0xFF];
            b[11] = key[iv[213] & 0xFF];
            b[12] = key[iv[194] & 0xFF];
            b[13] = key[iv[188] & 0xFF];
            b[14] = key[iv[180] & 0xFF];
            b[15] = key[iv[20] & 0xFF];
        }
        // AES-128 uses 4 key words, 4-word blocks and 10 rounds, so wk holds (10 + 1) * 4 = 44
        // words.
        int nk = 4;
        int nb = 4;
        int nr = nk + 6;
        int[] wk = new int[(nr + 1) * nb];
        try {
            i = 0;
            int j = 0;
            try {
                while (j < b.length) {
                    // With nb = 4, the index (i >> 2) * nb + (i & 3) is just i. The key bytes are
                    // packed little-endian, so wk[0..3] is the raw key.
                    wk[(i >> 2) * nb + (i & 3)] = (b[j] & 0xFF)
                        | ((b[j + 1] & 0xFF) << 8)
                        | ((b[j + 2] & 0xFF) << 16)
                        | ((b[j + 3]) << 24);
                    j += 4;
                    i++;
                }
            } catch (Exception e) {
            }
            int i0 = (nr + 1) * nb;
            int t = 0;
            try {
                for (i = nk; i < i0; i++) {
                    t = wk[((i - 1) >> 2) * nb + ((i - 1) & 3)];
                    // Each fourth word starts a round key: the previous word is rotated right by 8
                    // (a one-byte left rotation in little-endian packing), substituted byte by
                    // byte, and XORed with the round constant. For example, i = 8 uses rc[1] = 2.
                    if ((i % nk) == 0) {
                        t = callRotateRight(t, 8);
                        t = callReadWord(sboxFull, t) ^ rc[i / nk - 1];
                    } else if (nk > 6 && ((i % nk) == 4)) {
                        t = callReadWordAgain(sboxFull, t);
                    }
                    // Each word is the word nk places earlier XORed with t.
                    wk[(i >> 2) * nb + (i & 3)] = wk[((i - nk) >> 2) * nb + ((i - nk) & 3)] ^ t;
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        // These seed words are XORed in w with the caller hash to form the first block to encrypt.
        int[] w = new int[]{-2125926621, 1443535970, 764035500, -2087132594};
        Object[] st = new Object[8];
        st[0] = sboxFull;
        st[1] = t0;
        st[2] = t1;
        st[3] = t2;
        st[4] = t3;
        st[5] = wk;
        st[6] = w;
        // locate fills st[7] before state is published, because w reads that index right after
        // init returns.
        callLocate(st);
        state = st;
    }

    /**
     * Walks the current stack from index 1 and stores in ctx[7] the index of the first frame whose
     * class name plus method name hashes to the fixed value. w later uses that index on its own
     * stack trace. The match check is in finally, so it still runs if building the name threw.
     */
    private static final void locate(Object[] ctx) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            for (int i = 1; i < stack.length; i++) {
                StringBuilder name = new StringBuilder();
                try {
                    try {
                        name.append(stack[i].getClassName()).append(stack[i].getMethodName());
                    } catch (Exception h) {
                        // Unreadable names leave 4 in the slot, but a later matching frame in the
                        // loop still overwrites it.
                        ctx[7] = 4;
                    }
                } finally {
                    // remember the depth of the frame whose class and method name hash matches
                    if (name.toString().hashCode() == 551010594) {
                        ctx[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ctx[7] = 3;
        }
    }

    /**
     * Returns the decoded text of obj, which must be a char[], and memoizes it by the array's
     * original contents. The array itself is XORed in place, so the caller's array also holds the
     * result afterwards.
     */
    static final String w(Object obj, int j, byte h, boolean b) {
        // The key is built before the loop, because chars is the same array and gets overwritten.
        String key = new String((char[]) obj);
        if (cache.get(key) != null) {
            return (String) cache.get(key);
        }
        int idx = 0;
        boolean go = false;
        int magic = j;
        // Concurrent first calls may each run init. Each call publishes a complete array of its
        // own.
        if (state == null) {
            init();
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // The frame at depth state[7] of this stack supplies the hash, so the keystream depends on
        // which method sits at that depth.
        int hash = (stack[(Integer) state[7]].getClassName() + stack[(Integer) state[7]].getMethodName()).hashCode();
        int[] w = (int[]) state[6];
        int s0 = hash ^ w[0];
        int s1 = hash ^ w[1];
        // j feeds only the third seed word, so two calls that differ only in j differ from the
        // first block on.
        int s2 = hash ^ w[2] ^ magic;
        int s3 = hash ^ w[3];
        int[] wk = (int[]) state[5];
        int[] t0 = (int[]) state[1];
        int[] t1 = (int[]) state[2];
        int[] t2 = (int[]) state[3];
        int[] t3 = (int[]) state[4];
        byte[] sbox = (byte[]) state[0];
        char[] chars = (char[]) obj;
        int ci = 0;
        try {
            for (ci = 0; ci < chars.length; ci++) {
                // A new block comes every 8 chars, and each word s0 to s3 gives two 16-bit values,
                // high half first. For example, ci = 9 uses the low half of s0 from the block made
                // at ci = 8.
                if ((ci % 8) == 0) {
                    // encrypt the running block; the result is the keystream for the next 8 chars
                    int x0 = s0 ^ wk[0];
                    int x1 = s1 ^ wk[1];
                    int x2 = s2 ^ wk[2];
                    int x3 = s3 ^ wk[3];
                    int r;
                    // Each pass does two rounds, with r = 4, 12, 20 and 28, covering rounds 1 to
                    // 8. Round 9 follows with wk[36..39], and the S-box step with wk[40..43] is
                    // the final round, which has no MixColumns.
                    for (r = 4; r < 36; r += 8) {
                        int y0 = t0[x0 & 255] ^ t1[(x1 >> 8) & 255] ^ t2[(x2 >> 16) & 255] ^ t3[x3 >>> 24] ^ wk[r];
                        int y1 = t0[x1 & 255] ^ t1[(x2 >> 8) & 255] ^ t2[(x3 >> 16) & 255] ^ t3[x0 >>> 24] ^ wk[r + 1];
                        int y2 = t0[x2 & 255] ^ t1[(x3 >> 8) & 255] ^ t2[(x0 >> 16) & 255] ^ t3[x1 >>> 24] ^ wk[r + 2];
                        int y3 = t0[x3 & 255] ^ t1[(x0 >> 8) & 255] ^ t2[(x1 >> 16) & 255] ^ t3[x2 >>> 24] ^ wk[r + 3];
                        x0 = t0[y0 & 255] ^ t1[(y1 >> 8) & 255] ^ t2[(y2 >> 16) & 255] ^ t3[y3 >>> 24] ^ wk[r + 4];
                        x1 = t0[y1 & 255] ^ t1[(y2 >> 8) & 255] ^ t2[(y3 >> 16) & 255] ^ t3[y0 >>> 24] ^ wk[r + 5];
                        x2 = t0[y2 & 255] ^ t1[(y3 >> 8) & 255] ^ t2[(y0 >> 16) & 255] ^ t3[y1 >>> 24] ^ wk[r + 6];
                        x3 = t0[y3 & 255] ^ t1[(y0 >> 8) & 255] ^ t2[(y1 >> 16) & 255] ^ t3[y2 >>> 24] ^ wk[r + 7];
                    }
                    int y0 = t0[x0 & 255] ^ t1[(x1 >> 8) & 255] ^ t2[(x2 >> 16) & 255] ^ t3[x3 >>> 24] ^ wk[r];
                    int y1 = t0[x1 & 255] ^ t1[(x2 >> 8) & 255] ^ t2[(x3 >> 16) & 255] ^ t3[x0 >>> 24] ^ wk[r + 1];
                    int y2 = t0[x2 & 255] ^ t1[(x3 >> 8) & 255] ^ t2[(x0 >> 16) & 255] ^ t3[x1 >>> 24] ^ wk[r + 2];
                    int y3 = t0[x3 & 255] ^ t1[(x0 >> 8) & 255] ^ t2[(x1 >> 16) & 255] ^ t3[x2 >>> 24] ^ wk[r + 3];
                    r = r + 4;
                    // The output replaces s0 to s3, so the next block encrypts the previous
                    // output. The sign extension of sbox[...] << 24 falls outside the 32 bits.
                    s0 = (sbox[y0 & 255] & 0xFF) ^ ((sbox[(y1 >> 8) & 255] & 0xFF) << 8) ^ ((sbox[(y2 >> 16) & 255] & 0xFF) << 16) ^ (sbox[y3 >>> 24] << 24) ^ wk[r];
                    s1 = (sbox[y1 & 255] & 0xFF) ^ ((sbox[(y2 >> 8) & 255] & 0xFF) << 8) ^ ((sbox[(y3 >> 16) & 255] & 0xFF) << 16) ^ (sbox[y0 >>> 24] << 24) ^ wk[r + 1];
                    s2 = (sbox[y2 & 255] & 0xFF) ^ ((sbox[(y3 >> 8) & 255] & 0xFF) << 8) ^ ((sbox[(y0 >> 16) & 255] & 0xFF) << 16) ^ (sbox[y1 >>> 24] << 24) ^ wk[r + 2];
                    s3 = (sbox[y3 & 255] & 0xFF) ^ ((sbox[(y0 >> 8) & 255] & 0xFF) << 8) ^ ((sbox[(y1 >> 16) & 255] & 0xFF) << 16) ^ (sbox[y2 >>> 24] << 24) ^ wk[r + 3];
                }
                try {
                    switch (ci % 8) {
                    case 0:
                        // The (char) cast keeps only the low 16 bits, so any sign extension from
                        // >> 16 is dropped.
                        chars[ci] = (char) (s0 >> 16 ^ chars[ci]);
                        break;
                    case 1:
                        chars[ci] = (char) (s0 ^ chars[ci]);
                        break;
                    case 2:
                        chars[ci] = (char) (s1 >> 16 ^ chars[ci]);
                        break;
                    case 3:
                        chars[ci] = (char) (s1 ^ chars[ci]);
                        break;
                    case 4:
                        chars[ci] = (char) (s2 >> 16 ^ chars[ci]);
                        break;
                    case 5:
                        chars[ci] = (char) (s2 ^ chars[ci]);
                        break;
                    case 6:
                        chars[ci] = (char) (s3 >> 16 ^ chars[ci]);
                        break;
                    case 7:
                        chars[ci] = (char) (s3 ^ chars[ci]);
                        break;
                    }
                } catch (Exception err) {
                }
            }
        } catch (Exception e) {
        }
        // The result is cached under the input's pre-XOR contents taken in key.
        String res = new String(chars);
        cache.put(key, res);
        return res;
    }

    /**
     * Calls String.toCharArray through slot 0. The first call links the site with kind 182 and
     * caches either it or the LinkageError; later calls reuse it. invokeExact needs the exact
     * (Object)Object type, hence the Object argument and cast, and any throwable is rethrown
     * unchanged.
     */
    private static Object toCharArray(Object a0) {
        Linkage site = (Linkage) Linkage.cells.get(0);
        if (site == null) {
            try {
                site = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", charsType(), 182, "java.lang.String", "toCharArray", ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(0, null, err);
            }
        }
        try {
            return (Object) ((CallSite) site.get()).getTarget().invokeExact(a0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 1 caches a handle to this class's static bootstrap method found with bootstrapType.
     * Reflective failures become LinkageErrors through Linkage.failure, so every later call
     * rethrows the same error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage site = (Linkage) Linkage.cells.get(1);
        if (site == null) {
            try {
                site = Linkage.keep(1, MethodHandles.lookup().findStatic(FirmwareVersion$FirmwareVersion.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException err) {
                site = Linkage.keep(1, null, Linkage.failure(err));
            } catch (LinkageError err) {
                site = Linkage.keep(1, null, err);
            }
        }
        return (MethodHandle) site.get();
    }

    private static MethodType bootstrapType() {
        // findStatic needs this to match bootstrap's parameters exactly: Lookup, String,
        // MethodType, int and three Strings, returning Object.
        return MethodType.methodType(Object.class, new Class[]{MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class, String.class, String.class});
    }

    private static MethodType charsType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class});
    }

    /**
     * Same as toCharArray but on slot 2, so the two sites are linked and cached separately.
     */
    private static Object toCharArrayAlt(Object a0) {
        Linkage site = (Linkage) Linkage.cells.get(2);
        if (site == null) {
            try {
                site = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", charsType(), 182, "java.lang.String", "toCharArray", ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(2, null, err);
            }
        }
        try {
            return (Object) ((CallSite) site.get()).getTarget().invokeExact(a0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 3 uses a static (184) target of type (byte[], int)int. It is used for the substitution
     * step in the key schedule.
     */
    private static int callReadWord(byte[] a0, int a1) {
        Linkage site = (Linkage) Linkage.cells.get(3);
        if (site == null) {
            try {
                site = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteIntType(), 184, "pridavan.FirmwareVersion$FirmwareVersion", "", ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(3, null, err);
            }
        }
        try {
            return (int) ((CallSite) site.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType byteIntType() {
        return MethodType.methodType(int.class, new Class[]{byte[].class, int.class});
    }

    /**
     * Slot 4 uses a static target of type (int, int)int. The key schedule calls it with n = 8.
     */
    private static int callRotateRight(int a0, int a1) {
        Linkage site = (Linkage) Linkage.cells.get(4);
        if (site == null) {
            try {
                site = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intPairType(), 184, "pridavan.FirmwareVersion$FirmwareVersion", "", ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(4, null, err);
            }
        }
        try {
            return (int) ((CallSite) site.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType intPairType() {
        return MethodType.methodType(int.class, new Class[]{int.class, int.class});
    }

    /**
     * Slot 5 has the same type as slot 3 but is linked separately. It serves the key schedule
     * branch that applies only when nk > 6.
     */
    private static int callReadWordAgain(byte[] a0, int a1) {
        Linkage site = (Linkage) Linkage.cells.get(5);
        if (site == null) {
            try {
                site = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteIntType(), 184, "pridavan.FirmwareVersion$FirmwareVersion", "", ""), null);
            } catch (LinkageError err) {
                site = Linkage.keep(5, null, err);
            }
        }
        try {
            return (int) ((CallSite) site.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    /**
     * Slot 6 uses a static void (Object[]) target, and the array is passed through so the callee
     * fills it in place.
     */
    private static void callLocate(Object[] a0) {
        Linkage site = (Linkage) Linkage.cells.get(6);
        if (site == null) {
            try {
                site = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", arrayType(), 184, "pridavan.FirmwareVersion$FirmwareVersion", "", "([Ljava/lang/Object;)V"), null);
            } catch (LinkageError err) {
                site = Linkage.keep(6, null, err);
            }
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(a0);
        } catch (Throwable th) {
            throw Linkage.pass(th);
        }
    }

    private static MethodType arrayType() {
        return MethodType.methodType(void.class, new Class[]{Object[].class});
    }

    /**
     * Holds either one resolved value or one LinkageError per slot. cells has 7 slots, and the
     * wrappers above use indices 0 to 6.
     */
    private static final class Linkage {
        static final AtomicReferenceArray cells = new AtomicReferenceArray(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError err) {
            this.value = value;
            this.error = err;
        }

        static Linkage keep(int idx, Object val, LinkageError err) {
            // compareAndSet keeps only the first holder stored. A thread that loses the race gets
            // the winner's holder, so all callers share one result per slot even if bootstrap ran
            // twice.
            cells.compareAndSet(idx, null, new Linkage(val, err));
            return (Linkage) cells.get(idx);
        }

        /**
         * A cached failure is rethrown on every use, and resolution is never retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * staticArgs are passed as lookup, name, type, ..., so staticArgs[2] is the requested
         * MethodType that the target must equal. Errors pass through as they are, and any other
         * throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... staticArgs) {
            try {
                Object out = bootstrap.invokeWithArguments(staticArgs);
                if (!(out instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) out).getTarget().type().equals(staticArgs[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return out;
                }
            } catch (Error e) {
                throw e;
            } catch (Throwable err) {
                throw new BootstrapMethodError(err);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... staticArgs) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) staticArgs[2]).invoke(bootstrap.invokeWithArguments(staticArgs));
            } catch (Error e) {
                throw e;
            } catch (Throwable err) {
                throw new BootstrapMethodError(err);
            }
        }

        /**
         * Returns a LinkageError cause as it is. Otherwise it maps IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException to their matching errors, and anything
         * else to IncompatibleClassChangeError, with the original cause attached.
         */
        static LinkageError failure(ReflectiveOperationException err) {
            if (err.getCause() instanceof LinkageError) {
                return (LinkageError) err.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(err.getMessage());
            if (err instanceof IllegalAccessException) {
                result = new IllegalAccessError(err.getMessage());
            }
            if (err instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(err.getMessage());
            }
            if (err instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(err.getMessage());
            }
            result.initCause(err.getCause() == null ? err : err.getCause());
            return result;
        }

        /**
         * The cast to T is erased, so this rethrows any throwable, checked or not, unchanged and
         * never returns. Its return type lets callers write throw Linkage.pass(th) so the compiler
         * sees the branch end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable th) throws T {
            throw (T) th;
        }
    }
}
