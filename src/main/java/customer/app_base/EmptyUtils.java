package customer.app_base;

import java.util.Collection;

public class EmptyUtils {

    /**
     * 是否空对象
     *
     * @param object 对象
     * @param <T>    范型
     * @return 是空对象
     */
    public static <T> boolean isNull(T object) {
        return object == null;
    }

    /**
     * 是否非空对象
     *
     * @param object 对象
     * @param <T>    范型
     * @return 非空
     */
    public static <T> boolean isNotNull(T object) {
        return !isNull(object);
    }

    /**
     * 是否空对象或者空内容。如果是字符串，内容是否为0，如果是非字符串，同isNull方法
     *
     * @param object 对象或内容
     * @param <T>    范型
     * @return 是空对象或者是空内容
     */
    public static <T> boolean isEmpty(T object) {
        if (isNull(object)) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        } else {
            // A non-null object that is not text reaches here, so this is false. A Collection with
            // no elements is not empty here; use isNotEmptyCollection.
            return isNull(object);
        }
    }

    /**
     * 是否非空对象或者非空内容。同isEmpty相反
     *
     * @param object 对象或内容
     * @param <T>
     * @return 是非空对象或者非空内容
     */
    public static <T> boolean hasContent(T object) {
        if (isNull(object)) {
            return false;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() != 0;
        } else {
            // Mirror of isEmpty: any non-null object that is not text counts as having content.
            return isNotNull(object);
        }
    }

    /**
     * 是否非空集合(如果是集合， 内容为0时也为空集合)
     *
     * @param collection 集合对象
     * @param <T>        范型
     * @return 集合非空，且集合内容不为0
     */
    public static <T> boolean isNotEmptyCollection(Collection<T> collection) {
        // The null check comes first so size() is never called on null.
        return isNotNull(collection) && collection.size() != 0;
    }

    /**
     * 如果都是null，或则equals(o1, o2)则相等
     *
     * @param o1
     * @param o2
     * @return 是否相等
     */
    public static boolean isEqual(Object o1, Object o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        // o1's equals decides, so with a one-sided equals the argument order matters.
        return o1.equals(o2);
    }

}
