/*
 * Assembles a multipart request body in memory as bytes. The constructor writes a preamble. Each
 * addField or addFile call then writes a boundary line, a Content-Type header and a blank line,
 * followed by the part's body. build appends the closing boundary. Strings are encoded as
 * ISO-8859-1, and byte arrays go in unchanged.
 */
package com.britenex.share.mod.feed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.util.ByteArrayBuffer;

/**Builds http multipart file requests.*/
public class MultipartBuilder {
	
	private ByteArrayBuffer buffer = new ByteArrayBuffer(0);
	private String boundary;
	
	public MultipartBuilder(String preamble, String boundary) {
		// Stored with its leading CRLF and dashes, so boundary "xyz" starts each part with
		// "\r\n--xyz" and build ends the body with "\r\n--xyz--".
		this.boundary = "\r\n--" + boundary;
		append(preamble);
	}
	
	public void addField(String value, String type) {
		append(partHeader(type)+value);
	}
	
	public void addFile(File file, String type) throws IOException {
		append(partHeader(type));
		InputStream in = new FileInputStream(file);
		// The whole file is read into one array sized by its length; the loop repeats because read
		// may return fewer bytes than asked, and a stream that ends early raises IOException.
		byte[] data = new byte[(int)file.length()];
		int offset = 0;
		while(offset < data.length) {
			int bytesRead = in.read(data, offset, data.length - offset);
			if (bytesRead < 0) {
				break;
			}
			offset += bytesRead;
		}
		if(offset < data.length) {
			throw new IOException("Could not completely read file " + file.getName());
		}
		in.close();
		append(data);
	}
	
	public byte[] build() {
        ByteArrayBuffer buffer2 = new ByteArrayBuffer(0);
        // buffer is copied and left unchanged, so build can be called again or more parts added
        // afterwards.
        byte[] data = buffer.toByteArray();
        byte[] end;
        try {
			end = (boundary + "--").getBytes("ISO-8859-1");
			buffer2.append(data, 0, data.length);
			buffer2.append(end, 0, end.length);
			return buffer2.toByteArray();
		} catch (UnsupportedEncodingException e) {throw rethrow(e);}
	}
	
	private String partHeader(String type) {
		return boundary + "\r\n" + "Content-Type: " + type + "\r\n\r\n";
	}
	
	/**
	 * Objects other than String and byte[] add nothing.
	 */
	private void append(Object data) {
        byte[] bytes = null;
        try {
			if(data instanceof String) {
				bytes = ((String)data).getBytes("ISO-8859-1");
			} else if(data instanceof byte[]) {
				bytes = (byte[])data;
			}
			if(bytes != null) {
			buffer.append(bytes, 0, bytes.length);
			}
		} catch (UnsupportedEncodingException e) {throw rethrow(e);}
	}
	
	/**Throws the given exception without declaring it.*/
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
