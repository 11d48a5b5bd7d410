/*
 * One selectable model: its id plus a template image URL and type.
 */
package data;

public final class SwapModel {
   public String modelId;
   public String templateUrl;
   public int templateType;
}
