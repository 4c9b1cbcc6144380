/*
 * Holds a Drive file's id, title, MIME type and first parent id. It can be built empty, from a
 * parsed map, or from explicit values, and it serializes itself to JSON with title, an optional
 * mimeType and a one-element parents list.
 */
package com.torletor.share.mod.api.google;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriveFile
{
	public String id;
	public String title;
	public String mimeType;
	public String parentId;
	
	public DriveFile ()
	{
		id = "";
		title = "";
		parentId = "";
	}
	
  public DriveFile (final Map<String,Object> map)
	{
		// Values are cast to String, so a non-string entry under these keys throws
		// ClassCastException; missing keys give null.
		id = (String) map.get("id");
		title = (String) map.get("title");
		mimeType = (String) map.get("mimeType");

		final Object parents = map.get("parents");
		
		// Only the first Map element of parents supplies parentId. Without one, parentId stays
		// null.
		if (parents != null && parents instanceof a.b.a.a_2)
		{
			for (Object parent : (a.b.a.a_2) parents)
			{
				if (parent instanceof Map)
				{
					final Map<String,Object> parentMap = (Map<String, Object>) parent;
					parentId = (String) parentMap.get("id");
					break;
				}
			}
		}
	}
	
	public DriveFile (final String title, final String mimeType,final String parentId)
	{
		this.title = title;
		this.mimeType = mimeType;
		this.parentId = parentId;
	}
	
	@Override
	public String toString ()
	{
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("id: ").append(id).append("\n");
		sbuilder.append("title: ").append(title).append("\n");
		sbuilder.append("mimeType: ").append(mimeType).append("\n");
		sbuilder.append("parentId: ").append(parentId).append("\n");
		
		return sbuilder.toString();
	}
	
	public String toJson ()
	{
		// An empty parentId is sent as root; parentId must be non-null here.
		String parentIdStr = (parentId.length() == 0) ? "root" : parentId; 
		
  	JSONObject data = new JSONObject();
  	
  	// Any exception is swallowed, so the result may hold only the keys added before the failure.
  	try
  	{
  		JSONObject parent = new JSONObject();
  		parent.put("id", parentIdStr);
  		
  		JSONArray parents = new JSONArray();
  		parents.put(parent);
  		
    	data.put("title", title);
    	if (mimeType != null && mimeType.length() > 0)
    	{
    		data.put("mimeType", mimeType);
    	}
    	data.put("parents", parents);
  	}
  	catch (Exception t)
  	{
  	}
  	return data.toString();
  	
	}

}
