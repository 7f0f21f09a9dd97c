/*
 * Wraps Java reflection so that failed lookups, instantiations, calls and field writes come back
 * as null or false, with the error logged or printed. The class-based setFieldValue is the
 * exception: it throws ReflectException. Calls chain as classForName, newInstanceOf, getMethod or
 * getField, then invokeMethod or setFieldValue. Each step accepts null from the step before and
 * returns null or false, so a broken chain ends quietly without throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 类反射<br>
 */
public class ReflectUtil {

    /**
     * Returns null when the class is not found. Only ClassNotFoundException is caught, so errors
     * raised while initializing the class still propagate.
     */
    public static Class classForName(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger2.log(e.toString());
        }
        return clazz;
    }

    /**
     * Uses the no-argument constructor. Returns null for a null class or for an access or
     * instantiation failure. Class.newInstance passes on exceptions thrown by the constructor
     * itself, uncaught.
     */
    public static Object newInstanceOf(Class clazz) {
        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * setAccessible(true) is applied only when suppressAccessCheck is false. A null target returns
     * null without invoking, so static methods cannot be called through here. Null is also what a
     * void method returns, and an IllegalArgumentException from mismatched arguments is not
     * caught.
     */
    public static Object invokeMethod(Object target, Method method, boolean suppressAccessCheck,
                                      Object... args) {
        if (target != null && method != null) {
            try {
                if (!suppressAccessCheck) {
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                }
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * method.invoke(params)<br>
     *
     * @param params 方法参数
     */
    public static Object invokeMethod(Object target, Method method, Object... params) {
        // Passes true, so this overload never changes the method's accessibility.
        return invokeMethod(target, method, true, params);
    }

    public static Field getField(Class clazz, String fieldName) {
        // Defaults to a public lookup.
        return getField(clazz, fieldName, true);
    }

    /**
     * A public lookup uses getField, which also finds inherited public fields. The other mode uses
     * getDeclaredField, which finds fields of any access level but only in this class. A null
     * class or an empty name gives null.
     */
    public static Field getField(Class clazz, String fieldName, boolean isPublic) {
        if (clazz != null && !TextUtils.isEmpty(fieldName)) {
            try {
                if (isPublic) {
                    return clazz.getField(fieldName);
                } else {
                    return clazz.getDeclaredField(fieldName);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Method getMethod(Class clazz, String methodName, boolean isPublic,
                                   Class... parameterTypes) {
        // Follows the same lookup rules as getField: getMethod sees public methods including
        // inherited ones, getDeclaredMethod sees any method declared in this class. A null class
        // or an empty name gives null.
        if (clazz != null && !TextUtils.isEmpty(methodName)) {
            try {
                if (isPublic) {
                    return clazz.getMethod(methodName, parameterTypes);
                } else {
                    return clazz.getDeclaredMethod(methodName, parameterTypes);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * clazz.getMethod(methodName, parameterTypes)<br>
     *
     * @param parameterTypes 方法的参数类型
     * @return Method
     */
    public static Method getMethod(Class clazz, String methodName, Class... parameterTypes) {
        // Defaults to a public lookup.
        return getMethod(clazz, methodName, true, parameterTypes);
    }

    /**
     * 给类的字段设置值<br>
     *
     * @throws ReflectException
     */
    public static boolean setFieldValue(Class clazz, String fieldName, Object target,
                                        boolean isPublic, Object value) throws ReflectException {
        // Either returns true or throws ReflectException; it never returns false. It throws when
        // the field is not found or when the write fails, including a null target.
        Field field = getField(clazz, fieldName, isPublic);
        if (field == null) {
            throw new ReflectException(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        }
        if (!setFieldValue(field, target, isPublic, value)) {
            throw new ReflectException(HexDecryptUtils.decrypt(new byte[]{}, 90));
        }
        return true;
    }

    /**
     * field.set(target, value)<br>
     */
    public static boolean setFieldValue(Field field, Object target, Object value) {
        // With isPublic true accessibility is left alone, so writing a non-public field fails with
        // IllegalAccessException and returns false.
        return setFieldValue(field, target, true, value);
    }

    /**
     * 给类的字段设置值<br>
     */
    public static boolean setFieldValue(Field field, Object target, boolean isPublic, Object value) {
        // A null target returns false, so static fields cannot be written through here. A value of
        // the wrong type raises IllegalArgumentException, which is not caught.
        if (field != null && target != null) {
            try {
                if (!isPublic) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                }
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * A checked exception that carries only a message.
     */
    public static class ReflectException extends Exception {
        public ReflectException(String msg) {
            super(msg);
        }
    }


}
