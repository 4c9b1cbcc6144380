/*
 * Small helpers that read DOM element text and attributes and HTTP response bodies as strings.
 */
package com.britenex.share.mod.feed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtil {
	
	/**Returns the string value of an xml element.*/
	public static String text(Element e) {
		String value;
		if(e == null) {
			value = "";
		} else {
			// Only the first child is read, so for text split over several nodes, such as text
			// followed by a CDATA section, just the first piece is returned; an empty element, or
			// one that starts with a child element, gives "".
			Node node = e.getFirstChild();
			if(node instanceof CharacterData) {
				CharacterData cd = (CharacterData) node;
				value = cd.getData();
			} else {value = "";}
		}
		return value;
	}
	
	/**Reads and returns the attribute of the current xml element.*/
	public static String attribute(Element e, String s) {
		// getAttribute gives "" when the attribute is absent.
		return e.getAttribute(s);
	}
	
    public static String readBody(HttpEntity entity) {
        try {
            InputStream inputStream;
            inputStream = entity.getContent();
            BufferedReader in = new BufferedReader(
                                        new InputStreamReader(
                                                inputStream));
            // readLine drops each line ending and "\n" is added back, so "a\r\nb" becomes
            // "a\nb\n"; bytes are decoded with the platform default charset.
            String line = "";
            StringBuilder total = new StringBuilder();
            while ((line = in.readLine()) != null) {
                total.append(line + "\n");
            }
            return total.toString();
        } catch (IOException e) {
            // The IOException is rethrown as is, without being declared.
            throw rethrow(e);
        }
    }
    
    /**Throws the given exception without declaring it.*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
