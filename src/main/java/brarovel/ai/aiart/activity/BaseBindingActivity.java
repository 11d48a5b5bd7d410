/*
 * Base activity that builds its view binding and view model from the subclass's type arguments. It
 * then wires the model's events and the pro state to hooks that subclasses may override.
 */
package brarovel.ai.aiart.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import billing.BillingClient;
import brarovel.ai.aiart.vm.BaseViewModel;
import event.UiEvent;

public abstract class BaseBindingActivity<VB, VM extends BaseViewModel> extends AppCompatActivity {
   private VB vb;
   private VM vm;

   public VB getVb() {
      return vb;
   }

   public VM getVm() {
      return vm;
   }

   public abstract String getTAG();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The concrete class must extend this one directly with real classes, e.g.
      // <ActivityGalbeRioGenerateBinding, GalbeRioGenerateVM>. If an intermediate generic class
      // sits between them, the cast or the type lookup fails.
      Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
      try {
         // Calls the binding's static inflate(LayoutInflater) with a null receiver, then shows its
         // getRoot view. Any reflective failure becomes an IllegalStateException.
         vb = (VB) ((Class<?>) types[0]).getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
         setContentView((View) vb.getClass().getMethod("getRoot").invoke(vb));
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
      vm = new ViewModelProvider(this).get((Class<VM>) types[1]);
      // Both observers are tied to this activity's lifecycle, so they stop when it is destroyed.
      vm.events.observe(this, this::onChanged);
      BillingClient.pro.observe(this, this::onProChanged);
   }

   public void onChanged(UiEvent msg) {
   }

   public void onProChanged(Boolean isPro) {
   }
}
