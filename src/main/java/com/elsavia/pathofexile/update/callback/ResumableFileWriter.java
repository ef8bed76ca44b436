/*
 * Writes byte chunks into a file from a given offset onward, opening it lazily on the first write.
 */
package com.elsavia.pathofexile.update.callback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ResumableFileWriter {
	private String path;
	private long offset;

	public ResumableFileWriter(String path, long offset) {
		this.path = path;
		this.offset = offset;
	}

	private RandomAccessFile file;

	public boolean close() {
		boolean result = true;
		// Returns true when nothing is open; the file is cleared only after a successful close.
		if (file != null) {
			try {
				file.close();
				file = null;
			} catch (IOException e) {
				result = false;
				e.printStackTrace();
			}
		}
		return result;
	}

	public boolean write(byte[] buf, int count) {
		boolean result = false;
		if (file == null) {
			try {
				file = new RandomAccessFile(path, "rw");
				// Seeking lets a resumed download write from the offset instead of from the file's
				// start.
				file.seek(offset);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			file.write(buf, 0, count);
			result = true;
			// Advances only after a successful write, so the offset always marks the next byte to
			// write.
			offset += count;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
