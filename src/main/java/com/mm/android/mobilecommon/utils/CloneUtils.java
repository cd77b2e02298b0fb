/*
 * Copies an object by making a new instance of its class and copying each instance field through
 * reflection, walking up its superclasses. Array fields get a new array of the same length, but
 * their elements are still shared.
 */
package com.mm.android.mobilecommon.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies a plain data object (such as an SDK struct) field by field; arrays are copied, other
 * objects are shared.
 */
public class CloneUtils {

    @SuppressWarnings("unchecked")
    public static <T> T copy(T source) {
        if (source == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor; without one, the call ends in the
            // IllegalArgumentException below.
            T target = (T) source.getClass().getDeclaredConstructor().newInstance();
            // Walks up the superclasses so that inherited fields are copied too, stopping before
            // Object.
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Final fields keep whatever the constructor gave the new instance.
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(source);
                    // A one-level copy: an int[] {1, 2} becomes a new int[] {1, 2}, while an
                    // Object[] gets a new array holding the same elements.
                    if (value != null && value.getClass().isArray()) {
                        int length = Array.getLength(value);
                        Object array = Array.newInstance(value.getClass().getComponentType(), length);
                        System.arraycopy(value, 0, array, 0, length);
                        value = array;
                    }
                    field.set(target, value);
                }
            }
            return target;
        } catch (Exception e) {
            // Any reflection failure is rethrown unchecked, with the class name in the message.
            throw new IllegalArgumentException("cannot copy " + source.getClass().getName(), e);
        }
    }
}
