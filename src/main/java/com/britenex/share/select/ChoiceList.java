/*
 * Builds a list of selectable items, either from a database cursor or from an array of names, and
 * tracks which ones are checked. The cursor constructor may add a placeholder entry, drops
 * duplicate ids and sorts everything by sortKey, so positions are fixed once it returns. The
 * select methods set each item's checked flag by id. The getters read the list back in that order
 * as labels, comma-separated ids, display names or a parallel boolean array.
 */
package com.britenex.share.select;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceList
{
  /**
   * getDisplayNames and getCheckedStates return arrays indexed like this list, so a position maps
   * back to an item.
   */
  public List<ListItem> items = new ArrayList();
  /**
   * Filled only by the cursor constructor; after the empty constructor it stays null, and addItems
   * does not add to it.
   */
  public List<Long> selectedIds;  // ids of the items already added from the cursor
  /**
   * selectId sets this to the matching position, or to -1 if there is none; it is 0 until selectId
   * first runs.
   */
  public int selectedIndex;  // of most recently selected item
  
  // empty constructor
  public ChoiceList()
  {
  }

  // cursor columns used:
  //    column 0 is the long id
  //    column 2 is the label
  //    column 3 is the int indent value
  //    column 4 is the long parent id, read only when hasParent == 1
  public ChoiceList(Cursor cursor, int hasParent, int placeholderRootOrNone, String itemNoun)
  {
    selectedIds = new ArrayList();
    long id;
    int indent;
    long pid;
    String s;
    ListItem item;
    int count = cursor.getCount();
    // Placeholders are added only for a non-empty cursor. Mode 0 adds a "No <itemNoun>" entry with
    // id -1, mode 1 adds a root entry with id 0 when hasParent is 1, and any other mode adds none.
    // Their ids are not above 0, so the selected-label and selected-id getters skip them.
    if ((placeholderRootOrNone == 0) && (count > 0)) // add a 'No item' to top of list
    {
      item = new ListItem(this);
      item.id = -1;
      item.label = "\u2022 No " + itemNoun;
      item.level = -1;
      item.parentId = 0;
      item.displayName = item.label;
      // The leading space sorts the placeholder ahead of labels whose first character is above a
      // space, such as letters and digits.
      item.sortKey = " " + item.label;
      items.add(item);
    }
    if ((placeholderRootOrNone == 1) && (count > 0) && (hasParent == 1)) // used with parentid option
    { // add a fake root item at the top of the list
      item = new ListItem(this);
      item.id = 0;
      item.label = "\u2022 Root level";
      item.level = -1;
      item.parentId = 0;
      item.displayName = item.label;
      item.sortKey = " " + item.label;
      items.add(item);
    }
    for (int cpos=0; cpos<count; cpos++) // add real entries to list
    {
      cursor.moveToPosition(cpos);
      item = new ListItem(this);
      id = cursor.getLong(0);
      s = cursor.getString(2);
      indent = cursor.getInt(3);
      item.id = id;
      item.label = s;
      item.level = indent;
      item.checked = false;
      if (hasParent == 1)
      {
        pid = cursor.getLong(4);
        item.parentId = pid;
      }
      else
        item.parentId = 0;
      item.displayName = s;
      item.sortKey = s;
      // When two rows share an id, the first one read is kept. Placeholder ids are not recorded
      // here, so a row with id 0 or -1 is still added.
      if (!selectedIds.contains(item.id)) // avoid adding duplicates
      {
        items.add(item);
        selectedIds.add(item.id);
      }
    }
    // Collections.sort is stable, so items with equal sortKey stay in cursor order.
    Collections.sort(items, new ListItem(this));
  }
  
  /**
   * Each item gets its index in names as its id, starting at 0, and is appended unsorted after the
   * existing items; the first name, with id 0, is therefore left out of getSelectedLabels and
   * getSelectedIdsText.
   */
  public void addItems(String[] names)
  {
    int n = names.length;
    if (n > 0)
    {
      ListItem sp;
      for (int i=0; i<n; i++)
      {
        sp = new ListItem(this);
        sp.id = i;
        sp.label = names[i];
        sp.level = -1;
        sp.checked = false;
        sp.parentId = 0;
        sp.displayName = sp.label;
        sp.sortKey = sp.label;
        items.add(sp);
      }
    }
  }

  public void selectFromCsv(String ids)
  {
    if (ids == null)
    {  clearSelection();
    }
    else
    {
      List<Long> selids = new ArrayList();
      String[] parts = ids.split(",");
      if ((parts == null) || (parts.length == 0))
      { clearSelection();
      }
      else
      {
        int n = parts.length;
        for (int i=0; i<n; i++)
        {
          try
          {
            // A part that does not parse is skipped, e.g. "3,x,5" selects ids 3 and 5; if no part
            // parses, the empty list makes selectIds clear the selection.
            long id = Long.parseLong(parts[i]);
            selids.add(id);
          }
          catch (Exception e) { }          
        }
        selectIds(selids);
      }
    }
  }
  
  /**
   * Every item is checked against the list, so items whose ids are absent are unchecked;
   * selectedIndex is not changed.
   */
  public void selectIds(List<Long> ids)
  {
    if ((ids == null) || (ids.size() == 0))
      clearSelection();
    else if ((items != null) && (items.size() != 0))
    {
      int n = items.size();
      for (int i=0; i<n; i++)
        items.get(i).checked = ids.contains(items.get(i).id);
    }
  }
  
  public void clearSelection()
  {
    if ((items != null) && (items.size() != 0))
    {
      int n = items.size();
      for (int i=0; i<n; i++)
        items.get(i).checked = false;
    }
  }
  
  public void selectId(long id)
  {
  	selectedIndex = -1;
    if ((items != null) && (items.size() != 0))
    {
      int n = items.size();
      for (int i=0; i<n; i++)
      {
        items.get(i).checked = (items.get(i).id == id);
        // If several items share the id, selectedIndex ends at the last one.
        if (items.get(i).checked) selectedIndex = i;
      }
    }
  }
  
  public String getLabelsForId(long id)
  {
    // Calling this replaces the current selection with the single item of this id.
    selectId(id);
    return getSelectedLabels();
  }
  
  public String getLabel(long id)  // label of the item with this id; the selection stays
  {
    if (items != null)
    {
      int n = items.size();
      for (int i=0; i<n; i++)
        if (items.get(i).id == id) return items.get(i).label;
    }
    return "";
  }
  
  public String getSelectedLabels()
  {
    StringBuilder sb = new StringBuilder();
    if ((items != null) && (items.size() > 0))
    {
      int n = items.size();
      for (int i=0; i<n; i++)
      {
        if ((items.get(i).checked) && (items.get(i).id > 0)) // skip 'none' option
        {
          if (sb.length() > 0) sb.append(",");
          sb.append( items.get(i).label );
        }
      }        
    }
    return sb.toString();
  }

  public String getSelectedIdsText()
  {
    StringBuilder sb = new StringBuilder();
    if ((items != null) && (items.size() > 0))
    {
      int n = items.size();
      for (int i=0; i<n; i++)
      {
        if ((items.get(i).checked) && (items.get(i).id > 0)) // skip 'none' option
        {
          if (sb.length() > 0) sb.append(",");
          sb.append( "" + items.get(i).id );
        }
      }        
    }
    return sb.toString();
  }

  /**
   * Unlike getSelectedIdsText, this keeps placeholder ids, e.g. checked ids -1 and 7 give "-1,7"
   * rather than "7".
   */
  public String toSelectionString()  // ids of all checked items, as selectFromCsv reads them
  {
    StringBuilder sb = new StringBuilder();
    for (ListItem item : items)
    {
      if (item.checked)
      {
        if (sb.length() > 0) sb.append(",");
        sb.append(item.id);
      }
    }
    return sb.toString();
  }

  public String[] getDisplayNames()
  {
    String[] names = null;
    // An empty list gives null here, while getCheckedStates returns an empty array.
    if ((items != null) && (items.size() > 0))
    {
      int n = items.size();
      names = new String[n];
      for (int i=0; i<n; i++)
        names[i] = items.get(i).displayName;
    }
    return names;
  }

  public boolean[] getCheckedStates()
  {
    boolean[] states = null;
    if (items != null)
    {
      int n = items.size();
      states = new boolean[n];
      for (int i=0; i<n; i++)
        states[i] = items.get(i).checked;
    }
    return states;
  }

  @Override public String toString()
  {
    StringBuilder sb = new StringBuilder();
    int n = items.size();
    for (int i=0; i<n; i++)
      sb.append( items.get(i).checked + ", " + items.get(i).sortKey + "\n");
    return sb.toString();
  }
  
}
