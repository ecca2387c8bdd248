/*
 * Reads a raw resource from the application's resources as UTF-8 text, and can use that text as a
 * String.format pattern.
 */
package app.util3;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import app.di2.AppHolder;
import jp.obtarel.showroom.App;

public class RawResourceReader {
	public App app = AppHolder.getApp();

	public String readRawResource(int resId) {
		StringBuilder builder = new StringBuilder();
		try (Reader r = new InputStreamReader(app.getResources().openRawResource(resId), "UTF-8")) {
			final char[] buf = new char[1024];
			int numRead;

			// Reads 1024-character chunks until end of stream; an IOException is rethrown
			// unchecked as IllegalStateException.
			while ((numRead = r.read(buf)) > 0) {
				builder.append(buf, 0, numRead);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}

	public String formatRawResource(int resId, Object... objects) {

		// Literal percent signs in the resource must appear as %%.
		return String.format(readRawResource(resId), objects);
	}
}
