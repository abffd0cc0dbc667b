/*
 * Reads and writes the fields of a versioned parcel on an Android Parcel, with each field framed
 * as a length int, an id int, and then its payload. startField first closes any open field through
 * endField, records where the new field starts in positions, and reserves the length slot.
 * endField later seeks back to that slot and fills in the length. hasField reads forward from
 * currentPosition, using these lengths to hop from header to header until endPosition. copy opens
 * a child over the same Parcel that shares the read, write and class maps.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {
    public int currentField;
    public int currentPosition;
    public final int endPosition;
    public int pendingField;
    public final Parcel parcel;
    public final SparseIntArray positions;
    public final String prefix;
    public final int startPosition;

    @Override
    public void startField(int i) {
        endField();
        this.pendingField = i;
        this.positions.put(i, this.parcel.dataPosition());
        // Reserve a slot for the field length, then write the field id.
        this.parcel.writeInt(0);
        this.parcel.writeInt(i);
    }

    public ParcelVersionedParcel(Parcel parcel) {
        // Spans from the parcel's current position to the end of its data, with an empty prefix
        // and fresh maps.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> parcelClasses) {
        super(readMethods, writeMethods, parcelClasses);
        this.positions = new SparseIntArray();
        this.pendingField = -1;
        this.currentPosition = 0;
        this.currentField = -1;
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.currentPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcel copy() {
        // The child starts at the parcel's current position. It ends at the parent's endPosition
        // if the parent has not read any field yet, otherwise at the parent's currentPosition. Its
        // prefix gains two spaces.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), this.currentPosition == this.startPosition ? this.endPosition : this.currentPosition, this.prefix + "  ", this.readMethodMap, this.writeMethodMap, this.parcelClassMap);
    }

    @Override
    public void endField() {
        int field = this.pendingField;
        if (field >= 0) {
            // Go back to the reserved slot and store the length of the field just written.
            int fieldStart = this.positions.get(field);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // The length counts from the start of the header, so it includes the two header ints:
            // a field starting at 100 with 12 payload bytes ends at 120 and stores 20.
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }


    @Override
    public boolean hasField(int i) {
        // Skip forward field by field; ids are compared as strings.
        while (this.currentPosition < this.endPosition) {
            int field = this.currentField;
            if (field == i) {
                return true;
            }
            // If field 7 is current and 5 is wanted, "7" sorts after "5" and the answer is false.
            // If field 12 is current, "12" sorts before "5" and scanning goes on.
            if (String.valueOf(field).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            this.parcel.setDataPosition(this.currentPosition);
            int readInt = this.parcel.readInt();
            this.currentField = this.parcel.readInt();
            // Because the stored length covers the header, adding it moves currentPosition
            // straight to the next field's header.
            this.currentPosition += readInt;
        }
        // Once endPosition is reached, the last id read still decides the result.
        return this.currentField == i;
    }
}
