/*
 * Pairs a File with a string label; both fields start null.
 */
package app.model;

import java.io.File;

public class FileRecord {
    public File file;
    public String label;
}
