import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class StringDecryptor
{
    private static volatile LruCache cache = new LruCache(96);
    
    private static Object bootstrap(final MethodHandles.Lookup lookup, final String name, final MethodType callType, final int opcode, final String owner, final String methodName, final String descriptor) {
        MethodHandle methodHandle = null;
        try {
            final Class<?> ownerClass = Class.forName(owner);
            final MethodType targetType = MethodType.fromMethodDescriptorString(descriptor, StringDecryptor.class.getClassLoader());
            switch (opcode) {
                case 182:
                case 185: {
                    methodHandle = lookup.findVirtual(ownerClass, methodName, targetType);
                    break;
                }
                case 184: {
                    methodHandle = lookup.findStatic(ownerClass, methodName, targetType);
                    break;
                }
                default: {
                    throw new BootstrapMethodError();
                }
            }
            methodHandle = methodHandle.asType(callType);
        }
        catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(methodHandle);
    }
    
    private static volatile Object[] tables;
    
    private static final int rotateRight(final int value, final int distance) {
        return value >>> distance | value << -distance;
    }
    
    private static final int loadWord(final byte[] table, final int word) {
        final int fallback = table[10] << 16;
        try {
            return (table[word & 0xFF] & 0xFF) | (table[word >> 8 & 0xFF] & 0xFF) << 8 | (table[word >> 16 & 0xFF] & 0xFF) << 16 | table[word >> 24 & 0xFF] << 24;
        }
        catch (Throwable thrown) {
            try {
                return table[word & 0x7F] >> 8;
            }
            catch (Throwable ignored) {
                return fallback;
            }
        }
    }
    
    // Builds the AES S-box, round tables and round constants, then expands the key.
    private static final void initTables() {
        final int[] powers = new int[256];
        final byte[] sbox = new byte[256];
        final int[] t0 = new int[256];
        final int[] t1 = new int[256];
        final int[] t2 = new int[256];
        final int[] t3 = new int[256];
        final int[] rcon = new int[30];
        int value = 1;
        for (int i = 0; i < 256; ++i) {
            powers[i] = value;
            value ^= ((value << 1) ^ (value >>> 7) * 283);
        }
        sbox[0] = 99;
        try {
            for (int j = 0; j < 255; ++j) {
                final int doubled;
                final int inverse = powers[255 - j];
                doubled = (inverse | inverse << 8);
                sbox[powers[j]] = (byte)((doubled ^ doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
            }
            for (int index = 0; index < 256; ++index) {
                final int s = sbox[index] & 0xFF;
                final int times2 = (s << 1) ^ (s >>> 7) * 283;
                final int column = ((s ^ times2) << 24 ^ s << 16 ^ s << 8 ^ times2) & 0xFFFFFFFF;
                t0[index] = column;
                t1[index] = (column << 8 | column >>> -8);
                t2[index] = (column << 16 | column >>> -16);
                t3[index] = (column << 24 | column >>> -24);
            }
            int rconValue = 1;
            for (int index = 0; index < 30; ++index) {
                rcon[index] = rconValue;
                rconValue = ((rconValue << 1) ^ (rconValue >>> 7) * 283);
            }
        }
        catch (Exception ex) {}
        final char[] keyChars = (char[])invokeObject0("");
        final byte[] keyBytes = new byte[keyChars.length * 2];
        for (int index = 0; index < keyChars.length; ++index) {
            keyBytes[index * 2] = (byte)(keyChars[index] & '\u00ff');
            keyBytes[index * 2 + 1] = (byte)((keyChars[index] & '\uff00') >> 8);
        }
        final char[] indexChars = (char[])invokeObject1("");
        final byte[] indexBytes = new byte[indexChars.length * 2];
        for (int index = 0; index < indexChars.length; ++index) {
            indexBytes[index * 2] = (byte)(indexChars[index] & '\u00ff');
            indexBytes[index * 2 + 1] = (byte)((indexChars[index] & '\uff00') >> 8);
        }
        byte[] key = new byte[16];
        try {
            key[0] = keyBytes[indexBytes[117] & 0xFF];
            key[1] = keyBytes[indexBytes[11] & 0xFF];
            key[2] = keyBytes[indexBytes[67] & 0xFF];
            key[3] = keyBytes[indexBytes[26] & 0xFF];
            key[4] = keyBytes[indexBytes[243] & 0xFF];
            key[5] = keyBytes[indexBytes[24] & 0xFF];
            key[6] = keyBytes[indexBytes[202] & 0xFF];
            key[7] = keyBytes[indexBytes[131] & 0xFF];
        }
        catch (Exception ex) {}
        finally {
            key[8] = keyBytes[indexBytes[170] & 0xFF];
            key[9] = keyBytes[indexBytes[244] & 0xFF];
            key[10] = keyBytes[indexBytes[159] & 0xFF];
            key[11] = keyBytes[indexBytes[165] & 0xFF];
            key[12] = keyBytes[indexBytes[130] & 0xFF];
            key[13] = keyBytes[indexBytes[13] & 0xFF];
            key[14] = keyBytes[indexBytes[223] & 0xFF];
            key[15] = keyBytes[indexBytes[33] & 0xFF];
        }
        final int keyWords = (key.length >> 2);
        final int rounds = keyWords + 6;
        final int[] roundKeys = new int[(rounds + 1) * 4];
        try {
            int word = 0;
            try {
                for (int offset = 0; offset < key.length; offset += 4) {
                    roundKeys[(word >> 2) * 4 + (word & 0x3)] = ((key[offset] & 0xFF) | (key[offset + 1] & 0xFF) << 8 | (key[offset + 2] & 0xFF) << 16 | key[offset + 3] << 24);
                    ++word;
                }
            }
            catch (Exception ex) {}
            for (int total = rounds + 1 << 2, i = keyWords; i < total; ++i) {
                int temp = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 0x3)];
                if (i % keyWords == 0) {
                    temp = (invokeStaticBytesInt(sbox, invokeStaticIntInt(temp, 8)) ^ rcon[i / keyWords - 1]);
                }
                else if (keyWords > 6 && i % keyWords == 4) {
                    temp = invokeStaticBytesIntB(sbox, temp);
                }
                roundKeys[(i >> 2) * 4 + (i & 0x3)] = (roundKeys[(i - keyWords >> 2) * 4 + (i - keyWords & 0x3)] ^ temp);
            }
        }
        catch (Exception ex2) {}
        final int[] iv = { 1485723340, -1573096880, -114620843, 1146382025 };
        final Object[] tables = new Object[8];
        tables[0] = sbox;
        tables[1] = t0;
        tables[2] = t1;
        tables[3] = t2;
        tables[4] = t3;
        tables[5] = roundKeys;
        tables[6] = iv;
        invokeStaticArrayVoid(tables);
        StringDecryptor.tables = tables;
    }
    
    // Stores in slot 7 the stack depth of the frame whose class and method name hash to the expected value.
    private static final void findCallerIndex(final Object[] array) {
        try {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            final int length = stackTrace.length;
            for (int depth = 1; depth < length; ++depth) {
                final StringBuilder frame = new StringBuilder();
                try {
                    frame.append(stackTrace[depth].getClassName()).append(stackTrace[depth].getMethodName());
                }
                catch (Exception ex) {
                    array[7] = 4;
                }
                finally {
                    if (frame.toString().hashCode() == -1225196691) {
                        array[7] = depth;
                        return;
                    }
                }
            }
        }
        catch (Exception ex2) {
            array[7] = 3;
        }
    }
    
    static final String decrypt(final Object encrypted, final int seed, final int extra, final short marker) {
        final String key = new String((char[])encrypted);
        if (StringDecryptor.cache.get(key) != null) {
            return (String)StringDecryptor.cache.get(key);
        }
        int nonce = seed;
        if (StringDecryptor.tables == null) {
            initTables();
        }
        // The keystream depends on the class and method of the recorded caller frame.
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final int hashCode = (stackTrace[(int)StringDecryptor.tables[7]].getClassName() + stackTrace[(int)StringDecryptor.tables[7]].getMethodName()).hashCode();
        int s0 = hashCode ^ ((int[])StringDecryptor.tables[6])[0];
        int s1 = hashCode ^ ((int[])StringDecryptor.tables[6])[1];
        int s2 = hashCode ^ ((int[])StringDecryptor.tables[6])[2] ^ nonce;
        int s3 = hashCode ^ ((int[])StringDecryptor.tables[6])[3];
        final int[] roundKeys = (int[])StringDecryptor.tables[5];
        final int[] t0 = (int[])StringDecryptor.tables[1];
        final int[] t1 = (int[])StringDecryptor.tables[2];
        final int[] t2 = (int[])StringDecryptor.tables[3];
        final int[] t3 = (int[])StringDecryptor.tables[4];
        final byte[] sbox = (byte[])StringDecryptor.tables[0];
        final char[] chars = (char[])encrypted;
        for (int attempt = 0; attempt < 1; ++attempt) {
            try {
                for (int length = chars.length, index = 0; index < length; ++index) {
                    // Every eight characters the state is encrypted again to produce the next keystream block.
                    if (index % 8 == 0) {
                        int w0 = s0 ^ roundKeys[0];
                        int w1 = s1 ^ roundKeys[1];
                        int w2 = s2 ^ roundKeys[2];
                        int w3 = s3 ^ roundKeys[3];
                        int round = 4;
                        while (round < 36) {
                            final int x0 = t0[w0 & 0xFF] ^ t1[w1 >> 8 & 0xFF] ^ t2[w2 >> 16 & 0xFF] ^ t3[w3 >>> 24] ^ roundKeys[round];
                            final int x1 = t0[w1 & 0xFF] ^ t1[w2 >> 8 & 0xFF] ^ t2[w3 >> 16 & 0xFF] ^ t3[w0 >>> 24] ^ roundKeys[round + 1];
                            final int x2 = t0[w2 & 0xFF] ^ t1[w3 >> 8 & 0xFF] ^ t2[w0 >> 16 & 0xFF] ^ t3[w1 >>> 24] ^ roundKeys[round + 2];
                            final int x3 = t0[w3 & 0xFF] ^ t1[w0 >> 8 & 0xFF] ^ t2[w1 >> 16 & 0xFF] ^ t3[w2 >>> 24] ^ roundKeys[round + 3];
                            round += 4;
                            w0 = (t0[x0 & 0xFF] ^ t1[x1 >> 8 & 0xFF] ^ t2[x2 >> 16 & 0xFF] ^ t3[x3 >>> 24] ^ roundKeys[round]);
                            w1 = (t0[x1 & 0xFF] ^ t1[x2 >> 8 & 0xFF] ^ t2[x3 >> 16 & 0xFF] ^ t3[x0 >>> 24] ^ roundKeys[round + 1]);
                            w2 = (t0[x2 & 0xFF] ^ t1[x3 >> 8 & 0xFF] ^ t2[x0 >> 16 & 0xFF] ^ t3[x1 >>> 24] ^ roundKeys[round + 2]);
                            w3 = (t0[x3 & 0xFF] ^ t1[x0 >> 8 & 0xFF] ^ t2[x1 >> 16 & 0xFF] ^ t3[x2 >>> 24] ^ roundKeys[round + 3]);
                            round += 4;
                        }
                        final int y0 = t0[w0 & 0xFF] ^ t1[w1 >> 8 & 0xFF] ^ t2[w2 >> 16 & 0xFF] ^ t3[w3 >>> 24] ^ roundKeys[round];
                        final int y1 = t0[w1 & 0xFF] ^ t1[w2 >> 8 & 0xFF] ^ t2[w3 >> 16 & 0xFF] ^ t3[w0 >>> 24] ^ roundKeys[round + 1];
                        final int y2 = t0[w2 & 0xFF] ^ t1[w3 >> 8 & 0xFF] ^ t2[w0 >> 16 & 0xFF] ^ t3[w1 >>> 24] ^ roundKeys[round + 2];
                        final int y3 = t0[w3 & 0xFF] ^ t1[w0 >> 8 & 0xFF] ^ t2[w1 >> 16 & 0xFF] ^ t3[w2 >>> 24] ^ roundKeys[round + 3];
                        int last = round + 4;
                        s0 = ((sbox[y0 & 0xFF] & 0xFF) ^ (sbox[y1 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y2 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y3 >>> 24] << 24 ^ roundKeys[last + 0]);
                        s1 = ((sbox[y1 & 0xFF] & 0xFF) ^ (sbox[y2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y3 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y0 >>> 24] << 24 ^ roundKeys[last + 1]);
                        s2 = ((sbox[y2 & 0xFF] & 0xFF) ^ (sbox[y3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y0 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y1 >>> 24] << 24 ^ roundKeys[last + 2]);
                        s3 = ((sbox[y3 & 0xFF] & 0xFF) ^ (sbox[y0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y1 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y2 >>> 24] << 24 ^ roundKeys[last + 3]);
                    }
                    try {
                        switch (index % 8) {
                            case 0: {
                                chars[index] ^= (char)(s0 >> 16);
                                break;
                            }
                            case 1: {
                                chars[index] ^= (char)s0;
                                break;
                            }
                            case 2: {
                                chars[index] ^= (char)(s1 >> 16);
                                break;
                            }
                            case 3: {
                                chars[index] ^= (char)s1;
                                break;
                            }
                            case 4: {
                                chars[index] ^= (char)(s2 >> 16);
                                break;
                            }
                            case 5: {
                                chars[index] ^= (char)s2;
                                break;
                            }
                            case 6: {
                                chars[index] ^= (char)(s3 >> 16);
                                break;
                            }
                            case 7: {
                                chars[index] ^= (char)s3;
                                break;
                            }
                        }
                    }
                    catch (Exception ex) {}
                }
            }
            catch (Exception ex2) {}
        }
        final String s = new String(chars);
        StringDecryptor.cache.put(key, s);
        return s;
    }
    
    private static Object invokeObject0(final Object argument) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                MethodHandle target = MethodHandles.lookup().findStatic(StringDecryptor.class, "", bootstrapType());
                linked = Linkage.keep(1, target, null);
            }
            catch (ReflectiveOperationException ex) {
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            }
            catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle)linked.get();
    }
    
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, new Class[] { MethodHandles.Lookup.class, String.class, MethodType.class, Integer.TYPE, String.class, String.class, String.class });
    }
    
    private static MethodType objectToObjectType() {
        return MethodType.methodType(Object.class, new Class[] { Object.class });
    }
    
    private static Object invokeObject1(final Object argument) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static int invokeStaticBytesInt(final byte[] bytes, final int value) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bytesIntToIntType(), 184, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(bytes, value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType bytesIntToIntType() {
        return MethodType.methodType(Integer.TYPE, new Class[] { byte[].class, Integer.TYPE });
    }
    
    private static int invokeStaticIntInt(final int first, final int second) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntToIntType(), 184, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType intIntToIntType() {
        return MethodType.methodType(Integer.TYPE, new Class[] { Integer.TYPE, Integer.TYPE });
    }
    
    private static int invokeStaticBytesIntB(final byte[] bytes, final int value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bytesIntToIntType(), 184, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(bytes, value);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static void invokeStaticArrayVoid(final Object[] values) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToVoidType(), 184, "", "", ""), null);
            }
            catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(values);
        }
        catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
    
    private static MethodType objectArrayToVoidType() {
        return MethodType.methodType(Void.TYPE, new Class[] { Object[].class });
    }
    
    private static final class Linkage
    {
        static final AtomicReferenceArray<Linkage> cells;
        final Object value;
        final LinkageError error;
        
        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static Linkage keep(final int cell, final Object value, final LinkageError error) {
            Linkage.cells.compareAndSet(cell, null, new Linkage(value, error));
            return Linkage.cells.get(cell);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }
        
        static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
            throw (T)thrown;
        }
        
        static {
            cells = new AtomicReferenceArray<Linkage>(7);
        }
    }
}
