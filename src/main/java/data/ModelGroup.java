/*
 * A named group of swap models; the name titles a tab and selects a model page.
 */
package data;

import java.util.ArrayList;

public final class ModelGroup {
   public String name;
   public ArrayList<SwapModel> models;
}
