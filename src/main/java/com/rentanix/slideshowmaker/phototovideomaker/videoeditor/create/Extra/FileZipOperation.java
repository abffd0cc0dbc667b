/*
 * Extracts a ZIP archive, given either as a file path or as an open stream, into a target
 * directory, with both overloads running the same per-entry loop. Each entry name loses its first
 * path segment and is resolved under the target. checkInside rejects entries that would land
 * outside the target. Parent directories are created before the entry's bytes are copied out in
 * fixed-size chunks. The result is true when every entry is written and false after the first
 * IOException, which is logged; files written before the failure remain on disk.
 */
package com.rentanix.slideshowmaker.phototovideomaker.videoeditor.create.Extra;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileZipOperation {
	public static String TAG = "FileZipOperation";
	/**
	 * Chunk size, in bytes, for copying each entry's data.
	 */
	public static final int BUFFER_SIZE = 2048;

	public static Boolean unzip(String zipFile, String unzipLocation) {
		ZipInputStream inputStream = null;
		try {
			inputStream = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(zipFile)));
			ZipEntry entry;
			int bytes;
			byte[] buffer = new byte[BUFFER_SIZE];

			while ((entry = inputStream.getNextEntry()) != null) {
				String entryname = entry.getName();
				Log.e(TAG, entryname + "--");
				// Drops everything up to the first slash, e.g. "theme/img/a.png" becomes
				// "img/a.png"; a name with no slash gives index -1, so substring(0) keeps it
				// whole.
				int index = entryname.indexOf("/");
				String strpath = entryname.substring(index + 1);
				File file = new File(unzipLocation, strpath);
				// A top-level directory entry such as "theme/" resolves to the target itself,
				// which checkInside accepts because the paths are equal.
				checkInside(file, unzipLocation);

				File unzipFile;
				if (entry.isDirectory()) {
					unzipFile = file;
				} else {
					unzipFile = file.getParentFile();
				}

				if (!unzipFile.isDirectory()) {
					if (!unzipFile.mkdirs()) {
						throw new FileNotFoundException("Invalid path: "
								+ unzipFile.getAbsolutePath());
					}
				}

				if (entry.isDirectory()) {
					continue;
				}

				FileOutputStream out = new FileOutputStream(file);
				try {
					// ZipInputStream.read returns -1 at the end of the current entry, not the
					// whole archive, so this copies exactly one entry.
					while ((bytes = inputStream.read(buffer)) != -1) {
						out.write(buffer, 0, bytes);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}

		return false;
	}

	/**
	 * The caller's stream is wrapped directly and is closed through the ZipInputStream in the
	 * finally block.
	 */
	public static Boolean unzip(InputStream file, String strLocalPath) {
		ZipInputStream inputStream = null;

		try {
			inputStream = new ZipInputStream(file);
			ZipEntry entry;
			int bytes;
			byte[] buffer = new byte[BUFFER_SIZE];

			while ((entry = inputStream.getNextEntry()) != null) {
				String entryname = entry.getName();
				Log.e(TAG, entryname + "--");
				int index = entryname.indexOf("/");
				String strpath = entryname.substring(index + 1);
				File newFile = new File(strLocalPath, strpath);
				checkInside(newFile, strLocalPath);

				File unzipFile;
				if (entry.isDirectory()) {
					unzipFile = newFile;
				} else {
					unzipFile = newFile.getParentFile();
				}

				if (!unzipFile.isDirectory()) {
					if (!unzipFile.mkdirs()) {
						throw new FileNotFoundException("Invalid path: "
								+ unzipFile.getAbsolutePath());
					}
				}

				if (entry.isDirectory()) {
					continue;
				}

				FileOutputStream out = new FileOutputStream(newFile);
				try {
					while ((bytes = inputStream.read(buffer)) != -1) {
						out.write(buffer, 0, bytes);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}

		return false;
	}

	// Rejects entries whose path would resolve outside the target directory.
	private static void checkInside(File target, String location) throws IOException {
		// Canonical paths resolve "..", e.g. base "/data/x" with entry "../y" gives "/data/y",
		// which is rejected; appending the separator stops "/data/xy" passing as a prefix match of
		// "/data/x".
		String base = new File(location).getCanonicalPath();
		String path = target.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Invalid path: " + target.getAbsolutePath());
		}
	}
}
