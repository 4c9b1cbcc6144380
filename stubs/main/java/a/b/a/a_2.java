// Stand-in for org.json.simple.JSONArray (json-simple, obfuscated as a.b.a.a): a list of parsed JSON values.
package a.b.a;

import java.util.ArrayList;

public class a_2 extends ArrayList<Object> {
}
