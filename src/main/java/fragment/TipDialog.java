/*
 * Yes/no alert that reports the choice to a listener. It is created through newInstance: the
 * message goes into the arguments Bundle, which the system restores with the fragment, while the
 * listener is kept only on this instance.
 */
package fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public final class TipDialog extends DialogFragment {
   private Listener listener;

   public static TipDialog newInstance(String message, Listener listener) {
      TipDialog dialog = new TipDialog();
      Bundle args = new Bundle();
      args.putString("message", message);
      dialog.setArguments(args);
      dialog.listener = listener;
      return dialog;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString("message"))
              .setPositiveButton(android.R.string.ok, (d, which) -> {
                 // A dialog re-created by the system has no listener, so its buttons then only
                 // dismiss it.
                 if (listener != null) {
                    listener.onConfirm();
                 }
              })
              .setNegativeButton(android.R.string.cancel, (d, which) -> {
                 if (listener != null) {
                    listener.onCancel();
                 }
              }).create();
   }

   public interface Listener {
      void onConfirm();

      void onCancel();
   }
}
