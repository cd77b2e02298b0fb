/*
 * Deep-copies a Serializable object by writing it to an in-memory byte stream and reading it back
 * as a new object graph.
 */
package com.mm.android.mobilecommon.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对某一个类进行深度拷贝
 */

public class DeepCopyUtils {
    public static <T extends Serializable>T deepCopy(T object){
        T copy = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(object);
            oos.close();

            ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            copy = (T)ois.readObject();
            ois.close();
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return copy;
    }
}
