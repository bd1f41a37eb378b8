/*
 * Holds the state of one parse: passages collected through addItem, a pending list and complete
 * and flagged flags, all empty or false at construction.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import bible.Passage;

public class ParseState {

  private List pendingItems = new ArrayList();
  /**
   * Raw list; addItem only ever puts Passage objects into it, and getItems returns this live list
   * rather than a copy.
   */
  private List items = new ArrayList();
  private boolean complete = false;
  private boolean flagged;

  public ParseState() {
    
  }

  public void addItem(Passage passage) {
    items.add(passage);
  }

  public List getItems() {
    return items;
  }

  public List getPendingItems() {
    return pendingItems;
  }

  public boolean hasPendingItems() {
    return !pendingItems.isEmpty();
  }

  public boolean isFlagged() {
    return flagged;
  }

  public boolean isComplete() {
    return complete;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

}
