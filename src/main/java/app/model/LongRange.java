/*
 * Serializable pair of long bounds set by constructor, fields remain publicly writable.
 */
package app.model;

import java.io.Serializable;

public class LongRange implements Serializable{
    public long start;
    public long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
