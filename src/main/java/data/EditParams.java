/*
 * Bundles several untyped lists into one serializable value; resultGroups reads the seventh of
 * them as lists of strings.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public final class EditParams implements Serializable {
   public final ArrayList[] lists;

   public EditParams(ArrayList... lists) {
      this.lists = lists;
   }

   public ArrayList<ArrayList<String>> resultGroups() {
      // Needs at least seven lists, since fewer throw ArrayIndexOutOfBoundsException, and the cast
      // to the typed list is unchecked.
      return lists[6];
   }
}
