/*
 * Something that supplies a screen key string.
 */
package listener;

public interface PageListener {
   String getScreenKey();
}
