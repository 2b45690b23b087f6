package com.google.gson.internal.bind.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class y {

    private static volatile Object[] tables;

    private static final int rotateRight(int n, int rot) {
        return n >>> rot | n << (-rot);
    }

    private static final int readWord(final byte[] table, int word) {
        final int fallback = table[10] << 16;
        try {
            return (table[word & 0xFF] & 0xFF) |
                    ((table[(word >> 8) & 0xFF] & 0xFF) << 8) |
                    ((table[(word >> 16) & 0xFF] & 0xFF) << 16) |
                    (table[(word >> 24) & 0xFF] << 24);
        } catch (Throwable first) {
            try {
                return table[word & 0x7F] >> 8;
            } catch (Throwable second) {
                return fallback;
            }
        }
    }

    // Builds the AES S-box, the round tables and the expanded key.
    private static final void initTables() {
        final int[] powers = new int[256];
        final byte[] sbox = new byte[256];
        final int[] table0 = new int[256];
        final int[] table1 = new int[256];
        final int[] table2 = new int[256];
        final int[] table3 = new int[256];
        final int[] rcon = new int[30];
        int value = 1;
        for(int i = 0;i < 256;i++) {
            powers[i] = value;
            value ^= (value << 1) ^ (value >>> 7) * 0x11b;
        }
        sbox[0] = 0x63;
        for(int i = 0;i < 255;i++) {
            final int inverse = powers[255 - i];
            final int doubled = inverse | inverse << 8;
            sbox[powers[i]] = (byte)(doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
        }
        for(int index = 0;index < 256;index++){
            final int sub = sbox[index] & 0xFF;
            final int times2 = (sub << 1) ^ (sub>>>7) * 0x11b;
            final int column = ((sub ^ times2) << 24) ^ (sub << 16) ^ (sub << 8) ^ times2;
            table0[index] = column;
            table1[index] = (column << 8) | (column >>> -8);
            table2[index] = (column << 16) | (column >>> -16);
            table3[index] = (column << 24) | (column >>> -24);
        }
        value = 1;
        for(int i = 0; i < 30; i++){
            rcon[i] = value;
            value = (value << 1) ^ (value >>> 7) * 0x11b;
        }
        final int keyWords = 4;
        final int w = 7;
        char[] keyChars = (char[])javabootstrap0("");
        char[] indexChars = (char[])javabootstrap1("");
        final byte[] keyBytes = new byte[keyChars.length * 2];
        for(int i = 0; i < keyChars.length; i++){
            keyBytes[i*2] = (byte)(keyChars[i]&0xFF);
            keyBytes[(i*2)+1] = (byte)((keyChars[i]&0xFF00) >> 8);
        }
        final byte[] indexBytes = new byte[indexChars.length * 2];
        for(int i = 0; i < indexChars.length; i++){
            indexBytes[i*2] = (byte)(indexChars[i]&0xFF);
            indexBytes[(i*2)+1] = (byte)((indexChars[i]&0xFF00) >> 8);
        }
        final byte[] key = new byte[16];
        try{
            key[0] = keyBytes[indexBytes[131]&0xFF];
            key[1] = keyBytes[indexBytes[95]&0xFF];
            key[2] = keyBytes[indexBytes[10]&0xFF];
            key[3] = keyBytes[indexBytes[239]&0xFF];
            key[4] = keyBytes[indexBytes[217]&0xFF];
            key[5] = keyBytes[indexBytes[161]&0xFF];
            key[6] = keyBytes[indexBytes[240]&0xFF];
            key[7] = keyBytes[indexBytes[238]&0xFF];
        } catch(Exception ex){
        } finally {
            key[8] = keyBytes[indexBytes[110]&0xFF];
            key[9] = keyBytes[indexBytes[220]&0xFF];
            key[10] = keyBytes[indexBytes[63]&0xFF];
            key[11] = keyBytes[indexBytes[216]&0xFF];
            key[12] = keyBytes[indexBytes[49]&0xFF];
            key[13] = keyBytes[indexBytes[190]&0xFF];
            key[14] = keyBytes[indexBytes[171]&0xFF];
            key[15] = keyBytes[indexBytes[120]&0xFF];
        }
        final int rounds = keyWords + w - 1;
        final int scheduleWords = 4 * (rounds + 1);
        final int[] roundKeys = new int[scheduleWords];
        try{
            for(int offset = 0, word = 0;offset < 16;offset = offset + 4, word++){
                roundKeys[word >> 2 << 2 | word & 3] = (key[offset] & 0xFF) | (key[offset + 1] & 0xFF) << 8 | (key[offset + 2] & 0xFF) << 16 | key[offset + 3] << 24;
            }
        } catch(Exception ex){
        }
        // AES-128 key expansion
        try{
            final int total = rounds + 1 << 2;
            for(int i = keyWords;i < total;i++){
                final int previous = roundKeys[i - 1 >> 2 << 2 | i - 1 & 3];
                if(i % keyWords == 0){
                    roundKeys[i >> 2 << 2 | i & 3] = roundKeys[(i - keyWords) >> 2 << 2 | (i - keyWords) & 3] ^ (javabootstrap5(sbox, javabootstrap4(previous, 8)) ^ rcon[i / keyWords - 1]);
                } else if(keyWords > 6 && i % keyWords == 4) {
                    roundKeys[i >> 2 << 2 | i & 3] = roundKeys[(i - keyWords) >> 2 << 2 | (i - keyWords) & 3] ^ javabootstrap6(sbox, previous);
                } else {
                    roundKeys[i >> 2 << 2 | i & 3] = roundKeys[(i - keyWords) >> 2 << 2 | (i - keyWords) & 3] ^ previous;
                }
            }
        } catch(Exception ex){
        }
        int[] iv = new int[4];
        iv[0] = 0x21CE9293;
        iv[1] = 0x37774FF5;
        iv[2] = 0x8620F99E;
        iv[3] = 0x09127066;
        Object[] built = new Object[8];
        built[0] = sbox;
        built[1] = table0;
        built[2] = table1;
        built[3] = table2;
        built[4] = table3;
        built[5] = roundKeys;
        built[6] = iv;
        javabootstrap7(built);
        tables = built;
    }

    // Stores in table[7] the stack depth of the frame whose class and method name hash to the expected value.
    private static final void findCallerIndex(Object[] table){
        try{
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            final int expectedHash = 0x4CFD107E;
            for(int i = 1;i < stackTrace.length;i++){
                try{
                    if((stackTrace[i].getClassName() + stackTrace[i].getMethodName()).hashCode() == expectedHash){
                        table[7] = i;
                        return;
                    }
                } catch(Exception ex){
                    table[7] = 4;
                }
            }
        } catch(Exception ex){
            table[7] = 3;
        }
    }

    static final String U(final Object encrypted, final int nonce, final boolean flag, int unused) {

        final String key = new String((char[])encrypted);

        if (stringCache.get(key) != null) {
            return (String)stringCache.get(key);
        }

        if (tables == null) {
            initTables();
        }

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final int callerHash = (stackTrace[(int) tables[7]].getClassName() + stackTrace[(int) tables[7]].getMethodName()).hashCode();

        int s0 = callerHash ^ ((int[]) tables[6])[0];
        int s1 = callerHash ^ ((int[]) tables[6])[1];
        int s2 = callerHash ^ ((int[]) tables[6])[2] ^ nonce;
        int s3 = callerHash ^ ((int[]) tables[6])[3];
        final int[] roundKeys = (int[]) tables[5];
        final int[] table0 = (int[]) tables[1];
        final int[] table1 = (int[]) tables[2];
        final int[] table2 = (int[]) tables[3];
        final int[] table3 = (int[]) tables[4];
        final byte[] sbox = (byte[]) tables[0];

        final char[] output = (char[])encrypted;

        // The keystream block is re-encrypted every eight chars (OFB); each char is XORed with 16 bits of it.
        try{
            for(int i = 0, len = output.length; i < len; i++){
                if(i % 8 == 0){
                    int e0 = s0 ^ roundKeys[0];
                    int e1 = s1 ^ roundKeys[1];
                    int e2 = s2 ^ roundKeys[2];
                    int e3 = s3 ^ roundKeys[3];
                    int x0, x1, x2, x3;
                    int round;
                    for(round = 4; round < 36; round += 8){
                        x0 = table0[e0 & 0xFF] ^ table1[(e1 >> 8) & 0xFF] ^ table2[(e2 >> 16) & 0xFF] ^ table3[e3 >>> 24] ^ roundKeys[round];
                        x1 = table0[e1 & 0xFF] ^ table1[(e2 >> 8) & 0xFF] ^ table2[(e3 >> 16) & 0xFF] ^ table3[e0 >>> 24] ^ roundKeys[round + 1];
                        x2 = table0[e2 & 0xFF] ^ table1[(e3 >> 8) & 0xFF] ^ table2[(e0 >> 16) & 0xFF] ^ table3[e1 >>> 24] ^ roundKeys[round + 2];
                        x3 = table0[e3 & 0xFF] ^ table1[(e0 >> 8) & 0xFF] ^ table2[(e1 >> 16) & 0xFF] ^ table3[e2 >>> 24] ^ roundKeys[round + 3];
                        e0 = table0[x0 & 0xFF] ^ table1[(x1 >> 8) & 0xFF] ^ table2[(x2 >> 16) & 0xFF] ^ table3[x3 >>> 24] ^ roundKeys[round + 4];
                        e1 = table0[x1 & 0xFF] ^ table1[(x2 >> 8) & 0xFF] ^ table2[(x3 >> 16) & 0xFF] ^ table3[x0 >>> 24] ^ roundKeys[round + 5];
                        e2 = table0[x2 & 0xFF] ^ table1[(x3 >> 8) & 0xFF] ^ table2[(x0 >> 16) & 0xFF] ^ table3[x1 >>> 24] ^ roundKeys[round + 6];
                        e3 = table0[x3 & 0xFF] ^ table1[(x0 >> 8) & 0xFF] ^ table2[(x1 >> 16) & 0xFF] ^ table3[x2 >>> 24] ^ roundKeys[round + 7];
                    }
                    x0 = table0[e0 & 0xFF] ^ table1[(e1 >> 8) & 0xFF] ^ table2[(e2 >> 16) & 0xFF] ^ table3[e3 >>> 24] ^ roundKeys[round];
                    x1 = table0[e1 & 0xFF] ^ table1[(e2 >> 8) & 0xFF] ^ table2[(e3 >> 16) & 0xFF] ^ table3[e0 >>> 24] ^ roundKeys[round + 1];
                    x2 = table0[e2 & 0xFF] ^ table1[(e3 >> 8) & 0xFF] ^ table2[(e0 >> 16) & 0xFF] ^ table3[e1 >>> 24] ^ roundKeys[round + 2];
                    x3 = table0[e3 & 0xFF] ^ table1[(e0 >> 8) & 0xFF] ^ table2[(e1 >> 16) & 0xFF] ^ table3[e2 >>> 24] ^ roundKeys[round + 3];
                    // final round: S-box only
                    s0 = (sbox[x0 & 0xFF] & 0xFF) ^ ((sbox[(x1 >> 8) & 0xFF] & 0xFF) << 8) ^ ((sbox[(x2 >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[x3 >>> 24] << 24) ^ roundKeys[round + 4];
                    s1 = (sbox[x1 & 0xFF] & 0xFF) ^ ((sbox[(x2 >> 8) & 0xFF] & 0xFF) << 8) ^ ((sbox[(x3 >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[x0 >>> 24] << 24) ^ roundKeys[round + 5];
                    s2 = (sbox[x2 & 0xFF] & 0xFF) ^ ((sbox[(x3 >> 8) & 0xFF] & 0xFF) << 8) ^ ((sbox[(x0 >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[x1 >>> 24] << 24) ^ roundKeys[round + 6];
                    s3 = (sbox[x3 & 0xFF] & 0xFF) ^ ((sbox[(x0 >> 8) & 0xFF] & 0xFF) << 8) ^ ((sbox[(x1 >> 16) & 0xFF] & 0xFF) << 16) ^ (sbox[x2 >>> 24] << 24) ^ roundKeys[round + 7];
                }
                switch(i % 8){
                case 0:
                    output[i] = (char)((s0 >> 16) ^ (int)output[i]);
                    break;
                case 1:
                    output[i] = (char)(s0 ^ (int)output[i]);
                    break;
                case 2:
                    output[i] = (char)((s1 >> 16) ^ (int)output[i]);
                    break;
                case 3:
                    output[i] = (char)(s1 ^ (int)output[i]);
                    break;
                case 4:
                    output[i] = (char)((s2 >> 16) ^ (int)output[i]);
                    break;
                case 5:
                    output[i] = (char)(s2 ^ (int)output[i]);
                    break;
                case 6:
                    output[i] = (char)((s3 >> 16) ^ (int)output[i]);
                    break;
                case 7:
                    output[i] = (char)(s3 ^ (int)output[i]);
                    break;
                }
            }
        } catch(Exception ex){
        }

        final String out = new String(output);
        stringCache.put(key, out);
        return out;
    }

    private static volatile LruCache stringCache = new LruCache<>(96);

    private static Object bootstrap(Lookup lookup, String callSiteName, MethodType callSiteType, int opcode, String owner, String name, String descriptor){
        MethodHandle methodHandle;
        try{
            final Class<?> ownerClass = Class.forName(owner);
            final MethodType targetType = MethodType.fromMethodDescriptorString(descriptor,
                    y.class.getClassLoader());
            switch(opcode){
            case 182:
            case 185:
                methodHandle = lookup.findVirtual(ownerClass, name, targetType);
                break;
            case 184:
                methodHandle = lookup.findStatic(ownerClass, name, targetType);
                break;
            default:
                throw new BootstrapMethodError();
            }
            methodHandle = methodHandle.asType(callSiteType);
        } catch (Exception ex){
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(methodHandle);
    }

    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(7);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error){
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error){
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get(){
            if(error != null) throw error;
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args){
            try{
                final Object result = bootstrap.invokeWithArguments(args);
                if(!(result instanceof CallSite)) throw new ClassCastException();
                if(!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch(Error boot){
                throw boot;
            } catch(final Throwable unknown){
                throw new BootstrapMethodError(unknown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args){
            try{
                if(bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != Lookup.class){
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch(Error boot){
                throw boot;
            } catch(final Throwable unknown){
                throw new BootstrapMethodError(unknown);
            }
        }

        static LinkageError failure(ReflectiveOperationException ex){
            if(ex.getCause() instanceof LinkageError) return (LinkageError)ex.getCause();
            LinkageError result = new IncompatibleClassChangeError(ex.getMessage());
            if(ex instanceof IllegalAccessException) result = new IllegalAccessError(ex.getMessage());
            if(ex instanceof NoSuchMethodException) result = new NoSuchMethodError(ex.getMessage());
            if(ex instanceof NoSuchFieldException) result = new NoSuchFieldError(ex.getMessage());
            result.initCause(ex.getCause() == null ? ex : ex.getCause());
            return result;
        }

        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T{
            throw (T)thrown;
        }
    }

    private static final MethodHandle findBootstrap(){
        Linkage state = Linkage.cells.get(1);
        if(state == null){
            try{
                state = Linkage.keep(1, MethodHandles.lookup().findStatic(y.class, "", bootstrapType()), null);
            } catch(ReflectiveOperationException ex){
                state = Linkage.keep(1, null, Linkage.failure(ex));
            } catch(LinkageError ex){
                state = Linkage.keep(1, null, ex);
            }
        }
        return (MethodHandle)state.get();
    }

    private static final MethodType bootstrapType(){
        final Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, int.class, String.class,
                String.class, String.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static final MethodType toCharArrayType(){
        final Class<?>[] parameters ={Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static Object javabootstrap1(Object argument){
        Linkage state = Linkage.cells.get(2);
        if(state == null){
            try{
                state = Linkage.keep(2, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", toCharArrayType(), 182, "java.lang.String", "toCharArray", ""), null);
            } catch(LinkageError ex){
                state = Linkage.keep(2, null, ex);
            }
        }
        try{
            return(Object)((CallSite)state.get()).getTarget().invokeExact(argument);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static Object javabootstrap0(Object argument){
        Linkage state = Linkage.cells.get(0);
        if(state == null){
            try{
                state = Linkage.keep(0, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", toCharArrayType(), 182, "java.lang.String", "toCharArray", ""), null);
            } catch(LinkageError ex){
                state = Linkage.keep(0, null, ex);
            }
        }
        try{
            return(Object)((CallSite)state.get()).getTarget().invokeExact(argument);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static final MethodType intIntToIntType(){
        final Class<?>[] parameters = {int.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static final MethodType bytesIntToIntType(){
        final Class<?>[] parameters = {byte[].class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    private static int javabootstrap6(byte[] table, int word){
        Linkage state = Linkage.cells.get(5);
        if(state == null){
            try{
                state = Linkage.keep(5, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", bytesIntToIntType(), 184, "com.google.gson.internal.bind.util.y", "", ""), null);
            } catch(LinkageError ex){
                state = Linkage.keep(5, null, ex);
            }
        }
        try{
            return(int)((CallSite)state.get()).getTarget().invokeExact(table, word);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static final MethodType objectsToVoidType(){
        final Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void javabootstrap7(Object[] tables){
        Linkage state = Linkage.cells.get(6);
        if(state == null){
            try{
                state = Linkage.keep(6, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", objectsToVoidType(), 184, "com.google.gson.internal.bind.util.y", "", "([Ljava/lang/Object;)V"), null);
            } catch(LinkageError ex){
                state = Linkage.keep(6, null, ex);
            }
        }
        try{
            ((CallSite)state.get()).getTarget().invokeExact(tables);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static int javabootstrap5(byte[] table, int word){
        Linkage state = Linkage.cells.get(3);
        if(state == null){
            try{
                state = Linkage.keep(3, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", bytesIntToIntType(), 184, "com.google.gson.internal.bind.util.y", "", ""), null);
            } catch(LinkageError ex){
                state = Linkage.keep(3, null, ex);
            }
        }
        try{
            return(int)((CallSite)state.get()).getTarget().invokeExact(table, word);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static int javabootstrap4(int value, int distance){
        Linkage state = Linkage.cells.get(4);
        if(state == null){
            try{
                state = Linkage.keep(4, Linkage.site(findBootstrap(), MethodHandles.lookup(),
                        "", intIntToIntType(), 184, "com.google.gson.internal.bind.util.y", "", ""), null);
            } catch(LinkageError ex){
                state = Linkage.keep(4, null, ex);
            }
        }
        try{
            return(int)((CallSite)state.get()).getTarget().invokeExact(value, distance);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }
}
