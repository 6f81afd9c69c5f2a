/*
 * Reflection helpers that test class assignability by walking interfaces and superclasses, then
 * apply that test to a type's first generic argument.
 */
package customer.app_base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * 类型工具类
 */
public final class TypeUtils {

    /**
     * True when c2 is c1 or one of its interfaces or superclasses, searched recursively.
     * isAssignable(ArrayList.class, List.class) is true; the reverse is false.
     */
    public static boolean isAssignable(Class<?> c1, Class<?> c2) {
        if (c1 == null) return false;
        if (c1.equals(c2)) return true;
        for (Class<?> c : c1.getInterfaces()) {
            if (isAssignable(c, c2)) {
                return true;
            }
        }
        Class<?> superClass = c1.getSuperclass();
        if (superClass != null) {
            if (isAssignable(superClass, c2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTypeArgumentAssignable(Type type, Class clazz) {
        if (type == null) return false;
        if (!(type instanceof ParameterizedType)) {
            return false;
        }

        // Only the first type argument is checked; nested parameterised types or type variables
        // give false.
        Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (t instanceof Class) {
            return isAssignable((Class) t, clazz);
        }

        if (t instanceof WildcardType) {
            WildcardType wildcardType = (WildcardType) t;
            Type[] lowTypes = wildcardType.getLowerBounds();
            // With no lower bound, as in ? extends Number, clazz must be assignable to the upper
            // bound, so Integer.class passes. With ? super Integer, Integer must be assignable to
            // clazz.
            if (lowTypes == null || lowTypes.length == 0) {
                Type[] superTypes = wildcardType.getUpperBounds();
                if (superTypes == null || superTypes.length == 0) {
                    return false;
                }
                return isAssignable(clazz, (Class<?>) superTypes[0]);
            } else {
                return isAssignable((Class<?>) lowTypes[0], clazz);
            }
        }

        return false;
    }

}
