/*
 * Recognizes the eleven primitive, boxed and String types that the bean helpers treat as simple
 * values, and turns text into a value of one of them. isBaseTypeClass and convertStrToBaseType
 * accept exactly the same eleven classes, so any class that passes the check can be converted
 * without the IllegalArgumentException. The Field overloads only read the field's declared type
 * and delegate to the Class versions.
 */
package com.solravia.android.utils;

import java.lang.reflect.Field;

/**
 * Java-Bean相关工具
 */
public final class ClassUtils {

    /**
     * 判断Java-Bean指定Class Type是否是基本的数据类型
     * @param clazz Java-Bean的Class Type
     * @return 判断结果
     */
    public static boolean isBaseTypeClass(Class<?> clazz) {
        // byte, short, char and their wrappers are not in this list, so they return false here and
        // are rejected by the converter too.
        return   clazz == int.class || clazz == Integer.class
                || clazz == long.class || clazz == Long.class
                || clazz == float.class || clazz == Float.class
                || clazz == double.class || clazz == Double.class
                || clazz == boolean.class || clazz == Boolean.class
                || clazz == String.class;
    }

    /**
     * 判断指定Field的类型是否是基本的数据类型
     * @param field 需要判断的Field
     * @return 判断结果
     */
    public static boolean isBaseTypeField(Field field) {
        return isBaseTypeClass(field.getType());
    }

    /**
     * 将字符串转化为对应的基本数据类型。<br/>
     * 例如字符串为"1.0"，转化为基本数据类型为Double，对应参数{@link Field}的类型为double或Double。<br/>
     * @param field 决定目标类型的字段
     * @param str 需要转化的字符串
     * @return 转化后的对象
     */
    public static Object convertStrToBaseType(Field field, String str) {
        // The field's declared type picks the target, e.g. a double or Double field with "1.0"
        // yields a Double of 1.0.
        return convertStrToBaseType(field.getType(), str);
    }

    /**
     * @see #convertStrToBaseType(Field, String)
     */
    public static Object convertStrToBaseType(Class<?> clazz, String str) {
        // Starts as the input string so the String branch can return it unchanged.
        Object value = str;
        if (clazz == int.class || clazz == Integer.class) {             // 数值类型 整型数
            // Integer.valueOf throws NumberFormatException for null or non-integer text such as
            // "1.0", and it reaches the caller unchanged.
            value = Integer.valueOf(str);
        } else if (clazz == long.class || clazz == Long.class) {        // 数值类型 长整型
            value = Long.valueOf(str);
        } else if (clazz == float.class  || clazz == Float.class) {     // 数值类型 浮点型
            value = Float.valueOf(str);
        } else if (clazz == double.class || clazz == Double.class) {    // 数值类型 双精度数
            value = Double.valueOf(str);
        } else if (clazz == boolean.class || clazz == Boolean.class) {  // 布尔类型
            // Boolean.valueOf never throws: only case-insensitive "true" gives true, any other
            // text or null gives false.
            value = Boolean.valueOf(str);
        } else if (clazz == String.class) {                             // 字符串类型
            // do nothing...
        } else {
            // Every type outside the eleven accepted ones ends here.
            throw new IllegalArgumentException(str + "cannot be convert to a no-base-type object " + clazz.getName());
        }
        return value;
    }
}
