package com.alvevel.base.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The type argument a callback object was declared with, e.g. MemberInfo for an
 * {@code object : SimpleHttpCallback<MemberInfo?>()}: what the answer's data is parsed into.
 */
public class GenericTypeUtils {

    /** The type argument of the callback's class, from its superclass or else its interfaces; null if none. */
    public static Type tryGetGsonType(Object callback) {
        Type superclass = callback.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return null;
    }

    /** The name of that type, e.g. "java.lang.String"; null if none. */
    public static String tryGetGeneric(Object callback) {
        Type type = tryGetGsonType(callback);
        return type == null ? null : type.getTypeName();
    }
}
