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
    private static Object M(MethodHandles.Lookup paramLookup, String paramString1, MethodType paramMethodType, int paramInt1, String paramString2, String paramString3, String paramString4) {
      MethodHandle methodHandle;
      try {
        MethodHandle methodHandle1;
        Class<?> clazz = Class.forName(paramString2);
        MethodType methodType1 = MethodType.fromMethodDescriptorString(paramString4, ConstructorConstructor$ConstructorConstructor.class.getClassLoader());
        switch (paramInt1) {
          case 182:
          case 185:
            methodHandle1 = paramLookup.findVirtual(clazz, paramString3, methodType1);
            break;
          case 184:
            methodHandle1 = paramLookup.findStatic(clazz, paramString3, methodType1);
            break;
          default:
            throw new java.lang.BootstrapMethodError();
        } 
        methodHandle = methodHandle1.asType(paramMethodType);
      } catch (Exception exception) {
        throw new java.lang.BootstrapMethodError();
      } 
      return new ConstantCallSite(methodHandle);
    }
  
    private static final int V(int paramInt1, int paramInt2) {
      int i = paramInt1 >>> paramInt2 | paramInt1 << -paramInt2;
      return i;
    }
  
    // Applies the S-box to each byte of the word.
    private static final int c(byte[] paramArrayOfbyte, int paramInt) {
      int j = paramArrayOfbyte[10] << 16;
      try {
        return (int)((paramArrayOfbyte[paramInt & 0xFF] & 0xFF | (paramArrayOfbyte[paramInt >> 8 & 0xFF] & 0xFF) << 8 | (paramArrayOfbyte[paramInt >> 16 & 0xFF] & 0xFF) << 16 | paramArrayOfbyte[paramInt >> 24 & 0xFF] << 24));
      } catch (Throwable throwable) {
        try {
          return paramArrayOfbyte[paramInt & 0x7F] >> 8;
        } catch (Throwable throwable1) {
          return j;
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
        int i = 1;
        for (int j = 0; j < 256; j++) {
            powers[j] = i;
            i ^= i << 1 ^ (i >>> 7) * 283;
        } 
        sBox[0] = 99;
        try {
            for (int j = 0; j < 255; j++) {
                int k = powers[255 - j];
                k |= k << 8;
                k ^= k >> 4 ^ k >> 5 ^ k >> 6 ^ k >> 7;
                sBox[powers[j]] = (byte)(k ^ 0x63);
            } 
            for (int j = 0; j < 256; j++) {
                int k = sBox[j] & 0xFF;
                int m = k << 1 ^ (k >>> 7) * 283;
                int n = (k ^ m) << 24 ^ k << 16 ^ k << 8 ^ m;
                table0[j] = n;
                table1[j] = n << 8 | n >>> -8;
                table2[j] = n << 16 | n >>> -16;
                table3[j] = n << 24 | n >>> -24;
            } 
            int r = 1;
            for (int j = 0; j < 30; j++) {
                rcon[j] = r;
                r = r << 1 ^ (r >>> 7) * 283;
            } 
        } catch (Exception exception) {}
        char[] cArr = (char[])toCharArray0("");
        byte[] arrayOfByte2 = new byte[cArr.length * 2];
        for (int j = 0; j < cArr.length; j++)
          {
              arrayOfByte2[j * 2] = (byte)(cArr[j] & 0xFF);
              arrayOfByte2[j * 2 + 1] = (byte)((cArr[j] & 0xFF00) >> 8);
          }
  
            cArr = (char[])toCharArray1("");
            byte[] arrayOfByte3 = new byte[cArr.length * 2];
            for (int j = 0; j < cArr.length; j++)
            {
                arrayOfByte3[j * 2] = (byte)(cArr[j] & 0xFF);
                arrayOfByte3[j * 2 + 1] = (byte)((cArr[j] & 0xFF00) >> 8);
            }
            byte[] arrayOfByte = new byte[16];
            try {
                arrayOfByte[0] = arrayOfByte2[arrayOfByte3[167] & 0xFF];
                arrayOfByte[1] = arrayOfByte2[arrayOfByte3[242] & 0xFF];
                arrayOfByte[2] = arrayOfByte2[arrayOfByte3[38] & 0xFF];
                arrayOfByte[3] = arrayOfByte2[arrayOfByte3[8] & 0xFF];
                arrayOfByte[4] = arrayOfByte2[arrayOfByte3[201] & 0xFF];
                arrayOfByte[5] = arrayOfByte2[arrayOfByte3[60] & 0xFF];
                arrayOfByte[6] = arrayOfByte2[arrayOfByte3[215] & 0xFF];
                arrayOfByte[7] = arrayOfByte2[arrayOfByte3[84] & 0xFF];
            } catch (Exception exception) {} finally {
                arrayOfByte[8] = arrayOfByte2[arrayOfByte3[6] & 0xFF];
                arrayOfByte[9] = arrayOfByte2[arrayOfByte3[52] & 0xFF];
                arrayOfByte[10] = arrayOfByte2[arrayOfByte3[40] & 0xFF];
                arrayOfByte[11] = arrayOfByte2[arrayOfByte3[13] & 0xFF];
                arrayOfByte[12] = arrayOfByte2[arrayOfByte3[208] & 0xFF];
                arrayOfByte[13] = arrayOfByte2[arrayOfByte3[66] & 0xFF];
                arrayOfByte[14] = arrayOfByte2[arrayOfByte3[220] & 0xFF];
                arrayOfByte[15] = arrayOfByte2[arrayOfByte3[216] & 0xFF];
            } 
            int nk = 4;
            int rounds = nk + 6;
            int[] roundKeys = new int[(rounds + 1) * 4];
            try {
                int w = 0;
                int j = 0;
                try {
                    while (j < 16) {
                        roundKeys[(w >> 2) * 4 + (w & 0x3)] = arrayOfByte[j] & 0xFF | (arrayOfByte[j + 1] & 0xFF) << 8 | (arrayOfByte[j + 2] & 0xFF) << 16 | arrayOfByte[j + 3] << 24;
                        j += 4;
                        w++;
                    } 
                } catch (Exception exception) {}
                int total = rounds + 1 << 2;
                for (int m = nk; m < total; m++) {
                    int word = roundKeys[(m - 1 >> 2) * 4 + (m - 1 & 0x3)];
                    if (m % nk == 0) {
                        word = subWord(sBox, rotateWord(word, 8)) ^ rcon[m / nk - 1];
                    } else if (nk > 6 && m % nk == 4) {
                        word = subWordAlt(sBox, word);
                    } 
                    roundKeys[(m >> 2) * 4 + (m & 0x3)] = roundKeys[(m - nk >> 2) * 4 + (m - nk & 0x3)] ^ word;
                } 
            } catch (Exception exception) {}
          int[]  arrayOfInt7 = new int[4];
          arrayOfInt7[0] = -292714438;
          arrayOfInt7[1] = -411862666;
          arrayOfInt7[2] = 1267979291;
          arrayOfInt7[3] = 1391919339;
          Object[] arrayOfObject = new Object[8];
          arrayOfObject[0] = sBox;
          arrayOfObject[1] = table0;
          arrayOfObject[2] = table1;
          arrayOfObject[3] = table2;
          arrayOfObject[4] = table3;
          arrayOfObject[5] = roundKeys;
          arrayOfObject[6] = arrayOfInt7;
          checkStackCall(arrayOfObject);
          keys = arrayOfObject;
    }

    // Stores in slot 7 the stack depth of the frame whose class and method name match the expected hash.
    private static final void W(Object[] paramArrayOfObject) {
      try {
        StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
        int i = arrayOfStackTraceElement.length;
        int j = -1385239379;
        for (int m = 1; m < i; m++) {
          StringBuilder stringBuilder = new StringBuilder();
          try {
            try {
              stringBuilder = stringBuilder.append(arrayOfStackTraceElement[m].getClassName()).append(arrayOfStackTraceElement[m].getMethodName());
            } catch (Exception exception) {
              paramArrayOfObject[7] = 4;
            } 
          } finally {
            if (stringBuilder.toString().hashCode() == j) {
              paramArrayOfObject[7] = m;
              return;
            } 
          } 
        } 
      } catch (Exception exception) {
        paramArrayOfObject[7] = 3;
      } 
    }
  
    // Decrypts the given chars in place with an AES keystream and caches the result.
    static final String W(Object paramObject, int paramInt, boolean paramBoolean, short paramShort) {
      LruCache t1 = cache;
      String str3 = new String((char[])paramObject);
      if (t1.get(str3) != null)
        return (String)cache.get(str3); 
      int j = paramInt;
      if (keys == null)
        init(); 
      StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
      int n = (arrayOfStackTraceElement[((Integer)keys[7]).intValue()].getClassName() + arrayOfStackTraceElement[((Integer)keys[7]).intValue()].getMethodName()).hashCode();
      int[] arrayOfInt = (int[])keys[6];
      int s0 = n ^ arrayOfInt[0];
      int s1 = n ^ arrayOfInt[1];
      int s2 = n ^ arrayOfInt[2] ^ j;
      int s3 = n ^ arrayOfInt[3];
      int[] roundKeys = (int[])keys[5];
      int[] table0 = (int[])keys[1];
      int[] table1 = (int[])keys[2];
      int[] table2 = (int[])keys[3];
      int[] table3 = (int[])keys[4];
      byte[] arrayOfByte = (byte[])keys[0];
      char[] arrayOfChar = (char[])paramObject;
      try {
        int i1 = arrayOfChar.length;
        for (int i = 0; i < i1; i++) {
          if (i % 8 == 0) {
            // encrypt the current block to get the next 8 chars of keystream
            int x0 = s0 ^ roundKeys[0];
            int x1 = s1 ^ roundKeys[1];
            int x2 = s2 ^ roundKeys[2];
            int x3 = s3 ^ roundKeys[3];
            int r;
            int r2;
            for (r = 4; r < 36; r = r2 + 4) {
              int y0 = table0[x0 & 0xFF] ^ table1[x1 >> 8 & 0xFF] ^ table2[x2 >> 16 & 0xFF] ^ table3[x3 >>> 24] ^ roundKeys[r];
              int y1 = table0[x1 & 0xFF] ^ table1[x2 >> 8 & 0xFF] ^ table2[x3 >> 16 & 0xFF] ^ table3[x0 >>> 24] ^ roundKeys[r + 1];
              int y2 = table0[x2 & 0xFF] ^ table1[x3 >> 8 & 0xFF] ^ table2[x0 >> 16 & 0xFF] ^ table3[x1 >>> 24] ^ roundKeys[r + 2];
              int y3 = table0[x3 & 0xFF] ^ table1[x0 >> 8 & 0xFF] ^ table2[x1 >> 16 & 0xFF] ^ table3[x2 >>> 24] ^ roundKeys[r + 3];
              r2 = r + 4;
              x0 = table0[y0 & 0xFF] ^ table1[y1 >> 8 & 0xFF] ^ table2[y2 >> 16 & 0xFF] ^ table3[y3 >>> 24] ^ roundKeys[r2];
              x1 = table0[y1 & 0xFF] ^ table1[y2 >> 8 & 0xFF] ^ table2[y3 >> 16 & 0xFF] ^ table3[y0 >>> 24] ^ roundKeys[r2 + 1];
              x2 = table0[y2 & 0xFF] ^ table1[y3 >> 8 & 0xFF] ^ table2[y0 >> 16 & 0xFF] ^ table3[y1 >>> 24] ^ roundKeys[r2 + 2];
              x3 = table0[y3 & 0xFF] ^ table1[y0 >> 8 & 0xFF] ^ table2[y1 >> 16 & 0xFF] ^ table3[y2 >>> 24] ^ roundKeys[r2 + 3];
            } 
            int y0 = table0[x0 & 0xFF] ^ table1[x1 >> 8 & 0xFF] ^ table2[x2 >> 16 & 0xFF] ^ table3[x3 >>> 24] ^ roundKeys[r];
            int y1 = table0[x1 & 0xFF] ^ table1[x2 >> 8 & 0xFF] ^ table2[x3 >> 16 & 0xFF] ^ table3[x0 >>> 24] ^ roundKeys[r + 1];
            int y2 = table0[x2 & 0xFF] ^ table1[x3 >> 8 & 0xFF] ^ table2[x0 >> 16 & 0xFF] ^ table3[x1 >>> 24] ^ roundKeys[r + 2];
            int y3 = table0[x3 & 0xFF] ^ table1[x0 >> 8 & 0xFF] ^ table2[x1 >> 16 & 0xFF] ^ table3[x2 >>> 24] ^ roundKeys[r + 3];
            int last = r + 4;
            s0 = arrayOfByte[y0 & 0xFF] & 0xFF ^ (arrayOfByte[y1 >> 8 & 0xFF] & 0xFF) << 8 ^ (arrayOfByte[y2 >> 16 & 0xFF] & 0xFF) << 16 ^ arrayOfByte[y3 >>> 24] << 24 ^ roundKeys[last + 0];
            s1 = arrayOfByte[y1 & 0xFF] & 0xFF ^ (arrayOfByte[y2 >> 8 & 0xFF] & 0xFF) << 8 ^ (arrayOfByte[y3 >> 16 & 0xFF] & 0xFF) << 16 ^ arrayOfByte[y0 >>> 24] << 24 ^ roundKeys[last + 1];
            s2 = arrayOfByte[y2 & 0xFF] & 0xFF ^ (arrayOfByte[y3 >> 8 & 0xFF] & 0xFF) << 8 ^ (arrayOfByte[y0 >> 16 & 0xFF] & 0xFF) << 16 ^ arrayOfByte[y1 >>> 24] << 24 ^ roundKeys[last + 2];
            s3 = arrayOfByte[y3 & 0xFF] & 0xFF ^ (arrayOfByte[y0 >> 8 & 0xFF] & 0xFF) << 8 ^ (arrayOfByte[y1 >> 16 & 0xFF] & 0xFF) << 16 ^ arrayOfByte[y2 >>> 24] << 24 ^ roundKeys[last + 3];
          } 
          switch (i % 8) {
            case 0:
              arrayOfChar[i] = (char)(s0 >> 16 ^ arrayOfChar[i]);
              break;
            case 1:
              arrayOfChar[i] = (char)(s0 ^ arrayOfChar[i]);
              break;
            case 2:
              arrayOfChar[i] = (char)(s1 >> 16 ^ arrayOfChar[i]);
              break;
            case 3:
              arrayOfChar[i] = (char)(s1 ^ arrayOfChar[i]);
              break;
            case 4:
              arrayOfChar[i] = (char)(s2 >> 16 ^ arrayOfChar[i]);
              break;
            case 5:
              arrayOfChar[i] = (char)(s2 ^ arrayOfChar[i]);
              break;
            case 6:
              arrayOfChar[i] = (char)(s3 >> 16 ^ arrayOfChar[i]);
              break;
            case 7:
              arrayOfChar[i] = (char)(s3 ^ arrayOfChar[i]);
              break;
            default:
              break;
          } 
        } 
      } catch (Exception exception) {}
      String str1 = new String(arrayOfChar);
      String str2 = str1;
      cache.put(str3, str2);
      return str2;
    }
  
    private static Object toCharArray0(Object paramObject) {
      Object object;
      Linkage linkage = Linkage.linkages.get(0);
      if (linkage == null)
        try {
          linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(0, null, linkageError);
        }  
      try {
        object = (Object)((CallSite)linkage.get()).getTarget().invokeExact(paramObject);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
      return object;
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
      Class<?>[] arrayOfClass = new Class<?>[7];
      arrayOfClass[0] = MethodHandles.Lookup.class;
      arrayOfClass[1] = String.class;
      arrayOfClass[2] = MethodType.class;
      arrayOfClass[3] = int.class;
      arrayOfClass[4] = String.class;
      arrayOfClass[5] = String.class;
      arrayOfClass[6] = String.class;
      return MethodType.methodType(Object.class, arrayOfClass);
    }
  
    private static MethodType objectToObjectType() {
      Class<?>[] arrayOfClass = new Class<?>[1];
      arrayOfClass[0] = Object.class;
      return MethodType.methodType(Object.class, arrayOfClass);
    }
  
    private static Object toCharArray1(Object paramObject) {
      Object object;
      Linkage linkage = Linkage.linkages.get(2);
      if (linkage == null)
        try {
          linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), 182, "java.lang.String", "toCharArray", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(2, null, linkageError);
        }  
      try {
        object = (Object)((CallSite)linkage.get()).getTarget().invokeExact(paramObject);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
      return object;
    }
  
    private static int subWord(byte[] paramArrayOfbyte, int paramInt) {
      int i = paramInt;
      Linkage linkage = Linkage.linkages.get(3);
      if (linkage == null)
        try {
          linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(3, null, linkageError);
        }  
      try {
        i = (int)((CallSite)linkage.get()).getTarget().invokeExact(paramArrayOfbyte, paramInt);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
      return i;
    }
  
    private static MethodType byteArrayIntToIntType() {
      Class<?> clazz = int.class;
      Class<?>[] arrayOfClass = new Class<?>[2];
      arrayOfClass[0] = byte[].class;
      arrayOfClass[1] = int.class;
      return MethodType.methodType(clazz, arrayOfClass);
    }
  
    private static int rotateWord(int paramInt1, int paramInt2) {
      int i = paramInt2;
      Linkage linkage = Linkage.linkages.get(4);
      if (linkage == null)
        try {
          linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(4, null, linkageError);
        }  
      try {
        i = (int)((CallSite)linkage.get()).getTarget().invokeExact(paramInt1, paramInt2);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
      return i;
    }
  
    private static MethodType intIntToIntType() {
      Class<?> clazz = int.class;
      Class<?>[] arrayOfClass = new Class<?>[2];
      arrayOfClass[0] = int.class;
      arrayOfClass[1] = int.class;
      return MethodType.methodType(clazz, arrayOfClass);
    }
  
    private static int subWordAlt(byte[] paramArrayOfbyte, int paramInt) {
      int i = paramInt;
      Linkage linkage = Linkage.linkages.get(5);
      if (linkage == null)
        try {
          linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", byteArrayIntToIntType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", ""), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(5, null, linkageError);
        }  
      try {
        i = (int)((CallSite)linkage.get()).getTarget().invokeExact(paramArrayOfbyte, paramInt);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
      return i;
    }
  
    private static void checkStackCall(Object[] paramArrayOfObject) {
      Linkage linkage = Linkage.linkages.get(6);
      if (linkage == null)
        try {
          linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayToVoidType(), 184, "com.google.gson.internal.ConstructorConstructor$ConstructorConstructor", "", "([Ljava/lang/Object;)V"), null);
        } catch (LinkageError linkageError) {
          linkage = Linkage.keep(6, null, linkageError);
        }  
      try {
        ((CallSite)linkage.get()).getTarget().invokeExact(paramArrayOfObject);
      } catch (Throwable throwable) {
        throw Linkage.pass(throwable);
      } 
    }
  
    private static MethodType objectArrayToVoidType() {
      Class<?> clazz = Void.TYPE;
      Class<?>[] arrayOfClass = new Class<?>[1];
      arrayOfClass[0] = Object[].class;
      return MethodType.methodType(clazz, arrayOfClass);
    }
  
    private static final class Linkage {
      final Object value;
    
      final LinkageError error;
    
      Linkage(Object param1Object, LinkageError param1LinkageError) {
        this.value = param1Object;
        this.error = param1LinkageError;
      }
    
      Object get() {
        if (this.error != null)
          throw this.error; 
        return this.value;
      }
    
      static Object site(MethodHandle param1MethodHandle, Object... param1VarArgs) {
        try {
          Object object = param1MethodHandle.invokeWithArguments(param1VarArgs);
          if (!(object instanceof CallSite))
           throw new ClassCastException(); 
          boolean bool0 = ((CallSite)object).getTarget().type().equals(param1VarArgs[2]);
          if (!bool0)
           throw new WrongMethodTypeException(); 
          return object;
        } catch (Throwable throwable) {
          if (throwable instanceof Error)
           throw (Error)throwable; 
          throw new BootstrapMethodError(throwable);
        } 
      }
    
      static Object constant(MethodHandle param1MethodHandle, Object... param1VarArgs) {
        try {
           boolean bool = (param1MethodHandle.type().parameterCount() < 2 || param1MethodHandle.type().parameterType(0) != MethodHandles.Lookup.class);
           if (bool)
            throw new BootstrapMethodError();

            Object object = param1MethodHandle.invokeWithArguments(param1VarArgs);
            return MethodHandles.identity((Class<?>)param1VarArgs[2]).invoke(object);
        } catch (Throwable throwable) {
          if (throwable instanceof Error)
           throw (Error)throwable; 
          throw new BootstrapMethodError(throwable);
        } 
      }
    
      static Linkage keep(int param1Int, Object param1Object, LinkageError param1LinkageError) {
        linkages.compareAndSet(param1Int, null, new Linkage(param1Object, param1LinkageError));
        return linkages.get(param1Int);
      }
    
      static LinkageError failure(ReflectiveOperationException param1ReflectiveOperationException) {
        if (param1ReflectiveOperationException.getCause() instanceof LinkageError)
         return (LinkageError)param1ReflectiveOperationException.getCause(); 
        IncompatibleClassChangeError incompatibleClassChangeError2 = new IncompatibleClassChangeError(param1ReflectiveOperationException.getMessage());
        if (param1ReflectiveOperationException instanceof IllegalAccessException)
         incompatibleClassChangeError2 = new IllegalAccessError(param1ReflectiveOperationException.getMessage()); 
        if (param1ReflectiveOperationException instanceof NoSuchMethodException)
         incompatibleClassChangeError2 = new NoSuchMethodError(param1ReflectiveOperationException.getMessage()); 
        if (param1ReflectiveOperationException instanceof NoSuchFieldException)
         incompatibleClassChangeError2 = new NoSuchFieldError(param1ReflectiveOperationException.getMessage()); 
        incompatibleClassChangeError2.initCause((param1ReflectiveOperationException.getCause() == null) ? param1ReflectiveOperationException : param1ReflectiveOperationException.getCause());
        return incompatibleClassChangeError2;
      }
    
      static final AtomicReferenceArray<Linkage> linkages = new AtomicReferenceArray<>(7);

      static <T extends Throwable> RuntimeException pass(Throwable param1Throwable) throws T {
          throw (T)param1Throwable;
      }
    }
}
