/*
 * Pager adapter over fragments built ahead of time: addFragment creates each page from its class
 * name, lets the caller set it up, stores it and refreshes the pager, and createFragment later
 * returns the stored instance for that position.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ModelPagerAdapter extends FragmentStateAdapter {
   public final ArrayList<Fragment> fragments = new ArrayList<>();

   public ModelPagerAdapter(FragmentManager manager, Lifecycle lifecycle) {
      super(manager, lifecycle);
   }

   /**
    * The init callback runs before the fragment joins the list. Any arguments it sets, as
    * ModelFragmentInit does, are therefore in place when the pager first asks for that page.
    */
   public void addFragment(Class<? extends Fragment> type, String tag, Function1<? super Fragment, ?> init) {
      Fragment fragment = new FragmentFactory().instantiate(type.getClassLoader(), type.getName());
      init.invoke(fragment);
      fragments.add(fragment);
      notifyDataSetChanged();
   }

   @Override
   public Fragment createFragment(int position) {
      return fragments.get(position);
   }

   @Override
   public int getItemCount() {
      return fragments.size();
   }
}
