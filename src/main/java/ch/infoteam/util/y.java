/*
 * Decodes strings passed in as char arrays by XORing them with a keystream made by repeatedly
 * encrypting a 128-bit block with a table-driven AES-128, and caches each result under its encoded
 * text. initTables builds the S-box, four round tables, round constants and an expanded key, and
 * publishes them with a seed block through the shared tables array. g triggers that setup on first
 * need, mixes the block with a hash of one stack frame's class and method name and with its seed
 * argument, then decodes in place. Helper calls go through call sites made by bootstrap, and
 * Linkage keeps the first resolved site or linkage error per slot so each slot is resolved at most
 * once in effect.
 */
package ch.infoteam.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class y {

    /**
     * Slots 0-6 hold the S-box bytes, round tables t0-t3, the expanded key and the seed block; g
     * reads slot 7 as an int frame index. The field is null until initTables finishes, and
     * volatile so readers see the filled array.
     */
    private static volatile Object[] tables;
    private static volatile LruCache cache = new LruCache<>(96);

    /**
     * Resolves a virtual (182, 185) or static (184) method handle in the named class from a
     * descriptor parsed with this class's loader, and wraps it in a ConstantCallSite so its target
     * never changes. Any failure, including an unsupported reference kind, becomes a
     * BootstrapMethodError without a cause.
     */
    private static Object bootstrap(MethodHandles.Lookup l, String name, MethodType type, int reference, String cls, String method, String desc) {
        MethodHandle r = null;
        try {
            Class<?> butt = Class.forName(cls);
            MethodType matt = MethodType.fromMethodDescriptorString(desc, y.class.getClassLoader());
            MethodHandle potH;
            switch (reference) {
                case 182: // invokevirtual
                case 185: // invokeinterface
                    potH = l.findVirtual(butt, method, matt);
                    break;

                case 184: // invokestatic
                    potH = l.findStatic(butt, method, matt);
                    break;
                default:
                    throw new BootstrapMethodError();
            }
            // asType adapts the found handle to the call-site type. For example,
            // String.toCharArray's (String)char[] becomes (Object)Object, so a non-String argument
            // fails with ClassCastException when invoked.
            r = potH.asType(type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(r);
    }
    
    /**
     * Java masks shift counts to five bits, so x << -y equals x << (32 - y); for y = 8, 0x11223344
     * becomes 0x44112233.
     */
    private static final int rotateRight(final int x, final int y) {
        return x >>> y | x << -y;
    }
    
    /**
     * Builds a word from four lookups, one per byte of i, with byte 0 selecting the low 8 bits.
     * The top byte is not masked, because shifting a sign-extended byte left by 24 discards the
     * extra bits.
     */
    private static final int readInt(final byte[] a, int i) {
        int fallback = a[10] << 16;
        try {
            return (a[i & 0xff] & 0xff) | ((a[i >> 8 & 0xff] & 0xff) << 8) |
                    ((a[i >> 16 & 0xff] & 0xff) << 16) |
                    (a[i >> 24 & 0xff] << 24);
        } catch (Throwable x) {
            try {
                return a[i & 0x7f] >> 8;
            } catch (Throwable x2) {
                return fallback;
            }
        }
    }
    
    private static final void initTables() {
        final int[] sbox = new int[256];
        final byte[] s = new byte[256];
        final int [] t0 = new int[256];
        final int [] t1 = new int[256];
        final int [] t2 = new int[256];
        final int [] t3 = new int[256];
        final int [] r  = new int[30];
        
        int t, q;
        int c = 1;
        
        /* AES S-box calculation */
        try {
            for (q = 0; q < 256; q++) {
                sbox[q] = c;
                c ^= (c << 1) ^ ((c >>> 0x07) * 0x11b);
            }
            
            // Zero has no inverse, so its entry is set directly to the affine constant 99.
            s[0] = (byte)99;
            
            // The inverse of 3^q is 3^(255-q), so c is the inverse of sbox[q], and s is filled at
            // the position sbox[q].
            for (q = 0; q < 255; q++) {
                c = sbox[255 - q];
                // Copying the byte into bits 8-15 makes each right shift by 4 to 7 act as a left
                // rotation by 4 to 1 within the low byte. For example, q = 0 gives inverse 1,
                // 0x0101 ^ 0x10 ^ 0x08 ^ 0x04 ^ 0x02 ^ 0x63 has low byte 0x7C, so s[1] = 0x7C.
                c |= c << 8;
                c ^= (c >> 4) ^ (c >> 5) ^ (c >> 6) ^ (c >> 7) ^ 99;
                s[sbox[q]] = (byte)c;
            }
            
            /* Round table calculation */
            for (q = 0; q < 256; q++) {
                // t is 2·s[q], so the word holds bytes 2s, s, s, 3s from low to high. For s =
                // 0x63, t = 0xC6 and t0[0] = 0xA56363C6. t1 to t3 are that word rotated left by 8,
                // 16 and 24 bits.
                c = s[q] & 0xff;
                t = (c << 1) ^ ((c >>> 0x07) * 0x11b);
                c = ((c ^ t) << 24) ^ (c << 16) ^ (c << 8) ^ t;
                t0[q] = c;
                t1[q] = (c <<  8) ^ (c >>> 24);
                t2[q] = (c << 16) ^ (c >>> 16);
                t3[q] = (c << 24) ^ (c >>> 8);

            }
            
            // r[q] is 2^q in GF(2^8): 1, 2, 4, ..., 0x80, 0x1b, 0x36. The key schedule reads only
            // r[0] to r[9].
            c = 1;
            /* Round constants */
            for (q = 0; q < 30; q++) {
                r[q] = c;
                c = (c << 1) ^ ((c >>> 0x07) * 0x11b);
            }
        } catch (Exception x) {}
        
        // The string is converted through call-site slot 0, and each char is split into two bytes,
        // low byte first. For example, 0x1234 gives 0x34 then 0x12.
        char[] z = (char[]) toCharArray("");

        byte[] g = new byte[z.length*2];
        for (q = 0; q < z.length; q++)  {
            g[q * 2] = (byte) (z[q] & 0xff);
            g[q * 2 + 1] = (byte) (((z[q] & 0xff00) >> 8) & 0xff);
        }
        
        // Same byte layout as g, through call-site slot 2. Its bytes act only as indexes into g.
        char[] z2 = (char[]) toCharArray2("");
        byte[] n = new byte[z2.length * 2];
        for (q = 0; q < z2.length; q++)  {
            n[q * 2] = (byte) (z2[q] & 0xff);
            n[q * 2 + 1] = (byte) (((z2[q] & 0xff00) >> 8) & 0xff);
        }
            
        // Each key byte is the byte of g at the position named by a byte of n, masked to 0-255. An
        // exception in the first eight lookups is caught, and the bytes not yet set stay 0. The
        // finally block always attempts the last eight, and an exception there leaves this method.
        byte[] f = new byte[16];
    
        try {
        /* key bytes of the first string, picked by the second */
        f[0] = g[n[65] & 0xff];
        f[1] = g[n[51] & 0xff];
        f[2] = g[n[195] & 0xff];
        f[3] = g[n[187] & 0xff];
        f[4] = g[n[138] & 0xff];
        f[5] = g[n[49] & 0xff];
        f[6] = g[n[11] & 0xff];
        f[7] = g[n[245] & 0xff];
        } catch (Exception x) {} 
        finally {
        f[8] = g[n[78] & 0xff];
        f[9] = g[n[165] & 0xff];
        f[10] = g[n[142] & 0xff];
        f[11] = g[n[113] & 0xff];
        f[12] = g[n[233] & 0xff];
        f[13] = g[n[232] & 0xff];
        f[14] = g[n[199] & 0xff];
        f[15] = g[n[148] & 0xff];
        }
        
        /* Encryption key schedule */
        c = 4;
        // With 4 key words, l is 10 rounds, and k holds (10 + 1) * 4 = 44 words.
        int l = c + 6;   
        int[] k = new int[(l + 1) * 4];

        try {
        
        int j = 0;
        q = 0;
        try {
        while (q < 16) {
            // Because + binds tighter than &, the index is ((j >> 2) * 4 + j) & 3, which equals j
            // for j = 0 to 3. Key bytes are read little-endian, with f[q] lowest.
            k[(j >> 2) * 4 + j & 3] = (f[q] & 0xff) | ((f[q + 1] & 0xff) << 8) |
                ((f[q + 2] & 0xff) << 16) | (f[q + 3] << 24);
            q += 4;
            j++;
        }} catch (Exception x) {}

        // Shift binds looser than +, so y = 11 << 2 = 44. Below, (q >> 2) * 4 + (q & 3) is simply
        // q.
        int y = l + 1 << 2;
        
        for (q = c; q < y; q++) {
            t = k[((q - 1) >> 2) * 4 + ((q - 1) & 3)];
            // Every fourth word is passed through rotateRight2 by 8 and readInt2 with the S-box,
            // then XORed with a round constant: q = 4 uses r[0] and q = 40 uses r[9].
            if (q % c == 0) t = readInt2(s, rotateRight2(t, 8)) ^ r[(q/(c)) - 1];
            else if (c > 6 && q % c == 4) {
                t = readIntAlt(s, t);
            }
            // Each word is the word four places back XORed with t, so all 44 words depend on the
            // 16 key bytes.
            k[(q >> 2) * 4 + (q & 3)] = k[((q - c) >> 2) * 4 + ((q - c) & 3)] ^ t;
        }
        } catch (Exception x) {}
           
        // initial block, mixed with the caller hash on every decode
        int[] seed = new int[4];
        seed[0] = 0x00000000;
        seed[1] = 0x00000000;
        seed[2] = 0x00000000;
        seed[3] = 0x00000000;
        
        // Slot 7 is not written here. g unboxes it as an int, so it must hold an Integer before g
        // reads it. locateCaller writes such an index.
        Object[] o = new Object[8];
        o[0] = s;
        o[1] = t0;
        o[2] = t1;
        o[3] = t2;
        o[4] = t3;
        o[5] = k;
        o[6] = seed;
        verifyStack(o);
        // The array is assigned only after verifyStack returns, so a reader of tables never sees
        // it half filled.
        tables = o;
    }
    
    /** Stores in o[7] the index of the stack frame whose class and method name hash matches. */
    private static final void locateCaller(Object[] o) {
        // The scan starts at index 1 and stops at the first frame whose class name plus method
        // name hashes to vfy. If no frame matches, o[7] is left unchanged.
        try {
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            int vfy = 723780693;
            for (int i = 1; i < st.length; i++) {
                StringBuilder sb = new StringBuilder();
                try {
                    sb = sb.append(st[i].getClassName()).append(st[i].getMethodName());
                } catch (Exception x) {
                    // A failure while reading one frame stores 4, but the loop continues, and a
                    // later match overwrites it.
                    o[7] = 4;
                } finally {
                    if (sb.toString().hashCode() == vfy) {
                        o[7] = i;
                        return;
                    }
                }
            }
        } catch (Exception x) {
            // If the whole stack walk fails, the slot gets 3.
            o[7] = 3;
        }
    }

    /**
     * The caller's array is decoded in place and overwritten. The returned String is built from it
     * after decoding.
     */
    static final String g(Object encodedString, int seed, boolean unusedFlag, byte unusedTag) {
        LruCache cc = cache;
        // new String copies the chars, so gens keeps the encoded text as the cache key after enc
        // is overwritten.
        String gens = new String((char[])encodedString);
        
        // A cache hit returns before the tables or the stack are touched.
        if (cc.get(gens) != null) return (String)cache.get(gens);
        
        if (tables == null) initTables();
            
        // The frame index in tables[7] is applied to a stack trace taken inside g. That frame's
        // class and method hash enters every word of the block.
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        
        int vfy = (st[(int)tables[7]].getClassName() + st[(int)tables[7]].getMethodName()).hashCode();

        // d1 to d4 form the 128-bit input block. The seed argument affects only d3.
        int d1 = ((int[])tables[6])[0] ^ vfy;
        int d2 = ((int[])tables[6])[1] ^ vfy;
        int d3 = ((int[])tables[6])[2] ^ vfy ^ seed;
        int d4 = ((int[])tables[6])[3] ^ vfy;
        final int[] k = (int[])tables[5];
        final int[] t0 = (int[])tables[1];
        final int[] t1 = (int[])tables[2];
        final int[] t2 = (int[])tables[3];
        final int[] t3 = (int[])tables[4];
        final byte[] s =  (byte[])tables[0];

        char[] enc = (char[]) encodedString;

    try {
            int end = enc.length;
              
            int step1=0, step2=0, step3=0, step4=0,
                s10=0, s11=0, l=0, m = 0,
                ks2 = 0;
            
            // Each block yields 128 bits, which is eight 16-bit chars. The encrypted block is both
            // the keystream and the next input, so char h depends on every block before it.
            for (int h = 0; h < end; h++) {
                if (h % 8 == 0) {
            // every 8 chars the block is AES-encrypted again; the result is the next keystream
        step1 = d1 ^ k[0];
        // XORing with k[0] to k[3] is the initial round key addition.
        step2 = d2 ^ k[1];
        step3 = d3 ^ k[2];
        step4 = d4 ^ k[3];
        l = 4;
        
            
        // Each pass does two rounds, and l moves 4 → 12 → 20 → 28 → 36, so the loop covers rounds
        // 1-8. vfy is reused here as a state word.
        while (l < 0x24) {
            ks2 = k[l];
            
            // t3 takes >>> 24, which already yields 0-255; the other positions need & 255 because
            // >> can sign-extend.
            s10 = (t0[step1 & 255] ^ t1[(step2 >> 8) & 255] ^ t2[(step3 >> 16) & 255] ^ t3[step4 >>> 24]) ^ ks2;
            
            ks2 = k[l + 1];
            
            s11 = (t0[step2 & 255] ^ t1[(step3 >> 8) & 255] ^ t2[(step4 >> 16) & 255] ^ t3[step1 >>> 24]) ^ ks2;
            
            ks2 = k[l + 2];
            
            vfy = (t0[step3 & 255] ^ t1[(step4 >> 8 ) & 255] ^ t2[(step1 >> 16 ) & 255] ^ t3[step2 >>> 24 ]) ^ ks2;
            
            m = (t0[step4 & 255] ^ t1[(step1 >> 8) & 255] ^ t2[(step2 >> 16) & 255] ^ t3[step3 >>> 24]) ^ k[l + 3];
            
                l += 4;
            
            ks2 = k[l];
            
            step1 = (t0[s10 & 255] ^ t1[(s11 >> 8) & 255] ^ t2[(vfy >> 16) & 255] ^ t3[m >>> 24]) ^ ks2;
            
            ks2 = k[l + 1];
            
            step2 = (t0[s11 & 255] ^ t1[(vfy >> 8) & 255] ^ t2[(m >> 16) & 255] ^ t3[s10 >>> 24]) ^ ks2;
            ks2 = k[l + 2];
            
            step3 = (t0[vfy & 255] ^ t1[(m >> 8) & 255] ^ t2[(s10 >> 16) & 255] ^ t3[s11 >>> 24]) ^ ks2;
            
            
            step4 = (t0[m & 255] ^ t1[(s10 >> 8) & 255] ^ t2[(s11 >> 16) & 255] ^ t3[vfy >>> 24]) ^ k[l + 3];
                
                l += 4;
            }
            
        // Round 9 uses k[36] to k[39], leaving l at 40.
        s10 = (t0[step1 & 255] ^ t1[(step2 >> 8) & 255] ^ t2[(step3 >> 16) & 255] ^ t3[step4 >>> 24]) ^ k[l];
        
        s11 = (t0[step2 & 255] ^ t1[(step3 >> 8) & 255] ^ t2[(step4 >> 16) & 255] ^ t3[step1 >>> 24]) ^ k[l + 1];
        
        vfy = (t0[step3 & 255] ^ t1[(step4 >> 8) & 255] ^ t2[(step1 >> 16) & 255] ^ t3[step2 >>> 24]) ^ k[l + 2];
        
        m = (t0[step4 & 255] ^ t1[(step1 >> 8) & 255] ^ t2[(step2 >> 16) & 255] ^ t3[step3 >>> 24]) ^ k[l + 3];

        l += 4;
            

        // The last round uses plain S-box bytes without the mixing tables, with k[40] to k[43].
        // The unmasked << 24 drops the sign bits, as in readInt.
        step1 = ((s[s10 & 255] & 255) ^ ((s[(s11 >> 8) & 255] & 255) << 8) ^ ((s[(vfy >> 16) & 255] & 255) << 16) ^
               (s[(m >>> 24)] << 24)) ^ k[l];
        
        step2 = ((s[s11 & 255]& 255) ^ ((s[(vfy >> 8) & 255] & 255) << 8) ^ ((s[(m >> 16) & 255] & 255) << 16) ^
               (s[(s10 >>> 24)] << 24)) ^ k[l + 1];
        
        step3 = ((s[vfy & 255] & 255) ^ ((s[(m >> 8) & 255] & 255) << 8) ^ ((s[(s10 >> 16) & 255] & 255) << 16) ^
               (s[(s11 >>> 24)] << 24)) ^ k[l + 2];
        
        step4 = ((s[m & 255] & 255) ^ ((s[(s10 >> 8) & 255] & 255) << 8) ^ ((s[(s11 >> 16) & 255] & 255) << 16) ^
               (s[(vfy >>> 24)] << 24)) ^ k[l + 3];

        d1 = step1;
        d2 = step2;
        d3 = step3;
        d4 = step4;
}   
                
                // Each word supplies two chars, the high 16 bits for the even position and the low
                // 16 for the odd one. For step1 = 0x12345678, h % 8 == 0 XORs 0x1234 and h % 8 ==
                // 1 XORs 0x5678.
                switch (h % 8) {
                    case 0:
                        enc[h] = (char)(step1 >> 16 ^ enc[h]);
                        break;
                    case 1:
                        enc[h] = (char)(step1 ^ enc[h]);
                        break;
                    case 2:
                        enc[h] = (char)(step2 >> 16 ^ enc[h]);
                        break;
                    case 3:
                        enc[h] = (char)(step2 ^ enc[h]);
                        break;
                    case 4:
                        enc[h] = (char)(step3 >> 16 ^ enc[h]);
                        break;
                    case 5:
                        enc[h] = (char)(step3 ^ enc[h]);
                        break;
                    case 6:
                        enc[h] = (char)(step4 >> 16 ^ enc[h]);
                        break;
                    case 7:
                        enc[h] = (char)(step4 ^ enc[h]);
                        break;
                    default:
                        break;
                }
                }    
                
    } catch (Exception x) {}
        // An exception during decoding is caught, so whatever chars were already decoded are
        // returned and cached.
        String j = new String(enc);
        cache.put(gens, j);
    
        return j;
    }

/**
 * On the first call this resolves a String.toCharArray site through bootstrap and stores it in
 * slot 0. Later calls reuse it, and a stored LinkageError is thrown again on every call.
 */
private static Object toCharArray(Object a0) {
    Linkage linked = Linkage.cells.get(0);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.objectToObjectType();
            linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), lookup, "", type, 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(0, null, error);
        }
    }
    try {
        // invokeExact needs the exact (Object)Object type, which Linkage.site has already checked
        // against the target.
        return (Object) ((CallSite)linked.get()).getTarget().invokeExact(a0);
    } catch (Throwable thrown) {
        // pass rethrows the throwable unchanged, even a checked one, instead of wrapping it.
        throw Linkage.<RuntimeException>pass(thrown);
    }
}

/**
 * Each of the seven cells holds either a resolved value or the LinkageError from resolving it. The
 * slots are 0 toCharArray, 1 bootstrap handle, 2 toCharArray2, 3 readInt2, 4 rotateRight2, 5
 * readIntAlt, 6 verifyStack.
 */
private static final class Linkage {

    final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(7);

    final Object value;

    final LinkageError error;

    Linkage(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }

    /**
     * compareAndSet installs only into an empty slot, and the slot is re-read afterwards. When
     * threads race, all of them use the first stored Linkage, and the other results are dropped.
     */
    static Linkage keep(int index, Object value, LinkageError error) {
        y.Linkage.cells.compareAndSet(index, null, new Linkage(value, error));
        return y.Linkage.cells.get(index);
    }

    Object get() {
        if (this.error != null) {
            throw this.error;
        }

        return this.value;
    }

    /**
     * arguments[2] is the requested MethodType, following the bootstrap order of lookup, name,
     * type. Errors pass through as they are, and anything else is wrapped in BootstrapMethodError.
     */
    static Object site(MethodHandle method, Object... arguments) {
        try {
            Object result = method.invokeWithArguments(arguments);

            if (!(result instanceof CallSite)) {
                throw new ClassCastException();
            }

            // The target's type must equal the requested type exactly, or the later invokeExact
            // would fail.
            if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
                throw new WrongMethodTypeException();
            }

            return result;
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Requires a handle whose first parameter is a Lookup and that takes at least two parameters.
     * The result is passed through an identity of the class in arguments[2], so a result of the
     * wrong type raises ClassCastException, which is wrapped in BootstrapMethodError.
     */
    static Object constant(MethodHandle method, Object... arguments) {
        try {
            if ((method.type().parameterCount() < 2) || (method.type().parameterType(0) != MethodHandles.Lookup.class)) {
                throw new BootstrapMethodError();
            }

            return MethodHandles.identity((Class<?>) arguments[2]).invoke(method.invokeWithArguments(arguments));
        } catch (Error e) {
            throw e;
        } catch (Throwable e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * If the exception already wraps a LinkageError, that error is returned. Otherwise access,
     * method and field lookup failures map to the matching Error, anything else maps to
     * IncompatibleClassChangeError, and the innermost available cause is chained.
     */
    static LinkageError failure(ReflectiveOperationException cause) {
        if (cause.getCause() instanceof LinkageError) {
            return (LinkageError) cause.getCause();
        } else {
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());

            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }

            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }

            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }

            error.initCause((cause.getCause() == null) ? cause : cause.getCause());
            return error;
        }
    }

    /**
     * The declared return type lets callers write throw pass(x) so the compiler sees the branch
     * end. The method never returns normally.
     */
    static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
 /**
  * Finds the static method whose type is bootstrapType and caches it in slot 1. Reflective
  * failures are converted through failure, so later calls rethrow the same error.
  */
 private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);

        if (linked == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                MethodHandle handle = lookup.findStatic(y.class, "", bootstrapType());
                linked = Linkage.keep(1, handle, null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    /**
     * Matches bootstrap's parameters of Lookup, name, MethodType, reference kind, class, method
     * and descriptor, with an Object result.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class, String.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }


/**
 * The (Object)Object site type used by slots 0 and 2.
 */
private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }


/**
 * Same as toCharArray, but cached separately in slot 2.
 */
private static Object toCharArray2(Object a0) {
    Linkage linked = Linkage.cells.get(2);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.objectToObjectType();
            linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), lookup, "", type, 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(2, null, error);
        }
    }
    try {
        return (Object) ((CallSite)linked.get()).getTarget().invokeExact(a0);
    } catch (Throwable thrown) {
        throw Linkage.<RuntimeException>pass(thrown);
    }
}
/**
 * A static target in this class with type (byte[], int)int, cached in slot 3.
 */
private static int readInt2(byte[] a0, int a1) {
    Linkage linked = Linkage.cells.get(3);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.bytesIntType();
            linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), lookup, "", type, 184, "ch.infoteam.util.y", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(3, null, error);
        }
    }
    try {
        return (int) ((CallSite)linked.get()).getTarget().invokeExact(a0, a1);
    } catch (Throwable thrown) {
        throw Linkage.<RuntimeException>pass(thrown);
    }
}
/**
 * The (byte[], int)int type shared by slots 3 and 5.
 */
private static MethodType bytesIntType() {
        Class<?>[] parameters = {byte[].class, int.class};
        return MethodType.methodType(int.class, parameters);
    }
/**
 * A static target in this class with type (int, int)int, cached in slot 4.
 */
private static int rotateRight2(int a0, int a1) {
    Linkage linked = Linkage.cells.get(4);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.intIntType();
            linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), lookup, "imoimposxFqwy", type, 184, "ch.infoteam.util.y", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(4, null, error);
        }
    }
    try {
        return (int) ((CallSite)linked.get()).getTarget().invokeExact(a0, a1);
    } catch (Throwable thrown) {
        throw Linkage.<RuntimeException>pass(thrown);
    }
}
private static MethodType intIntType() {
        Class<?>[] parameters = {int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }
/**
 * Same type as readInt2, but cached separately in slot 5.
 */
private static int readIntAlt(byte[] a0, int a1) {
    Linkage linked = Linkage.cells.get(5);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.bytesIntType();
            linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), lookup, "", type, 184, "ch.infoteam.util.y", "", ""), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(5, null, error);
        }
    }
    try {
        return (int) ((CallSite)linked.get()).getTarget().invokeExact(a0, a1);
    } catch (Throwable thrown) {
        throw Linkage.<RuntimeException>pass(thrown);
    }
}
/**
 * Resolves a static target in this class that takes an Object[] and returns void, cached in slot
 * 6.
 */
private static void verifyStack(Object[] a0) {
    Linkage linked = Linkage.cells.get(6);
    if (linked == null) {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            MethodType type = y.objectsVoidType();
            linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), lookup, "", type, 184, "ch.infoteam.util.y", "", "([Ljava/lang/Object;)V"), null);
        } catch (LinkageError error) {
            linked = Linkage.keep(6, null, error);
        }
    }
    try {
        ((CallSite)linked.get()).getTarget().invokeExact(a0);
    } catch (Throwable thrown) {
        throw Linkage.<RuntimeException>pass(thrown);
    }
}
/**
 * The (Object[])void type for slot 6, matching the descriptor passed in verifyStack.
 */
private static MethodType objectsVoidType() {
        Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(void.class, parameters);
    }
}
