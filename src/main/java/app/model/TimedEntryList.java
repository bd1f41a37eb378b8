package app.model;

import app.util.StringUtils;

import java.util.ArrayList;

/* ----------------------------------------------------------------------------
	This class holds a list of timed entries, each holding a name and time.
---------------------------------------------------------------------------- */
public class TimedEntryList extends ArrayList {

	public TimedEntryList() {
    super();
  }

  public void addEntry(String pName, int pAtTime) {
    add(new TimedEntry(pName, pAtTime));
  }

  /**
   * Scans in insertion order and returns the name of the first entry whose time is strictly
   * greater than pAfterTime. It returns null if none qualifies.
   */
  public String findFirstAfter(int pAfterTime, boolean pMustBeDefined) {
    String result = null;
    for (TimedEntry item : (Iterable<TimedEntry>) this) {
      if (item.getTime() > pAfterTime && (!pMustBeDefined || StringUtils.isDefined(item.getName()))) {
        result = item.getName();
        break;
      }
    }
    return result;
  }

  /**
   * Returns the time of the last entry whose name matches, ignoring case, not its index. It
   * returns -1 if there is none.
   */
  public int lastTimeOfName(String pName) {
    int result = -1;
    for (TimedEntry item : (Iterable<TimedEntry>) this) {
      if (item.getName().equalsIgnoreCase(pName)) {
        result = item.getTime();
      }
    }
    return result;
  }

  /**
   * Stops at the first entry later than the limit, so it relies on ascending times. It returns 0
   * for an empty list or when the first entry is already later.
   */
  public int findLastNotAfter(int pNotAfterTime) {
    int result = 0;
    for (TimedEntry item : (Iterable<TimedEntry>) this) {
      if (item.getTime() > pNotAfterTime) {
        break;
      } else {
        result = item.getTime();
      }
    }
    return result;
  }

  public boolean containsName(String pName) {
    for (TimedEntry item : (Iterable<TimedEntry>) this) {
      if (item.getName().equalsIgnoreCase(pName)) {
        return true;
      }
    }
    return false;
  }

}
