package com.britenex.share.mod.csv;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads CSV rows: fields separated by commas, optionally enclosed in double
 * quotes; inside quotes, commas and line breaks are data and "" is a quote.
 */
public class CsvReader {

	private final Reader reader;
	/**
	 * -2 marks an empty look-ahead because -1 is already the end of input.
	 */
	private int next = -2; // one character look-ahead, -2 = none

	public CsvReader(Reader reader) {
		this.reader = reader;
	}

	private int read() throws IOException {
		if (next != -2) {
			int c = next;
			next = -2;
			return c;
		}
		return reader.read();
	}

	private int peek() throws IOException {
		if (next == -2) next = reader.read();
		return next;
	}

	/** Returns the fields of the next row, or null at the end of the input. */
	public String[] readNext() throws IOException {
		int c = read();
		// An empty input, or the end after the last line break, returns null. An empty line
		// returns one empty field.
		if (c == -1) return null;

		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;

		while (true) {
			if (quoted) {
				// The end of input inside quotes ends the row with the text read so far.
				if (c == -1) {
					break;
				} else if (c == '"') {
					// A doubled quote inside quotes is one quote character: "a""b" reads as a"b.
					if (peek() == '"') {
						read();
						field.append('"');
					} else {
						quoted = false;
					}
				} else {
					field.append((char) c);
				}
			} else {
				if (c == -1 || c == '\n') {
					break;
				} else if (c == '\r') {
					// Both \r\n and a lone \r end the row.
					if (peek() == '\n') read();
					break;
				} else if (c == ',') {
					fields.add(field.toString());
					field.setLength(0);
				} else if (c == '"') {
					// A quote can also start in the middle of a field: ab"c,d" reads as one field,
					// abc,d.
					quoted = true;
				} else {
					field.append((char) c);
				}
			}
			c = read();
		}
		fields.add(field.toString());

		return fields.toArray(new String[fields.size()]);
	}

	public void close() throws IOException {
		reader.close();
	}
}
