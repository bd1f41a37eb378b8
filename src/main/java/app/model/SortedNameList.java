/*
 * Keeps NamedEntry objects ordered ascending by the number StringUtils.toNumber gives each name,
 * re-sorting the whole list after each addName or copyFrom. Lookups and removal compare names
 * case-insensitively, and copies get fresh entries, so the two lists share no entry objects.
 */
package app.model;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/* ----------------------------------------------------------------------------
	A sorted name list is an array list of NamedEntry objects
	that are kept in sorted order.
---------------------------------------------------------------------------- */
public class SortedNameList extends ArrayList {

	public SortedNameList() {
    super();
  }

	public SortedNameList(SortedNameList source) {
		copyFrom(source);
	}

	private void sortByName() {
		// Collections.sort is stable, so names with the same number keep their insertion order.
		Collections.sort(this, new NameComparator());
	}

  public void addName(String pName) {
    add(new NamedEntry(pName));
    sortByName();
	}

	public void copyFrom(SortedNameList source) {
		// Clearing first means the result holds only the source's entries.
		clear();
		NamedEntry clonedEntry;
		for (NamedEntry item : (Iterable<NamedEntry>) source) {
			clonedEntry = new NamedEntry(item.getName());
			clonedEntry.setAlias(item.getAlias());
			add(clonedEntry);
		}
		sortByName();
	}

	public String getLastName() {
		String result = "";
    if (!this.isEmpty()) {
      // After sorting this is the name with the largest number; an empty list gives the empty
      // string.
      result = ((NamedEntry) get(size() - 1)).getName();
    }
		return result;
	}

  public boolean containsName(String pName) {
    for (NamedEntry item : (Iterable<NamedEntry>) this) {
      if (item.getName().equalsIgnoreCase(pName)) {
        return true;
      }
    }
    return false;
	}

  public void removeName(String pName) {
    for (NamedEntry item : (Iterable<NamedEntry>) this) {
      if (item.getName().equalsIgnoreCase(pName)) {
        // ArrayList.remove(Object) uses equals, which NamedEntry doesn't override, so this exact
        // entry goes; breaking right after keeps the loop off the modified list, and only the
        // first matching name is removed.
        remove(item);
        break;
      }
    }
	}

	public class NameComparator implements Comparator {
		/* ----------------------------------------------------------------------------
			Orders entries by the numeric value StringUtils gives their names.
		---------------------------------------------------------------------------- */
		@Override
		public int compare(Object o1, Object o2) {
			return compareNames((NamedEntry) o1, (NamedEntry) o2);
		}

		/**
		 * Returns only -1, 0 or 1; numbers 3 and 7 give -1, and equal numbers give 0 even when the
		 * names differ.
		 */
		public int compareNames(NamedEntry a1, NamedEntry a2) {
			int s1 = StringUtils.toNumber(a1.getName());
			int s2 = StringUtils.toNumber(a2.getName());
			int result;
			if (s1 > s2) {
				result = 1;
			} else if (s1 < s2) {
				result = -1;
			} else {
				result = 0;
			}
			return result;
		}

	}

}
