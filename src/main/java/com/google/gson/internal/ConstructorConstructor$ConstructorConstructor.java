package com.google.gson.internal;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import zpi.pvy.LruCache;

public class ConstructorConstructor$ConstructorConstructor {
    private static volatile Object[] keys;
    private static volatile LruCache cache = new LruCache(96);
  
    // Bootstrap: binds a call site to a virtual (182, 185) or static (184) method.
    private static Object M(MethodHandles.Lookup lookup, String name, MethodType callType, int opcode, String owner, String methodName, String descriptor) {
      MethodHandle methodHandle;
      try {
        MethodHandle target;
        Class<?> ownerClass = Class.forName(owner);
        MethodType targetType = MethodType.fromMethodDescriptorString(descriptor, ConstructorConstructor$ConstructorConstructor.class.getClassLoader());
        switch (opcode) {
          case 182:
          case 185:
            target = lookup.findVirtual(ownerClass, methodName, targetType);
            break;
          case 184:
            target = lookup.findStatic(ownerClass, methodName, targetType);
            break;
          default:
            throw new java.lang.BootstrapMethodError();
        } 
        methodHandle = target.asType(callType);
      } catch (Exception exception) {
        throw new java.lang.BootstrapMethodError();
      } 
      return new ConstantCallSite(methodHandle);
    }
  
    private static final int V(int value, int distance) {
      return value >>> distance | value << -distance;
    }
  
    // Applies the S-box to each byte of the word.
    private static final int c(byte[] table, int word) {
      int fallback = table[10] << 16;
      try {
        return table[word & 0xFF] & 0xFF | (table[word >> 8 & 0xFF] & 0xFF) << 8 | (table[word >> 16 & 0xFF] & 0xFF) << 16 | table[word >> 24 & 0xFF] << 24;
      } catch (Throwable thrown) {
        try {
          return table[word & 0x7F] >> 8;
        } catch (Throwable ignored) {
          return fallback;
        } 
      } 
    }
  
    // Builds the AES tables and the expanded key used by W.
    private static final void init() {
        int[] powers = new int[256];
        byte[] sBox = new byte[256];
        int[] table0 = new int[256];
        int[] table1 = new int[256];
        int[] table2 = new int[256];
        int[] table3 = new int[256];
        int[] rcon = new int[30];
        int power = 1;
        for (int j = 0; j < 256; j++) {
            powers[j] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        } 
        sBox[0] = 99;
        try {
            for (int j = 0; j < 255; j++) {
                int inverse = powers[255 - j];
                inverse |= inverse << 8;
                inverse ^= inverse >> 4 ^ inverse >> 5 ^ inverse >> 6 ^ inverse >> 7;
                sBox[powers[j]] = (byte)(inverse ^ 0x63);
            } 
            for (int j = 0; j < 256; j++) {
                int sub = sBox[j] & 0xFF;
                int times2 = sub << 1 ^ (sub >>> 7) * 283;
                int column = (sub ^ times2) << 24 ^ sub << 16 ^ sub << 8 ^ times2;
                table0[j] = column;
                table1[j] = column << 8 | column >>> -8;
                table2[j] = column << 16 | column >>> -16;
                table3[j] = column << 24 | column >>> -24;
            } 
            int constant = 1;
            for (int j = 0; j < 30; j++) {
                rcon[j] = constant;
                constant = constant << 1 ^ (constant >>> 7) * 283;
            } 
        } catch (Exception exception) {}
        char[] chars = (char[])toCharArray0("");
        byte[] keyBytes = new byte[chars.length * 2];
        for (int j = 0; j < chars.length; j++)
          {
              keyBytes[j * 2] = (byte)(chars[j] & 0xFF);
              keyBytes[j * 2 + 1] = (byte)((chars[j] & 0xFF00) >> 8);
          }
  
            chars = (char[])toCharArray1("");
            byte[] indexBytes = new byte[chars.length * 2];
            for (int j = 0; j < chars.length; j++)
            {
                indexBytes[j * 2] = (byte)(chars[j] & 0xFF);
                indexBytes[j * 2 + 1] = (byte)((chars[j] & 0xFF00) >> 8);
            }
            byte[] key = new byte[16];
            try {
                key[0] = keyBytes[indexBytes[167] & 0xFF];
                key[1] = keyBytes[indexBytes[242] & 0xFF];
                key[2] = keyBytes[indexBytes[38] & 0xFF];
                key[3] = keyBytes[indexBytes[8] & 0xFF];
                key[4] = keyBytes[indexBytes[201] & 0xFF];
                key[5] = keyBytes[indexBytes[60] & 0xFF];
                key[6] = keyBytes[indexBytes[215] & 0xFF];
                key[7] = keyBytes[indexBytes[84] & 0xFF];
            } catch (Exception exception) {} finally {
                key[8] = keyBytes[indexBytes[6] & 0xFF];
                key[9] = keyBytes[indexBytes[52] & 0xFF];
                key[10] = keyBytes[indexBytes[40] & 0xFF];
                key[11] = keyBytes[indexBytes[13] & 0xFF];
                key[12] = keyBytes[indexBytes[208] & 0xFF];
                key[13] = keyBytes[indexBytes[66] & 0xFF];
                key[14] = keyBytes[indexBytes[220] & 0xFF];
                key[15] = keyBytes[indexBytes[216] & 0xFF];
            } 
            int nk = 4;
            int rounds = nk + 6;
            int[] roundKeys = new int[(rounds + 1) * 4];
            try {
                int wordIndex = 0;
                int offset = 0;
                try {
                    while (offset < 16) {
                        roundKeys[(wordIndex >> 2) * 4 + (wordIndex & 0x3)] = key[offset] & 0xFF | (key[offset + 1] & 0xFF) << 8 | (key[offset + 2] & 0xFF) << 16 | key[offset + 3] << 24;
                        offset += 4;
                        wordIndex++;
                    } 
                } catch (Exception exception) {}
                int total = rounds + 1 << 2;
                for (int i = nk; i < total; i++) {
                    int word = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 0x3)];
                    if (i % nk == 0) {
                        word = subWord(sBox, rotateWord(word, 8)) ^ rcon[i / nk - 1];
                    } else if (nk > 6 && i % nk == 4) {
                        word = subWordAlt(sBox, word);
                    } 
                    roundKeys[(i >> 2) * 4 + (i & 0x3)] = roundKeys[(i - nk >> 2) * 4 + (i - nk & 0x3)] ^ word;
                } 
            } catch (Exception exception) {}
          int[]  iv = new int[4];
          iv[0] = -292714438;
          iv[1] = -411862666;
          iv[2] = 1267979291;
          iv[3] = 1391919339;
          Object[] tables = new Object[8];
          tables[0] = sBox;
          tables[1] = table0;
          tables[2] = table1;
          tables[3] = table2;
          tables[4] = table3;
          tables[5] = roundKeys;
          tables[6] = iv;
          checkStackCall(tables);
          keys = tables;
    }

    // Stores in slot 7 the stack depth of the frame whose class and method name match the expected hash.
    private static final void W(Object[] tables) {
      try {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int length = stackTrace.length;
        int expectedHash = -1385239379;
        for (int depth = 1; depth < length; depth++) {
          StringBuilder frame = new StringBuilder();
          try {
            try {
              frame = frame.append(stackTrace[depth].getClassName()).append(stackTrace[depth].getMethodName());
            } catch (Exception exception) {
              tables[7] = 4;
            } 
          } finally {
            if (frame.toString().hashCode() == expectedHash) {
              tables[7] = depth;
              return;
            } 
          } 
        } 
      } catch (Exception exception) {
        tables[7] = 3;
      } 
    }
  
    // Decrypts the given chars in place with an AES keystream and caches the result.
    static final String W(Object encrypted, int seed, boolean flag, short marker) {
      LruCache current = cache;
      String key = new String((char[])encrypted);
      if (current.get(key) != null)
        return (String)cache.get(key); 
      int nonce = seed;
      if (keys == null)
        init(); 
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      int callerHash = (stackTrace[((Integer)keys[7]).intValue()].getClassName() + stackTrace[((Integer)keys[7]).intValue()].getMethodName()).hashCode();
      int[] iv = (int[])keys[6];
      int s0 = callerHash ^ iv[0];
      int s1 = callerHash ^ iv[1];
      int s2 = callerHash ^ iv[2] ^ nonce;
      int s3 = callerHash ^ iv[3];
      int[] roundKeys = (int[])keys[5];
      int[] table0 = (int[])keys[1];
      int[] table1 = (int[])keys[2];
      int[] table2 = (int[])keys[3];
      int[] table3 = (int[])keys[4];
      byte[] sbox = (byte[])keys[0];
      char[] chars = (char[])encrypted;
      try {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
          if (i % 8 == 0) {
            // encrypt the current block to get the next 8 chars of keystream
            int x0 = s0 ^ roundKeys[0];
            int x1 = s1 ^ roundKeys[1];
            int x2 = s2 ^ roundKeys[2];
            int x3 = s3 ^ roundKeys[3];
            int round;
            int next;
            for (round = 4; round < 36; round = next + 4) {
              int y0 = table0[x0 & 0xFF] ^ table1[x1 >> 8 & 0xFF] ^ table2[x2 >> 16 & 0xFF] ^ table3[x3 >>> 24] ^ roundKeys[round];
              int y1 = table0[x1 & 0xFF] ^ table1[x2 >> 8 & 0xFF] ^ table2[x3 >> 16 & 0xFF] ^ table3[x0 >>> 24] ^ roundKeys[round + 1];
              int y2 = table0[x2 & 0xFF] ^ table1[x3 >> 8 & 0xFF] ^ table2[x0 >> 16 & 0xFF] ^ table3[x1 >>> 24] ^ roundKeys[round + 2];
              int y3 = table0[x3 & 0xFF] ^ table1[x0 >> 8 & 0xFF] ^ table2[x1 >> 16 & 0xFF] ^ table3[x2 >>> 24] ^ roundKeys[round + 3];
              next = round + 4;
              x0 = table0[y0 & 0xFF] ^ table1[y1 >> 8 & 0xFF] ^ table2[y2 >> 16 & 0xFF] ^ table3[y3 >>> 24] ^ roundKeys[next];
              x1 = table0[y1 & 0xFF] ^ table1[y2 >> 8 & 0xFF] ^ table2[y3 >> 16 & 0xFF] ^ table3[y0 >>> 24] ^ roundKeys[next + 1];
              x2 = table0[y2 & 0xFF] ^ table1[y3 >> 8 & 0xFF] ^ table2[y0 >> 16 & 0xFF] ^ table3[y1 >>> 24] ^ roundKeys[next + 2];
              x3 = table0[y3 & 0xFF] ^ table1[y0 >> 8 & 0xFF] ^ table2[y1 >> 16 & 0xFF] ^ table3[y2 >>> 24] ^ roundKeys[next + 3];
            } 
            int y0 = table0[x0 & 0xFF] ^ table1[x1 >> 8 & 0xFF] ^ table2[x2 >> 16 & 0xFF] ^ table3[x3 >>> 24] ^ roundKeys[round];
            int y1 = table0[x1 & 0xFF] ^ table1[x2 >> 8 & 0xFF] ^ table2[x3 >> 16 & 0xFF] ^ table3[x0 >>> 24] ^ roundKeys[round + 1];
            int y2 = table0[x2 & 0xFF] ^ table1[x3 >> 8 & 0xFF] ^ table2[x0 >> 16 & 0xFF] ^ table3[x1 >>> 24] ^ roundKeys[round + 2];
            int y3 = table0[x3 & 0xFF] ^ table1[x0 >> 8 & 0xFF] ^ table2[x1 >> 16 & 0xFF] ^ table3[x2 >>> 24] ^ roundKeys[round + 3];
            int last = round + 4;
            s0 = sbox[y0 & 0xFF] & 0xFF ^ (sbox[y1 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y2 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y3 >>> 24] << 24 ^ roundKeys[last + 0];
            s1 = sbox[y1 & 0xFF] & 0xFF ^ (sbox[y2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y3 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y0 >>> 24] << 24 ^ roundKeys[last + 1];
            s2 = sbox[y2 & 0xFF] & 0xFF ^ (sbox[y3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y0 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y1 >>> 24] << 24 ^ roundKeys[last + 2];
            s3 = sbox[y3 & 0xFF] & 0xFF ^ (sbox[y0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[y1 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[y2 >>> 24] << 24 ^ roundKeys[last + 3];
          } 
          switch (i % 8) {
            case 0:
              chars[i] = (char)(s0 >> 16 ^ chars[i]);
              break;
            case 1:
              chars[i] = (char)(s0 ^ chars[i]);
              break;
            case 2:
              chars[i] = (char)(s1 >> 16 ^ chars[i]);
              break;
            case 3:
              chars[i] = (char)(s1 ^ chars[i]);
              break;
            case 4:
              chars[i] = (char)(s2 >> 16 ^ chars[i]);
              break;
            case 5:
              chars[i] = (char)(s2 ^ chars[i]);
              break;
            case 6:
              chars[i] = (char)(s3 >> 16 ^ chars[i]);
              break;
            case 7:
              chars[i] = (char)(s3 ^ chars[i]);
              break;
            default:
              break;
          } 
        } 
      } catch (Exception exception) {}
      String result = new String(chars);
      cache.put(key, result);
      return result;
    }
  
    private static Object toCharArray0(Object argument) {
      Linkage linkage = Linkage.linkages.get(0);
      if (linkage == null)
        try {
          linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(0, null, linkageError);
        }  
      try {
        return (Object)((CallSite)linkage.get()).getTarget().invokeExact(argument);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static MethodHandle bootstrapHandle() {
      Linkage linkage = Linkage.linkages.get(1);
      if (linkage == null)
        try {
          linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(ConstructorConstructor$ConstructorConstructor.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException reflectiveOperationException) {
          linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(1, null, linkageError);
        }  
      return (MethodHandle)linkage.get();
    }
  
    private static MethodType bootstrapType() {
      Class<?>[] parameters = new Class<?>[7];
      parameters[0] = MethodHandles.Lookup.class;
      parameters[1] = String.class;
      parameters[2] = MethodType.class;
      parameters[3] = int.class;
      parameters[4] = String.class;
      parameters[5] = String.class;
      parameters[6] = String.class;
      return MethodType.methodType(Object.class, parameters);
    }
  
    private static MethodType objectToObjectType() {
      Class<?>[] parameters = new Class<?>[1];
      parameters[0] = Object.class;
      return MethodType.methodType(Object.class, parameters);
    }
  
    private static Object toCharArray1(Object argument) {
      Linkage linkage = Linkage.linkages.get(2);
      if (linkage == null)
        try {
          linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(2, null, linkageError);
        }  
      try {
        return (Object)((CallSite)linkage.get()).getTarget().invokeExact(argument);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static int subWord(byte[] table, int word) {
      Linkage linkage = Linkage.linkages.get(3);
      if (linkage == null)
        try {
          linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(3, null, linkageError);
        }  
      try {
        return (int)((CallSite)linkage.get()).getTarget().invokeExact(table, word);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static MethodType byteArrayIntToIntType() {
      Class<?> returnType = int.class;
      Class<?>[] parameters = new Class<?>[2];
      parameters[0] = byte[].class;
      parameters[1] = int.class;
      return MethodType.methodType(returnType, parameters);
    }
  
    private static int rotateWord(int value, int distance) {
      Linkage linkage = Linkage.linkages.get(4);
      if (linkage == null)
        try {
          linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(4, null, linkageError);
        }  
      try {
        return (int)((CallSite)linkage.get()).getTarget().invokeExact(value, distance);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static MethodType intIntToIntType() {
      Class<?> returnType = int.class;
      Class<?>[] parameters = new Class<?>[2];
      parameters[0] = int.class;
      parameters[1] = int.class;
      return MethodType.methodType(returnType, parameters);
    }
  
    private static int subWordAlt(byte[] table, int word) {
      Linkage linkage = Linkage.linkages.get(5);
      if (linkage == null)
        try {
          linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(5, null, linkageError);
        }  
      try {
        return (int)((CallSite)linkage.get()).getTarget().invokeExact(table, word);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static void checkStackCall(Object[] tables) {
      Linkage linkage = Linkage.linkages.get(6);
      if (linkage == null)
        try {
          linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToVoidType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", "([Ljava/lang/Object;)V"), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(6, null, linkageError);
        }  
      try {
        ((CallSite)linkage.get()).getTarget().invokeExact(tables);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static MethodType objectArrayToVoidType() {
      Class<?> returnType = Void.TYPE;
      Class<?>[] parameters = new Class<?>[1];
      parameters[0] = Object[].class;
      return MethodType.methodType(returnType, parameters);
    }
  
    private static final class Linkage {
      final Object value;
    
      final LinkageError error;
    
      Linkage(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
      }
    
      Object get() {
        if (this.error != null)
          throw this.error; 
        return this.value;
      }
    
      static Object site(MethodHandle bootstrap, Object... arguments) {
        try {
          Object made = bootstrap.invokeWithArguments(arguments);
          if (!(made instanceof CallSite))
           throw new ClassCastException(); 
          if (!((CallSite)made).getTarget().type().equals(arguments[2]))
           throw new WrongMethodTypeException(); 
          return made;
        } catch (Throwable throwable) {
          if (throwable instanceof Error)
           throw (Error)throwable; 
          throw new BootstrapMethodError(throwable);
        } 
      }
    
      static Object constant(MethodHandle bootstrap, Object... arguments) {
        try {
           if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
            throw new BootstrapMethodError();

            Object result = bootstrap.invokeWithArguments(arguments);
            return MethodHandles.identity((Class<?>)arguments[2]).invoke(result);
        } catch (Throwable throwable) {
          if (throwable instanceof Error)
           throw (Error)throwable; 
          throw new BootstrapMethodError(throwable);
        } 
      }
    
      static Linkage keep(int cell, Object value, LinkageError error) {
        linkages.compareAndSet(cell, null, new Linkage(value, error));
        return linkages.get(cell);
      }
    
      static LinkageError failure(ReflectiveOperationException ex) {
        if (ex.getCause() instanceof LinkageError)
         return (LinkageError)ex.getCause(); 
        IncompatibleClassChangeError error = new IncompatibleClassChangeError(ex.getMessage());
        if (ex instanceof IllegalAccessException)
         error = new IllegalAccessError(ex.getMessage()); 
        if (ex instanceof NoSuchMethodException)
         error = new NoSuchMethodError(ex.getMessage()); 
        if (ex instanceof NoSuchFieldException)
         error = new NoSuchFieldError(ex.getMessage()); 
        error.initCause((ex.getCause() == null) ? ex : ex.getCause());
        return error;
      }
    
      static final AtomicReferenceArray<Linkage> linkages = new AtomicReferenceArray<>(7);

      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
          throw (T)thrown;
      }
    }
}
