/*
 * Setup callback for a model page fragment that gives the fragment a new argument bundle holding
 * the group's name under "group".
 */
package brarovel.ai.aiart.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import data.ModelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ModelFragmentInit extends Lambda implements Function1 {
   public final ModelGroup group;

   public ModelFragmentInit(ModelGroup group, GalbeRioGenerateActivity activity, List groups) {
      super(1);
      this.group = group;
   }

   @Override
   public final Object invoke(Object fragment) {
      Bundle args = new Bundle();
      args.putString("group", group.name);
      ((Fragment) fragment).setArguments(args);
      return Unit.INSTANCE;
   }
}
