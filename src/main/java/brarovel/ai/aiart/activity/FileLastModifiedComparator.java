/*
 * Orders File objects by lastModified, oldest first. loadHeadFiles reverses the sorted list to put
 * the newest file first.
 */
package brarovel.ai.aiart.activity;

import java.io.File;
import java.util.Comparator;

public final class FileLastModifiedComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
   }
}
