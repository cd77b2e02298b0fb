/*
 * Deep-copies a Serializable object by writing it to an in-memory byte array with Java
 * serialization and reading a new object graph back.
 */
package com.mm.android.direct.commonmodule.utility;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {
    public static <T extends Serializable> T deepCopy(T original) {
        T clone = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(original);
            oos.close();
            ByteArrayInputStream bai = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bai);
            clone = (T) ois.readObject();
            ois.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // A null original also comes back as null.
        return clone;
    }
}
