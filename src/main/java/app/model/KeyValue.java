/*
 * Mutable pair of two strings, key and value, initially null.
 */
package app.model;

public class KeyValue {
    public String key;
    public String value;
}
