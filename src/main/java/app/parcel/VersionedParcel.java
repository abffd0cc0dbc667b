/*
 * Declares an abstract reader and writer that works one numbered field at a time. It also holds
 * three name-keyed maps: reflected read methods, reflected write methods and classes.
 */
package app.parcel;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/** Base of the field-by-field parcel readers and writers, with the shared reflection caches. */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> readMethodMap;
    public final ArrayMap<String, Method> writeMethodMap;
    public final ArrayMap<String, Class> parcelClassMap;

    /**
     * The maps are stored as passed, not copied, so instances built from the same maps share one
     * cache.
     */
    public VersionedParcel(ArrayMap<String, Method> readMethodMap, ArrayMap<String, Method> writeMethodMap, ArrayMap<String, Class> parcelClassMap) {
        this.readMethodMap = readMethodMap;
        this.writeMethodMap = writeMethodMap;
        this.parcelClassMap = parcelClassMap;
    }

    public abstract void startField(int field);

    public abstract void endField();

    public abstract VersionedParcel copy();

    public abstract String readString();

    public abstract boolean hasField(int field);
}
