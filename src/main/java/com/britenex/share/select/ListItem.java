/*
 * Holds one ChoiceList entry and also serves as the Comparator that ChoiceList sorts with,
 * ordering items by String.compareTo on sortKey, so case and leading spaces decide position.
 */
package com.britenex.share.select;

import java.util.Comparator;

public class ListItem implements Comparator
{
  public long id;
  public String label;
  public String displayName;
  public boolean checked;
  public int level;
  public long parentId;
  public String sortKey;
  final ChoiceList owner;

  public ListItem(ChoiceList owner)
  {
    this.owner = owner;
  }
  
  @Override
  public int compare(Object x, Object y)
  {
    return compareBySortKey((ListItem) x, (ListItem) y);
  }

  public int compareBySortKey(ListItem x, ListItem y)
  {
    return x.sortKey.compareTo(y.sortKey);
  }
}
