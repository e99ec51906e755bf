/*
 * Looks up a system service from the given context and, through reflection, a public no-argument
 * method on that service, then calls the method on demand to get an array of volume objects. The
 * constructor must get a non-null context before getVolumeList can return anything. A failed
 * lookup or call is printed and becomes a null result instead of an exception.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.os.storage.StorageManager;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageVolumeReader {

    private StorageManager storageManager;
    private Method volumeListMethod;
    private Context context;

    public StorageVolumeReader(Context context) {
        this.context = context;
        if (context != null) {
            storageManager = (StorageManager) this.context.getSystemService(StringDecoder.decode(""));
            try {
                volumeListMethod = storageManager.getClass()
                        .getMethod(StringDecoder.decode(""));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the call fails. This includes the case where the constructor got a null
     * context or found no method: the NullPointerException from invoke falls into the last catch.
     */
    public final Object[] getVolumeList() {
        Object[] volumes = null;
        try {
            volumes = (Object[]) volumeListMethod.invoke(storageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volumes;
    }
}
