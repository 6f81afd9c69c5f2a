package com.torsavio.marsstation.util;

import customer.app_base.AppGlobals;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonUtil {
    /**
     * Builds rawType<typeArgument> at runtime, for example (List.class, Item.class) becomes
     * List<Item>. This lets Gson keep the element type that erasure drops.
     */
    public static Object fromJsonGeneric(String json, Class rawType, Class typeArgument) {
        ParameterizedType type = parameterizedType(rawType, typeArgument);
        return AppGlobals.gson.fromJson(json, type);
    }

    private static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(raw, args);
    }
}
