package com.mellezo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mellezo.R;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabelOperations {

	private DBAdapter dao;
	private SharedPreferences preferences;
	
	public LabelOperations (Context contextref, DBAdapter dao) {
		this.dao = dao;
		preferences = PreferenceManager.getDefaultSharedPreferences(contextref);
	}
	
	// ========== === ==== static resources
	
	public static final String[] typeNames = {
		"Tag",						// 0
		"Category",					// 1
		"Location", 				// 2
	};
	
	public static final String[] typePluralNames = {
		"Tags",
		"Categories",
		"Locations",
	};
	
	public static final int[] largeIconIds = { 
		R.drawable.ic_md_tag_l,
		R.drawable.ic_md_letter_c_l,
		R.drawable.ic_md_loc_l
	};
	
	public static final int[] mediumIconIds = { 
		R.drawable.ic_md_tag_c,
		R.drawable.ic_md_letter_c,
		R.drawable.ic_md_loc_c
	};
	
	public static final int[] tinyIconIds = { 
		R.drawable.ic_tiny_tag,
		R.drawable.ic_tiny_letter_c,
		R.drawable.ic_tiny_loc
	};
	
	public static final int[] addIconIds = { 
		R.drawable.ic_md_tag_add_l,
		R.drawable.ic_md_add_c_l,
		R.drawable.ic_md_loc_add_l
	};
	
	
	
	
	// ========== === ==== label operations
	
	/**
	 * delete the category label; its items move to no category
	 * @param id
	 * @return record count
	 */
	public int detachLabel(long id) {
		
		return moveLabel(id, -1);
	}
	
	public int deleteCategoryLabel(long id) {
		
		return dao.deleteCategory(id);
	}
	
	/**
	 * @param id
	 * @param newid: -1 for no parent
	 * @return record count, 0 when id and newid are the same
	 */
	public int moveLabel(long id, long newid) {
		if (id == newid) return 0;
		
		dao.updateRecordCategoryWhere(id, newid);	
		return deleteCategoryLabel(id);
	}
	
	public int setLabelParent(long id, long newid) {
		
		return dao.updateCategoryParent(id, newid);
	}
	
	public int removeLabelLinks(long id) {
		
		dao.deleteListItemsByItem(id);
		
		return dao.deleteCategory(id);
	}
	
	/**
	 * move children to a new category
	 * @param id
	 * @param newid: -1 for no parent
	 * @return record count
	 */
	public int reparentChildren(long id, long newid) {
		
		if (id == newid) return 0;

		{
			final String[] projection = { "inte01" };
				
			final Cursor rc = dao.queryListItemsByItem(projection, id);
			final int rcount = rc.getCount();
	
			for (int i = 0; i < rcount; i++) {
				rc.moveToPosition(i);
				
				dao.deleteListItem(rc.getLong(0), newid);
			}
			rc.close();
			
			//move children
			dao.updateListItem(id, newid);
		}				
		
		return deleteTagLabel(id);
	}
	
	public int deleteTagLabel(long id) {
	
		return dao.deleteCategory(id);
	}
	
	/**
	 * delete the location label; its items move to no location
	 * @param id
	 * @return record count
	 */
	public int removeFromParent(long id) {

		//items get no location
		return unlinkLabel(id, -1);
	}
	
	public int deleteLocationLabel(long id) {

		return dao.deleteCategory(id);
	}
	
	/**
	 * @param id
	 * @param newid: -1 for no parent
	 * @return record count, 0 when id and newid are the same
	 */
	public int unlinkLabel(long id, long newid) {

		if (id == newid) return 0;

		dao.updateRecordTagWhere(id, newid);
		return deleteLocationLabel(id);
	}
	
	
	// ========== === ==== insert

	public long insertLabel(int catType, String catName, long parent) {
		return dao.insertCategory(catType, catName, parent);
	}
	
	public int renameLabel(long id, String title) {
		return dao.updateCategoryName(id, title);
	}
	
	public int setLabelType(long entryId, int type) {
		return dao.updateCategoryType(entryId, type);
	}
	

	// ========== === ==== select filter
	
	public void applyOperation(int op, long selectedId, long targetId) {
		
		switch (op) {
		
		case 0:
			reparentChildren(selectedId, targetId);
			break;
			
		case 1:	
			moveLabel(selectedId, targetId);
			break;
			
		case 2:
			unlinkLabel(selectedId, targetId);
			break;
		}

	}
	
	public int deleteLabelTree(int tag, long id) {

		List<Long> idList = collectDescendants(tag, id, true);
		
		final String childIds = AppUtils.joinLongs(idList);

		return dao.deleteCategoriesByIds(childIds);
	}
	
	/**
	 * select within category type
	 * @param catType
	 * @return
	 */
	public Cursor queryLabels(int catType) {
		
		final Cursor c = dao.queryCategoriesByType(catType);	
		
		return c;
	}
	
	//========== === ==== alldata
	
	
	/**
	 * return label list. root element is not included
	 * @param type
	 * @return
	 */
	public ChoiceList createLabelList(int type) {
		
		String rootname = type == 1 ? "category" : "location";

		return buildLabelList(type, 0, rootname);
	}
	
	/**
	 * return label list.  filtered by root
	 * @param type
	 * @param rootid
	 * @return
	 */
	public ChoiceList createFilteredLabelList(int type, int rootid) {

		String rootname = type == 1 ? "category" : "location";

		return buildLabelList(type, rootid, rootname);
	}

	public ChoiceList buildLabelList(int type, int rootid, String rootname) {
		
		//query
		ChoiceList list;
		
		Cursor c = dao.queryCategoriesByType(type);
		if (type == 0) { //tag
			list = new ChoiceList(c, 0, -1, rootname);
		} else {
			list = new ChoiceList(c, 1, rootid, rootname);
		}
		c.close();
		
		if (MyApp.debugMode) Log.e("LabelOper", "getAllLable: size: " +  list.items.size());

		//prefix each label with the names of its parents
		if (list != null && list.items != null && list.items.size() > 0) {

			final int loop = list.items.size();
			final int listSize = list.items.size();

			for (int i = 0; i < loop; i++) {
				
				long pid = list.items.get(i).parentId;
				
				while (pid != 0) {
					boolean found = false;
					
					for (int j = 0; j < listSize; j++) {
						
						if (list.items.get(j).id == pid) {
							found = true;
							pid = list.items.get(j).parentId;
							
							list.items.get(i).displayName = ".. " + list.items.get(i).displayName;
							
							list.items.get(i).sortKey = list.items.get(j).label + " .. " + list.items.get(i).sortKey;
							
							break;
						}                                                   
						                                                    
					}
					
					if(!found) {
						break;
					}
				}
				
			}
			
			Collections.sort(list.items, new LabelNameComparator(this));
		}
		
		return list;
	}
	

	
	
	// ========== === ==== single item
	
	
	/**
	 * retrieve items by category
	 * @param type
	 * @param id
	 * @return
	 */
	public Cursor queryEntries(int type, long id) {
		
		final Cursor c = dao.queryCategoriesByTypeAndParent(type, id);
		
		return c;
	}

	public long findLabelId(int type, String title) {

		long id = -1;
		
		//find label
		final Cursor c = dao.queryCategoriesByTypeAndName(type, title);
		if (c.moveToFirst()) {
			id = c.getLong(0);
		} 
		c.close();
		
		return id;
	}

	/**
	 * @param autoCreate: create new item if id is not found
	 * @return
	 */
	public long resolveLabelId(int type, String title, boolean autoCreate) {
		
		long label_id = -1;
		
		if (title == null || title.length() == 0) return label_id;
		
		if (autoCreate) {
			
			//resolve category
			label_id = findLabelId(type, title);
		
			//category none - add					
			if (label_id == -1) {
				label_id = insertLabel(type, title, 0);
			}
			
		} else {
			//resolve category
			label_id = findLabelId(type, title);
		}
		
		return label_id;
	}

	
	public String getLabelName(long id) {

		String name = "";
		
		if (id == 0) {
			//Root
			name = "Root";
			
		} else {
			//get name
			final Cursor c = dao.queryCategoryById(id);

			if (c.moveToFirst()) {
				name = c.getString(2);
			}
			
			c.close();
		}

		return name;
	}
	
	
	//========== === ==== search
	
	
	public int countDescendantItems(int catType, long catId, boolean includeThis) {
		List<Long> idList = collectDescendants(catType, catId, includeThis);
		
		final String childIds = AppUtils.joinLongs(idList);
		int count = 0;
		if (childIds != null && childIds.length() > 0) {
			if (catType == 1) {
				//category
				final String where = "text03='N' AND inte04 IN (" + childIds + ")";
				
				count = dao.countRows("f001", where);
			} else if (catType == 2) {
				//location
				final String where = "text03='N' AND inte06 IN (" + childIds + ")";
				
				count = dao.countRows("f001", where);
			}
		}
		
		return count;
	}
	
	
	// ========== === ==== id lists
	
	public List<Long> collectDescendants(int type, long id, boolean include) {

		List<Long> idList = new ArrayList<Long>();
		
		List<Long> flatlist = new ArrayList<Long>();

		flatlist.add(id);
		if (include) {
			idList.add(id);
		}
		
		while (flatlist.size() > 0) {
			final long parent = flatlist.get(0);
			
			Cursor c1 = dao.queryCategoriesByTypeAndParent(type, parent);
			
			final int c1count = c1.getCount();
			if (c1count > 0) {for (int i = 0; i < c1count; i++) {
				c1.moveToPosition(i);
				
				flatlist.add(c1.getLong(0));
				idList.add(c1.getLong(0));
			}}
			
			c1.close();
			
			flatlist.remove((Long)parent);
		}  // ID list generation loop end
		
		return idList;
	}



	// ========== === ==== control
	
	public int getGroupIdFor(long labelId) {
		
		int group_id = -1;
		final Cursor c = dao.queryCategoryById(labelId);
		if (c.moveToFirst()) {
			group_id = c.getInt(3);
		}
		
		c.close();
		
		//check range
		if (group_id < 0 || group_id > MarkerSelection.markerCount - 1) {
			//set default
			group_id = preferences.getInt("default_groupid", 45);
		}
		
		return group_id;
	}
	
	public int resolveDefaultGroup(long tagId, long catId, long locId) {

		int groupId = -1;

		if (MyApp.upgraded) {
			//use default group
			groupId = preferences.getInt("default_groupid", 45);
		
			String gidMethod = preferences.getString("marker_link_to_label", "0");
			
			if (gidMethod.equals("1")) {
				//tag
				if (tagId > 0) {
					groupId = getGroupIdFor(tagId);
				}
				
			} else if (gidMethod.equals("2")) {
				//category
				if (catId > 0) {
					groupId = getGroupIdFor(catId);
				}
				
			} else if (gidMethod.equals("3")) {
				//location
				if (locId > 0) {
					groupId = getGroupIdFor(locId);
				}
			}
		}
		
		return groupId;
	}
	
}
