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

    private static final int readWord(final byte[] output, int offset) {
        final int fallback = output[10] << 16;
        try {
            return (output[offset & 0xFF] & 0xFF) |
                    ((output[(offset >> 8) & 0xFF] & 0xFF) << 8) |
                    ((output[(offset >> 16) & 0xFF] & 0xFF) << 16) |
                    (output[(offset >> 24) & 0xFF] << 24);
        } catch (Throwable first) {
            try {
                return output[offset & 0x7F] >> 8;
            } catch (Throwable second) {
                return fallback;
            }
        }
    }

    // Builds the AES S-box, the round tables and the expanded key.
    private static final void initTables() {
        final int[] a = new int[256];
        final byte[] c = new byte[256];
        final int[] d = new int[256];
        final int[] e = new int[256];
        final int[] f = new int[256];
        final int[] g = new int[256];
        final int[] h = new int[30];
        int j = 1;
        for(int k = 0;k < 256;k++) {
            a[k] = j;
            j ^= (j << 1) ^ (j >>> 7) * 0x11b;
        }
        c[0] = 0x63;
        for(int l = 0;l < 255;l++) {
            final int m = a[255 - l];
            final int n = m | m << 8;
            c[a[l]] = (byte)(n ^ (n >> 4 ^ n >> 5 ^ n >> 6 ^ n >> 7) ^ 0x63);
        }
        for(int q = 0;q < 256;q++){
            final int r = c[q] & 0xFF;
            final int s = (r << 1) ^ (r>>>7) * 0x11b;
            final int t = ((r ^ s) << 24) ^ (r << 16) ^ (r << 8) ^ s;
            d[q] = t;
            e[q] = (t << 8) | (t >>> -8);
            f[q] = (t << 16) | (t >>> -16);
            g[q] = (t << 24) | (t >>> -24);
        }
        j = 1;
        for(int u = 0; u < 30; u++){
            h[u] = j;
            j = (j << 1) ^ (j >>> 7) * 0x11b;
        }
        final int v = 4;
        final int w = 7;
        char[] str1 = (char[])javabootstrap0("");
        char[] str2 = (char[])javabootstrap1("");
        final byte[] x = new byte[str1.length * 2];
        for(int y = 0; y < str1.length; y++){
            x[y*2] = (byte)(str1[y]&0xFF);
            x[(y*2)+1] = (byte)((str1[y]&0xFF00) >> 8);
        }
        final byte[] z = new byte[str2.length * 2];
        for(int aa = 0; aa < str2.length; aa++){
            z[aa*2] = (byte)(str2[aa]&0xFF);
            z[(aa*2)+1] = (byte)((str2[aa]&0xFF00) >> 8);
        }
        final byte[] bb = new byte[16];
        try{
            bb[0] = x[z[131]&0xFF];
            bb[1] = x[z[95]&0xFF];
            bb[2] = x[z[10]&0xFF];
            bb[3] = x[z[239]&0xFF];
            bb[4] = x[z[217]&0xFF];
            bb[5] = x[z[161]&0xFF];
            bb[6] = x[z[240]&0xFF];
            bb[7] = x[z[238]&0xFF];
        } catch(Exception ex){
        } finally {
            bb[8] = x[z[110]&0xFF];
            bb[9] = x[z[220]&0xFF];
            bb[10] = x[z[63]&0xFF];
            bb[11] = x[z[216]&0xFF];
            bb[12] = x[z[49]&0xFF];
            bb[13] = x[z[190]&0xFF];
            bb[14] = x[z[171]&0xFF];
            bb[15] = x[z[120]&0xFF];
        }
        final int cc = v + w - 1;
        final int dd = 4 * (cc + 1);
        final int[] ee = new int[dd];
        try{
            for(int ff = 0, gg = 0;ff < 16;ff = ff + 4, gg++){
                ee[gg >> 2 << 2 | gg & 3] = (bb[ff] & 0xFF) | (bb[ff + 1] & 0xFF) << 8 | (bb[ff + 2] & 0xFF) << 16 | bb[ff + 3] << 24;
            }
        } catch(Exception hh){
        }
        // AES-128 key expansion
        try{
            final int ii = cc + 1 << 2;
            for(int jj = v;jj < ii;jj++){
                final int tempTT = ee[jj - 1 >> 2 << 2 | jj - 1 & 3];
                if(jj % v == 0){
                    ee[jj >> 2 << 2 | jj & 3] = ee[(jj - v) >> 2 << 2 | (jj - v) & 3] ^ (javabootstrap5(c, javabootstrap4(tempTT, 8)) ^ h[jj / v - 1]);
                } else if(v > 6 && jj % v == 4) {
                    ee[jj >> 2 << 2 | jj & 3] = ee[(jj - v) >> 2 << 2 | (jj - v) & 3] ^ javabootstrap6(c, tempTT);
                } else {
                    ee[jj >> 2 << 2 | jj & 3] = ee[(jj - v) >> 2 << 2 | (jj - v) & 3] ^ tempTT;
                }
            }
        } catch(Exception kk){
        }
        int[] buf = new int[4];
        buf[0] = 0x21CE9293;
        buf[1] = 0x37774FF5;
        buf[2] = 0x8620F99E;
        buf[3] = 0x09127066;
        Object[] tab = new Object[8];
        tab[0] = c;
        tab[1] = d;
        tab[2] = e;
        tab[3] = f;
        tab[4] = g;
        tab[5] = ee;
        tab[6] = buf;
        javabootstrap7(tab);
        tables = tab;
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

    static final String U(final Object layers, final int encryptionLevel, final boolean check, int unused) {

        final String layersStr = new String((char[])layers);

        if (stringCache.get(layersStr) != null) {
            return (String)stringCache.get(layersStr);
        }

        if (tables == null) {
            initTables();
        }

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final int hashed = (stackTrace[(int) tables[7]].getClassName() + stackTrace[(int) tables[7]].getMethodName()).hashCode();

        int s0 = hashed ^ ((int[]) tables[6])[0];
        int s1 = hashed ^ ((int[]) tables[6])[1];
        int s2 = hashed ^ ((int[]) tables[6])[2] ^ encryptionLevel;
        int s3 = hashed ^ ((int[]) tables[6])[3];
        final int[] w = (int[]) tables[5];
        final int[] d = (int[]) tables[1];
        final int[] e = (int[]) tables[2];
        final int[] f = (int[]) tables[3];
        final int[] g = (int[]) tables[4];
        final byte[] c = (byte[]) tables[0];

        final char[] output = (char[])layers;

        // The keystream block is re-encrypted every eight chars (OFB); each char is XORed with 16 bits of it.
        try{
            for(int i = 0, len = output.length; i < len; i++){
                if(i % 8 == 0){
                    int e0 = s0 ^ w[0];
                    int e1 = s1 ^ w[1];
                    int e2 = s2 ^ w[2];
                    int e3 = s3 ^ w[3];
                    int a, b, cc, dd;
                    int r;
                    for(r = 4; r < 36; r += 8){
                        a = d[e0 & 0xFF] ^ e[(e1 >> 8) & 0xFF] ^ f[(e2 >> 16) & 0xFF] ^ g[e3 >>> 24] ^ w[r];
                        b = d[e1 & 0xFF] ^ e[(e2 >> 8) & 0xFF] ^ f[(e3 >> 16) & 0xFF] ^ g[e0 >>> 24] ^ w[r + 1];
                        cc = d[e2 & 0xFF] ^ e[(e3 >> 8) & 0xFF] ^ f[(e0 >> 16) & 0xFF] ^ g[e1 >>> 24] ^ w[r + 2];
                        dd = d[e3 & 0xFF] ^ e[(e0 >> 8) & 0xFF] ^ f[(e1 >> 16) & 0xFF] ^ g[e2 >>> 24] ^ w[r + 3];
                        e0 = d[a & 0xFF] ^ e[(b >> 8) & 0xFF] ^ f[(cc >> 16) & 0xFF] ^ g[dd >>> 24] ^ w[r + 4];
                        e1 = d[b & 0xFF] ^ e[(cc >> 8) & 0xFF] ^ f[(dd >> 16) & 0xFF] ^ g[a >>> 24] ^ w[r + 5];
                        e2 = d[cc & 0xFF] ^ e[(dd >> 8) & 0xFF] ^ f[(a >> 16) & 0xFF] ^ g[b >>> 24] ^ w[r + 6];
                        e3 = d[dd & 0xFF] ^ e[(a >> 8) & 0xFF] ^ f[(b >> 16) & 0xFF] ^ g[cc >>> 24] ^ w[r + 7];
                    }
                    a = d[e0 & 0xFF] ^ e[(e1 >> 8) & 0xFF] ^ f[(e2 >> 16) & 0xFF] ^ g[e3 >>> 24] ^ w[r];
                    b = d[e1 & 0xFF] ^ e[(e2 >> 8) & 0xFF] ^ f[(e3 >> 16) & 0xFF] ^ g[e0 >>> 24] ^ w[r + 1];
                    cc = d[e2 & 0xFF] ^ e[(e3 >> 8) & 0xFF] ^ f[(e0 >> 16) & 0xFF] ^ g[e1 >>> 24] ^ w[r + 2];
                    dd = d[e3 & 0xFF] ^ e[(e0 >> 8) & 0xFF] ^ f[(e1 >> 16) & 0xFF] ^ g[e2 >>> 24] ^ w[r + 3];
                    // final round: S-box only
                    s0 = (c[a & 0xFF] & 0xFF) ^ ((c[(b >> 8) & 0xFF] & 0xFF) << 8) ^ ((c[(cc >> 16) & 0xFF] & 0xFF) << 16) ^ (c[dd >>> 24] << 24) ^ w[r + 4];
                    s1 = (c[b & 0xFF] & 0xFF) ^ ((c[(cc >> 8) & 0xFF] & 0xFF) << 8) ^ ((c[(dd >> 16) & 0xFF] & 0xFF) << 16) ^ (c[a >>> 24] << 24) ^ w[r + 5];
                    s2 = (c[cc & 0xFF] & 0xFF) ^ ((c[(dd >> 8) & 0xFF] & 0xFF) << 8) ^ ((c[(a >> 16) & 0xFF] & 0xFF) << 16) ^ (c[b >>> 24] << 24) ^ w[r + 6];
                    s3 = (c[dd & 0xFF] & 0xFF) ^ ((c[(a >> 8) & 0xFF] & 0xFF) << 8) ^ ((c[(b >> 16) & 0xFF] & 0xFF) << 16) ^ (c[cc >>> 24] << 24) ^ w[r + 7];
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
        } catch(Exception bb){
        }

        final String out = new String(output);
        stringCache.put(layersStr, out);
        return out;
    }

    private static volatile LruCache stringCache = new LruCache<>(96);

    private static Object bootstrap(Lookup lookup, String callSiteName, MethodType callSiteType, int code, String clazz, String name, String methodType){
        MethodHandle methodHandle;
        try{
            final Class<?> CLASS = Class.forName(clazz);
            final MethodType mt = MethodType.fromMethodDescriptorString(methodType,
                    y.class.getClassLoader());
            switch(code){
            case 182:
            case 185:
                methodHandle = lookup.findVirtual(CLASS, name, mt);
                break;
            case 184:
                methodHandle = lookup.findStatic(CLASS, name, mt);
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
                final Object lookup = MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
                return lookup;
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

    private static Object javabootstrap1(Object x){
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
            return(Object)((CallSite)state.get()).getTarget().invokeExact(x);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static Object javabootstrap0(Object x){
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
            return(Object)((CallSite)state.get()).getTarget().invokeExact(x);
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

    private static int javabootstrap6(byte[] x, int y){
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
            return(int)((CallSite)state.get()).getTarget().invokeExact(x, y);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static final MethodType objectsToVoidType(){
        final Class<?>[] parameters = {Object[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void javabootstrap7(Object[] x){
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
            ((CallSite)state.get()).getTarget().invokeExact(x);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static int javabootstrap5(byte[] x, int y){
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
            return(int)((CallSite)state.get()).getTarget().invokeExact(x, y);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }

    private static int javabootstrap4(int x, int y){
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
            return(int)((CallSite)state.get()).getTarget().invokeExact(x, y);
        } catch(final Throwable fault){
            throw Linkage.pass(fault);
        }
    }
}
