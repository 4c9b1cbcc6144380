package com.britenex.share.mod.backup;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/*
 * Writes the XML dump of a database:
 * <?xml version="1.0" encoding="utf-8"?><database name='PATH'><table name='T'><row><col name='C'>value</col>...</row></table></database>
 * All on one line: the restore reads the database path as the 4th whitespace token,
 * and any text between the tags would be read as a column value.
 * Values must be escaped by the caller.
 */
public class XmlWriter {

	private final Writer writer;

	public XmlWriter(OutputStream output) throws IOException {
		// UTF-8, to match the encoding declared in writeHeader.
		writer = new OutputStreamWriter(output, "UTF-8");
	}

	public void writeHeader() throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	}

	public void openDatabase(String path) throws IOException {
		writer.write("<database name='" + path + "'>");
	}

	public void openTable(String name) throws IOException {
		writer.write("<table name='" + name + "'>");
	}

	public void openRow() throws IOException {
		writer.write("<row>");
	}

	public void writeColumn(String name, String escapedValue) throws IOException {
		// No spaces or line breaks go between tags; see the class comment for why.
		writer.write("<col name='" + name + "'>" + escapedValue + "</col>");
	}

	public void closeRow() throws IOException {
		writer.write("</row>");
	}

	public void closeTable() throws IOException {
		writer.write("</table>");
	}

	public void closeDatabase() throws IOException {
		writer.write("</database>");
	}

	public void finish() throws IOException {
		// Flushes buffered text into the stream without closing it. Without this call, the tail of
		// the dump can stay in the writer's buffer.
		writer.flush();
	}
}
