/*
 * Face-swap screen: the user picks a face image and a template model, and the swapped result is
 * loaded and shown with tools to edit, enhance, expand, save, preview or compare. generateSwap
 * checks the network and hands off through GenerateController to onSwapStart, which asks the view
 * model to detect a face. The view model then posts UiEvent messages to onChanged, which sends the
 * swap request and, on a response with result URLs, calls loadBitmapByUrl. Much of the state sits
 * in static fields shared with the coroutine and callback classes, so it outlives one activity
 * instance.
 */
package brarovel.ai.aiart.activity;

import a.bd.jniutils.FaceInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.datastore.preferences.core.Preferences;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import adapter.ModelPagerAdapter;
import adcore.FullScreenAd;
import ads.GenerateAds;
import ads.ResultAds;
import analytics.EventLogger;
import bean.ApiResponse;
import bean.ResultData;
import callback.GalleryResultCallback;
import data.AppPreferences;
import data.EditParams;
import data.FaceImage;
import data.FunctionConfig;
import data.ModelGroup;
import data.SwapModel;
import event.UiEvent;
import fragment.BackHomeFragment;
import fragment.EnhanceFragment;
import fragment.GeneratePageModelFragment;
import fragment.TipDialog;
import helper.ActionGate;
import helper.BitmapUtils;
import helper.FaceDataUtils;
import helper.GenerateController;
import helper.LiveDataBus;
import helper.PreviewHelper;
import helper.ResultNotifier;
import imagekey.ImageKeys;
import listener.PageListener;
import listener.PageListenerManager;
import repository.ModelRepository;
import router.FragmentRouter;
import strategy.ModelTabStrategy;
import text.StringDecoder;
import brarovel.ai.aiart.aiartgenratos.R;
import brarovel.ai.aiart.retrofit.ApiClient;
import brarovel.ai.aiart.databinding.ActivityGalbeRioGenerateBinding;
import brarovel.ai.aiart.vm.BaseViewModel;
import brarovel.ai.aiart.vm.GalbeRioGenerateVM;
import brarovel.ai.aiart.widget.GenerateResultView;

public final class GalbeRioGenerateActivity extends BaseBindingActivity<ActivityGalbeRioGenerateBinding, GalbeRioGenerateVM> implements View.OnClickListener, ModelRepository.OnLoadListener, PageListener, GenerateController.Callback, ResultNotifier.Listener {
   /**
    * Face image currently being swapped. It is set from the intent or by onSwapStart, and it is
    * the key of the uploaded-face cache.
    */
   public static String currentImageUrl = "";
   public static String originalImagePath = "";
   public static String resultImagePath = "";
   public static String selectedModelId = "";
   public static String selectedGroupName = "";
   /**
    * Image chosen by generateSwap. It only becomes currentImageUrl once onSwapStart runs.
    */
   public static String pendingImageUrl = "";
   /**
    * Counts LoadBitmapTask runs. Each run passes its new value on as the attempt number.
    */
   public static int loadCounter;
   public static SwapModel selectedModel;
   /**
    * Most recent result-load coroutine. loadBitmapByUrl replaces it, and showErrorTip cancels it
    * while it is active.
    */
   public static Job pendingLoadJob;
   /**
    * Index that loadHeadFiles last matched to currentImageUrl, -1 until a match. Confirming the
    * head panel with this same index starts no new swap.
    */
   public static int lastSelectedIndex = -1;
   public static String initialGroupName = "";
   /**
    * Request code for SavedActivity. A result code of 100 for it turns off showBackToHome.
    */
   public final int savedRequestCode = 100;
   /**
    * Enhanced result URL. Empty means no enhanced result is shown, so the enhance button opens
    * EnhanceFragment instead of the undo prompt.
    */
   public String mergeResultUrl = "";
   public FaceInfo faceInfo;
   /**
    * Created in onCreate. The save and gallery buttons do nothing while it is null.
    */
   public ActionGate gateRunner;
   public final Lazy pagerAdapterLazy = LazyKt.lazy(() -> {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      Lifecycle lifecycle = getLifecycle();
      return new ModelPagerAdapter(supportFragmentManager, lifecycle);
   });
   /**
    * HeadAdapter is given a list of five null slots.
    */
   public final Lazy headAdapterLazy = LazyKt.lazy(() -> {
      ArrayList list = new ArrayList<>(5);
      for (int i = 0; i < 5; i++) {
         list.add(null);
      }
      return new HeadAdapter(this, list);
   });
   public final Lazy touchListenerLazy = LazyKt.lazy(() -> new CompareTouchListener());
   public final String editPrompt = StringDecoder.decode("", "");
   public final float defaultStrength = 0.8F;
   /**
    * When true, leaving the screen shows BackHomeFragment. When false, the activity finishes
    * directly.
    */
   public boolean showBackToHome = true;
   /**
    * These intent extras are read once, on first access in onCreate.
    */
   public final Lazy initialGroupLazy = LazyKt.lazy(() -> getIntent().getStringExtra(StringDecoder.decode("", "")));
   public final Lazy initialUrlLazy = LazyKt.lazy(() -> getIntent().getStringExtra(StringDecoder.decode("", "")));
   public TabLayoutMediator tabLayoutMediator;
   public final Lazy initialPathLazy = LazyKt.lazy(() -> getIntent().getStringExtra(StringDecoder.decode("", "")));
   public final Lazy initialResultLazy = LazyKt.lazy(() -> getIntent().getStringExtra(StringDecoder.decode("", "")));
   public ActivityResultLauncher<Intent> galleryLauncher;
   /**
    * Created in onCreate. Its callback is cleared in onDestroy.
    */
   public GenerateController loadingController;

   /**
    * Builds the EditParams handed to the edit and expand screens. It holds one entry with code 17,
    * the face-swap function and one result group containing resultImagePath, and every other list
    * is empty. It reads the static resultImagePath at call time, so it reflects the latest result.
    */
   public static EditParams buildEditParams() {
      ArrayList<String> names = new ArrayList<>();
      ArrayList<Integer> codes = new ArrayList<>();
      ArrayList<Integer> functions = new ArrayList<>();
      ArrayList<String> tags = new ArrayList<>();
      names.add("");
      codes.add(Integer.valueOf(17));
      functions.add(Integer.valueOf(FunctionConfig.FUNCTION_FACE_SWAP));
      ArrayList<ArrayList<String>> resultGroups = new ArrayList<>();
      ArrayList<String> results = new ArrayList<>();
      results.add(resultImagePath);
      resultGroups.add(results);
      return new EditParams(names, new ArrayList<String>(), codes, new ArrayList<Integer>(), functions,
              new ArrayList<Integer>(), resultGroups, new ArrayList<ArrayList<String>>(), tags, new ArrayList<String>(),
              new ArrayList<String>(), new ArrayList<String>(), new ArrayList<HashMap<Integer, String>>(),
              new ArrayList<HashMap<Integer, String>>(), new ArrayList<Integer>(), new ArrayList<Integer>(),
              new ArrayList<Float>(), new ArrayList<Float>());
   }

   /**
    * Replaces the current result load. The first coroutine cancels whatever pendingLoadJob holds
    * when it runs. The second, a LoadBitmapTask for url, then becomes the new pendingLoadJob. Both
    * live in the lifecycle scope, so they are cancelled with the activity.
    */
   public final void loadBitmapByUrl(String url) {
      BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AwaitPendingLoadJob(null));
      pendingLoadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBitmapTask(url, this, null));
   }

   /**
    * Fills the head panel from the head directory, newest file first, and picks the selected slot.
    * A missing path, or one that is not a directory, leaves the adapter untouched. A null listing
    * is treated as empty.
    */
   public final void loadHeadFiles(int selectedIndex) {
      String headDir = FunctionConfig.getHeadDir(this);
      File dir = new File(headDir);
      if (!dir.exists() || !dir.isDirectory()) {
         return;
      }

      File[] files = dir.listFiles();
      List list;
      if (files != null) {
         // Sorting by lastModified ascending and then reversing puts the newest file at index 0.
         list = CollectionsKt.reversed(CollectionsKt.sortedWith(ArraysKt.asList(files), new FileLastModifiedComparator<>()));
      } else {
         list = CollectionsKt.emptyList();
      }

      int index = 0;
      // Only existing slots are overwritten, and the list never grows. With five slots and seven
      // files, the two oldest files are left out. With three files, slots 3 and 4 keep their
      // previous values.
      for (Object item : list) {
         int next = index + 1;
         File file = (File) item;
         if (getHeadAdapter().files.size() > index) {
            getHeadAdapter().files.set(index, file);
         }
         index = next;
      }

      File current = null;
      // Matches absolute paths against currentImageUrl. The index used is that file's position in
      // the full sorted list.
      for (Object item : list) {
         if (Intrinsics.areEqual(((File) item).getAbsolutePath(), currentImageUrl)) {
            current = (File) item;
            break;
         }
      }

      if (current != null) {
         getHeadAdapter().selectedIndex = list.indexOf(current);
         lastSelectedIndex = getHeadAdapter().selectedIndex;
      }

      // An explicit index other than -1 overrides the match found above.
      if (selectedIndex != -1) {
         getHeadAdapter().selectedIndex = selectedIndex;
      }

      getHeadAdapter().notifyDataSetChanged();
      getVb().recyclerHead.smoothScrollToPosition(getHeadAdapter().selectedIndex);
   }

   /**
    * Leaves the screen. After SavedActivity has returned result 100, it sets the bus channel to
    * true (only if the channel has observers) and finishes. Otherwise it adds BackHomeFragment to
    * the R.id.hj container and stays open.
    */
   public final void closeOrShowHome() {
      if (!showBackToHome) {
         LiveDataBus bus = LiveDataBus.Holder.INSTANCE;
         if (bus.get(StringDecoder.decode("", "")).hasObservers()) {
            bus.get(StringDecoder.decode("", "")).setValue(Boolean.TRUE);
         }

         finish();
         return;
      }

      Bundle bundle = new Bundle();
      bundle.putBoolean(StringDecoder.decode("", ""), true);
      FragmentRouter.addFragment(this, BackHomeFragment.class, bundle, R.id.hj);
   }

   /**
    * Ends the loading state, cancels a result load that is still active, and shows an error
    * dialog. Confirming retries generateSwap with currentImageUrl and no loading view. That retry
    * shows this tip again if the device is still offline.
    */
   public final void showErrorTip() {
      getVm().hideLoading();
      Job job = pendingLoadJob;
      if (job != null && job.isActive()) {
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AwaitErrorTipJob(null));
      }

      String message = getString(R.string.jc);
      TipDialog.Listener listener = new TipDialog.Listener() {
         @Override
         public final void onConfirm() {
            String url = GalbeRioGenerateActivity.currentImageUrl;
            GalbeRioGenerateActivity.this.generateSwap(url, false);
         }

         @Override
         public final void onCancel() {
         }
      };
      BaseViewModel.showErrorDialog(this, 1, message, true, listener);
   }

   /**
    * Same notify-then-finish path as closeOrShowHome when showBackToHome is false, but without
    * that check.
    */
   @Override
   public final void onFinishRequested() {
      LiveDataBus bus = LiveDataBus.Holder.INSTANCE;
      if (bus.get(StringDecoder.decode("", "")).hasObservers()) {
         bus.get(StringDecoder.decode("", "")).setValue(Boolean.TRUE);
      }

      finish();
   }

   @Override
   public final String getScreenKey() {
      return StringDecoder.decode("", "");
   }

   @Override
   public final String getTAG() {
      return StringDecoder.decode("", "");
   }

   /**
    * Runs once generateSwap has attached the controller. It shows the full-screen ad and the
    * loading state, makes pendingImageUrl the current image, and asks the view model to detect a
    * face in it. The events that follow arrive in onChanged.
    */
   @Override
   public final void onSwapStart() {
      GenerateAds.instance.show(this);
      getVm().showLoading(this);
      currentImageUrl = pendingImageUrl;
      getVm().detectFace(new FaceImage(ImageKeys.of(currentImageUrl), currentImageUrl, 0), false);
   }

   @Override
   public final void onEmptyCallback() {
   }

   /**
    * Acts only while the view model reports a run in progress. It then cancels the run and shows
    * the error tip, whose confirm button retries.
    */
   @Override
   public final void onRetryRequested() {
      if (getVm().isRunning()) {
         getVm().cancel();
         showErrorTip();
      }
   }

   /**
    * Builds tabs only for a successful load of type 6. Other types and failures are ignored.
    */
   @Override
   public final void onGroupsLoaded(int type, boolean success) {
      if (type == 6 && success) {
         setupModelTabs(ModelRepository.Companion.getInstance().groups);
      }
   }

   /**
    * Handles two results. Request 17 with RESULT_OK brings back an enhanced image: EnhanceFragment
    * is removed, and the returned path gets ApiClient.resultBase() prefixed unless it starts with
    * http. For example, a.png becomes resultBase() followed by a.png. SavedActivity returning
    * result code 100 turns off showBackToHome.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 17 && resultCode == RESULT_OK) {
         FragmentRouter.removeFragment(this, EnhanceFragment.class);
         String url;
         // A null intent or a missing extra becomes an empty string, which still receives the base
         // prefix.
         if (data == null || (url = data.getStringExtra(StringDecoder.decode("", ""))) == null) {
            url = "";
         }

         mergeResultUrl = !url.startsWith("http")
                 ? ApiClient.resultBase().concat(url) : url;
         ImageView ivEnhancer = getVb().ivEnhancer;
         TextView tvEnhance = getVb().tvEnhance;
         GalbeRioGenerateVM.updateEnhanceState(ivEnhancer, tvEnhance, true);
         getVb().ivResult.setMergeResult(mergeResultUrl);
      } else if (requestCode == savedRequestCode && resultCode == 100) {
         showBackToHome = false;
      }
   }

   /**
    * Back first closes the head panel if it is visible (0 is View.VISIBLE). Next it lets the
    * default handling deal with a fragment in R.id.hj. Only when neither applies does it run
    * closeOrShowHome.
    */
   @Override
   public final void onBackPressed() {
      View frameHead = getVb().frameHead;
      if (frameHead.getVisibility() == 0) {
         hideHeadPanel();
      } else if (getSupportFragmentManager().findFragmentById(R.id.hj) != null) {
         super.onBackPressed();
      } else {
         closeOrShowHome();
      }
   }

   /**
    * Handles three view-model event codes: model selection, upload result, and 266, which carries
    * a swap response. Other codes reach only the superclass handler.
    */
   @Override
   public final void onChanged(UiEvent msg) {
      super.onChanged(msg);
      int modelSelectedWhat = getVm().modelSelectedWhat;
      Object[] args = msg.args;
      int what = msg.what;
      if (what == modelSelectedWhat) {
         // args[0] is the model id and args[1] the group name. selectedModel is replaced, possibly
         // with null, and the current face is swapped again at once without the loading view.
         selectedModelId = (String) args[0];
         selectedGroupName = (String) args[1];
         ArrayList groups = ModelRepository.Companion.getInstance().groups;
         findSelectedModel(selectedModelId, selectedGroupName, groups);
         generateSwap(currentImageUrl, false);
      } else if (what == getVm().uploadResultWhat) {
         // args[0] is a Boolean success flag, and on success args[1] is the uploaded URL. A failed
         // upload just hides the loading state.
         if ((Boolean) args[0]) {
            String uploadedUrl = (String) args[1];
            Map cache = GalbeRioGenerateVM.uploadedFaceCache;
            // The first upload for a given face keeps its cache entry. Later uploads of the same
            // face do not overwrite it.
            if (!cache.containsKey(currentImageUrl)) {
               cache.put(currentImageUrl, uploadedUrl);
            }

            // With no selected model, the upload is cached but no swap request is sent.
            SwapModel model = selectedModel;
            if (model != null) {
               BaseViewModel vm = getVm();
               String templateUrl = model.templateUrl;
               int templateType = model.templateType;
               FaceInfo info = this.faceInfo;
               int[] box;
               // Missing face info, or a missing box or landmark array, becomes an empty array
               // before conversion to text.
               if (info == null || (box = info.getBox()) == null) {
                  box = new int[0];
               }

               String boxText = FaceDataUtils.toText(box);
               FaceInfo scoreInfo = this.faceInfo;
               float[] score;
               // Only the first score is used, appended straight after the box text with no
               // separator. A box text B and a score of 0.9 give B0.9. With no scores, the face
               // text is the box text alone.
               boolean hasScore = scoreInfo != null && (score = scoreInfo.getScore()) != null && score.length != 0;
               String scoreText;
               if (hasScore) {
                  Object firstScore = null;
                  FaceInfo firstInfo = this.faceInfo;
                  if (firstInfo != null) {
                     float[] scores = firstInfo.getScore();
                     if (scores != null) {
                        firstScore = scores[0];
                     }
                  }
                  scoreText = "" + firstScore;
               } else {
                  scoreText = "";
               }

               String faceText = boxText + scoreText;
               FaceInfo landmarkInfo = this.faceInfo;
               int[] landmarks;
               if (landmarkInfo == null || (landmarks = landmarkInfo.getLandmarks()) == null) {
                  landmarks = new int[0];
               }

               vm.requestGalbeRio(this, uploadedUrl, templateUrl, templateType, faceText, FaceDataUtils.toText(landmarks));
            }
         } else {
            getVm().hideLoading();
         }
      } else if (what == 266) {
         // Only an ApiResponse whose data is a ResultData with at least one URL starts a load. It
         // loads the first URL, prefixed by ApiClient.resultBase(). Anything else is ignored.
         Object arg = args[0];
         if (arg instanceof ApiResponse) {
            Object responseData = ((ApiResponse) arg).data;
            if (responseData instanceof ResultData) {
               ResultData result = (ResultData) responseData;
               Collection urls = result.urls;
               if (urls != null && !urls.isEmpty()) {
                  String firstUrl = null;
                  ArrayList<String> urlList = result.urls;
                  if (urlList != null) {
                     firstUrl = urlList.get(0);
                  }

                  loadBitmapByUrl(ApiClient.resultBase() + firstUrl);
               }
            }
         }
      }
   }

   @Override
   public void onClick(View view) {
      // A null view yields a null id, which matches no branch, so the click is ignored.
      Integer id;
      if (view != null) {
         id = view.getId();
      } else {
         id = null;
      }

      if (id != null && id == R.id.iy) {
         closeOrShowHome();
      } else if (id != null && id == R.id.xz) {
         // The device counts as online when any network reported by ConnectivityManager is
         // connected. A missing service or an exception while querying counts as offline.
         ConnectivityManager manager = null;
         boolean connected = false;
         try {
            Object systemService = getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService instanceof ConnectivityManager) {
               manager = (ConnectivityManager) systemService;
            }

            if (manager != null) {
               Network[] allNetworks = manager.getAllNetworks();
               for (Network network : allNetworks) {
                  NetworkInfo networkInfo = manager.getNetworkInfo(network);
                  if (networkInfo != null && networkInfo.isConnected()) {
                     connected = true;
                     break;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if (!connected) {
            BaseViewModel.showNoNetworkDialog(this, GalbeRioGenerateActivity.class.getName());
            return;
         }

         // Without a gate nothing happens. Otherwise the action is handed to gate.run.
         ActionGate gate = gateRunner;
         if (gate == null) {
            return;
         }

         final class OpenSavedAction extends Lambda implements Function0 {
            OpenSavedAction() {
               super(0);
            }

            /**
             * Switches the current function back to face swap. It then opens SavedActivity for a
             * result under savedRequestCode, passing the inverse of the pro flag, the result path
             * and 17.
             */
            @Override
            public final Object invoke() {
               FunctionConfig.currentFunction = FunctionConfig.FUNCTION_FACE_SWAP;
               GalbeRioGenerateActivity activity = GalbeRioGenerateActivity.this;
               Intent intent = new Intent(activity, SavedActivity.class);
               String key = StringDecoder.decode("", "");
               intent.putExtra(key, !AppPreferences.isPro());
               intent.putExtra(StringDecoder.decode("", ""), GalbeRioGenerateActivity.resultImagePath);
               intent.putExtra(StringDecoder.decode("", ""), 17);
               activity.startActivityForResult(intent, activity.savedRequestCode);
               return Unit.INSTANCE;
            }
         }

         gate.run(new OpenSavedAction());
      } else if (id != null && id == R.id.mt) {
         // The function active before the switch travels to the editor as an extra. The shared
         // edit mask and path lists are cleared so that nothing from an earlier edit carries over.
         int previousFunction = FunctionConfig.currentFunction;
         FunctionConfig.currentFunction = FunctionConfig.FUNCTION_EDIT;
         FunctionConfig.editMaskList.clear();
         FunctionConfig.editPathList.clear();
         Intent intent = new Intent(this, EditImageActivity.class);
         // If resultImagePath contains the StringDecoder substring, every occurrence is removed
         // before the path is passed on. The enhance and expand branches apply the same rule.
         intent.putExtra(StringDecoder.decode("", ""),
                 resultImagePath.contains(StringDecoder.decode("", ""))
                 ? resultImagePath.replace(StringDecoder.decode("", ""), "") : resultImagePath);
         intent.putExtra(StringDecoder.decode("", ""), previousFunction);
         intent.putExtra(StringDecoder.decode("", ""), editPrompt);
         intent.putExtra(StringDecoder.decode("", ""), defaultStrength);
         EditParams params = buildEditParams();
         intent.putExtra(StringDecoder.decode("", ""), params);
         startActivity(intent);
      } else if (id != null && id == R.id.mr) {
         // With an enhanced result present, the button asks to undo it. Confirming logs an event,
         // clears mergeResultUrl, resets the enhance state and shows resultImagePath again.
         // Without one, it opens EnhanceFragment in R.id.hl.
         if (!TextUtils.isEmpty(mergeResultUrl)) {
            final class UndoEnhanceAction extends Lambda implements Function0 {
               UndoEnhanceAction() {
                  super(0);
               }

               @Override
               public final Object invoke() {
                  String event = StringDecoder.decode("", "");
                  GalbeRioGenerateActivity activity = GalbeRioGenerateActivity.this;
                  EventLogger.log(activity, 14, event);
                  activity.mergeResultUrl = "";
                  ImageView ivEnhancer = activity.getVb().ivEnhancer;
                  TextView tvEnhance = activity.getVb().tvEnhance;
                  GalbeRioGenerateVM.updateEnhanceState(ivEnhancer, tvEnhance, false);
                  activity.getVb().ivResult
                          .setMergeResult(GalbeRioGenerateActivity.resultImagePath);
                  return Unit.INSTANCE;
               }
            }

            GalbeRioGenerateVM.confirmUndoEnhance(this, new UndoEnhanceAction());
         } else {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode("", ""),
                    resultImagePath.contains(StringDecoder.decode("", ""))
                    ? resultImagePath.replace(StringDecoder.decode("", ""), "") : resultImagePath);
            FragmentRouter.addFragment(this, EnhanceFragment.class, bundle, R.id.hl);
         }
      } else if (id != null && id == R.id.ms) {
         int previousFunction = FunctionConfig.currentFunction;
         FunctionConfig.currentFunction = FunctionConfig.FUNCTION_EXPAND;
         Intent intent = new Intent(this, ExpandImageActivity.class);
         intent.putExtra(StringDecoder.decode("", ""),
                 resultImagePath.contains(StringDecoder.decode("", ""))
                 ? resultImagePath.replace(StringDecoder.decode("", ""), "") : resultImagePath);
         intent.putExtra(StringDecoder.decode("", ""), previousFunction);
         EditParams params = buildEditParams();
         intent.putExtra(StringDecoder.decode("", ""), params);
         startActivity(intent);
      } else if (id != null && id == R.id.it) {
         ActionGate gate = gateRunner;
         if (gate == null) {
            return;
         }

         final class OpenGalleryAction extends Lambda implements Function0 {
            OpenGalleryAction() {
               super(0);
            }

            @Override
            public final Object invoke() {
               // Opens GalleryActivity through the launcher registered in onCreate, whose result
               // goes to GalleryResultCallback. Nothing opens while the launcher is null.
               FunctionConfig.currentFunction = FunctionConfig.FUNCTION_FACE_SWAP;
               GalbeRioGenerateActivity activity = GalbeRioGenerateActivity.this;
               ActivityResultLauncher<Intent> launcher = activity.galleryLauncher;
               if (launcher != null) {
                  Intent intent = new Intent(activity, GalleryActivity.class);
                  intent.putExtra(StringDecoder.decode("", ""), R.drawable.l4);
                  intent.putExtra(StringDecoder.decode("", ""), activity.getString(R.string.df));
                  launcher.launch(intent);
               }

               return Unit.INSTANCE;
            }
         }

         gate.run(new OpenGalleryAction());
      } else if (id != null && id == R.id.x2) {
         // Confirms the head panel. The panel always closes. A swap with the selected file, shown
         // with the loading view, starts only when the index differs from lastSelectedIndex. An
         // empty slot gives an empty path.
         hideHeadPanel();
         if (lastSelectedIndex == getHeadAdapter().selectedIndex) {
            return;
         }

         File file = getHeadAdapter().files.get(getHeadAdapter().selectedIndex);
         String path = null;
         if (file != null) {
            path = file.getAbsolutePath();
         }

         generateSwap(path != null ? path : "", true);
      } else if (id != null && id == R.id.el) {
         // Opens the head panel. It refreshes the files without forcing an index, makes both views
         // visible and clickable, then starts their enter animations.
         loadHeadFiles(-1);
         View frameHead = getVb().frameHead;
         frameHead.setVisibility(View.VISIBLE);
         View layoutHead = getVb().layoutHead;
         layoutHead.setVisibility(View.VISIBLE);
         getVb().frameHead.setClickable(true);
         getVb().layoutHead.setClickable(true);
         View animatedFrame = getVb().frameHead;
         Animation animation = AnimationUtils.loadAnimation(this, R.anim.m);
         if (animatedFrame != null) {
            animatedFrame.startAnimation(animation);
         }

         View animatedLayout = getVb().layoutHead;
         Animation layoutAnimation = AnimationUtils.loadAnimation(this, R.anim.ak);
         if (animatedLayout != null) {
            animatedLayout.startAnimation(layoutAnimation);
         }
      } else if (id != null && id == R.id.hh) {
         hideHeadPanel();
      } else if (id != null && id == R.id.kh) {
         // Tapping the result opens a preview of resultImagePath built from the result view.
         String path = resultImagePath;
         GenerateResultView ivResult = getVb().ivResult;
         FragmentManager supportFragmentManager = getSupportFragmentManager();
         PreviewHelper.showPreview(this, path, ivResult, supportFragmentManager);
      }
   }

   /**
    * Several steps depend on order. The gate and the controller exist before any click can use
    * them. The gallery launcher is registered during onCreate, as the Activity Result API
    * requires. Every observer is bound to this lifecycle. onDestroy undoes the ResultNotifier,
    * ModelRepository and bus registrations.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      gateRunner = new ActionGate(this);
      loadingController = new GenerateController(this, this);
      ResultNotifier.listeners.add(this);
      View[] views = new View[]{getVb().layoutTop.ivBack,
              getVb().layoutTop.tvSave,
              getVb().llInpaint,
              getVb().llEnhance,
              getVb().llExpansion,
              getVb().ivAddHead,
              getVb().tvGenerate,
              getVb().clChangeFace,
              getVb().frameHead,
              getVb().ivResult};

      // Null views are skipped rather than given the click listener.
      for (int i = 0; i < views.length; i++) {
         View view = views[i];
         if (view != null) {
            view.setOnClickListener(this);
         }
      }

      getVb().ivSwapOriginModel
              .setOnTouchListener((CompareTouchListener) touchListenerLazy.getValue());
      getVb().tvExpansion.post(() -> getVb().tvExpansion.setSelected(true));
      ModelRepository.Companion.getInstance().addListener(this);
      // A true boolean extra increases the stored swap entry count by one.
      if (getIntent().getBooleanExtra(StringDecoder.decode("", ""), false)) {
         Preferences.Key countKey = AppPreferences.Keys.swapEntryCountKey();
         int count = AppPreferences.getInt(countKey, 0);
         AppPreferences.putInt(AppPreferences.Keys.swapEntryCountKey(), count + 1);
      }

      galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GalleryResultCallback(this));
      LiveData busData = LiveDataBus.Holder.INSTANCE.get(StringDecoder.decode("", ""));
      BusEventCallback busCallback = new BusEventCallback(this);
      busData.observe(this, new LambdaObserver(busCallback));
      getHeadAdapter().onItemClick = new HeadClickListener(this);
      getVb().ivResult.setWaterMarkClickListener(new WatermarkClickListener(this));
      getVb().vpModel.setAdapter(getPagerAdapter());
      getVb().recyclerHead.setAdapter(getHeadAdapter());
      View tvSave = getVb().layoutTop.tvSave;
      tvSave.setVisibility(View.VISIBLE);
      getVb().layoutTop.tvSave.setBackgroundResource(R.drawable.dm);

      // Each intent extra overwrites its static field only when it is present and non-empty.
      // Otherwise values left by an earlier instance stay. The path extra is written to both
      // originalImagePath and selectedModelId.
      String group = (String) initialGroupLazy.getValue();
      if (group != null && group.length() != 0) {
         String value = (String) initialGroupLazy.getValue();
         if (value == null) {
            value = "";
         }

         initialGroupName = value;
         selectedGroupName = value;
      }

      String url = (String) initialUrlLazy.getValue();
      if (url != null && url.length() != 0) {
         String value = (String) initialUrlLazy.getValue();
         currentImageUrl = value == null ? "" : value;
      }

      String path = (String) initialPathLazy.getValue();
      if (path != null && path.length() != 0) {
         String value = (String) initialPathLazy.getValue();
         if (value == null) {
            value = "";
         }

         originalImagePath = value;
         selectedModelId = value;
      }

      String result = (String) initialResultLazy.getValue();
      if (result != null && result.length() != 0) {
         String value = (String) initialResultLazy.getValue();
         resultImagePath = value != null ? value : "";
      }

      View ivWatermarkClose = getVb().ivWatermarkClose;
      // The watermark close button is shown only to non-pro users. onProChanged repeats this rule
      // when the status changes.
      ivWatermarkClose.setVisibility(AppPreferences.isPro() ? View.GONE : View.VISIBLE);
      getVb().modelLayout.post(() -> getVb().modelLayout.requestLayout());
      Glide.with(getApplicationContext()).load(currentImageUrl).into(getVb().ivSwapFace);
      getVb().tabModel.addOnTabSelectedListener(new ModelTabSelectedListener(this));
      // With no cached groups, loadGroups runs and the tabs are built later in onGroupsLoaded.
      // Otherwise they are built now.
      boolean empty = ModelRepository.Companion.getInstance().groups.isEmpty();
      ModelRepository repository = ModelRepository.Companion.getInstance();
      if (empty) {
         repository.loadGroups();
      } else {
         setupModelTabs(repository.groups);
      }

      // Sets the result image only when the view does not yet hold a valid merge bitmap.
      if (!BitmapUtils.isValid(getVb().ivResult.getMergeBitmap())) {
         getVb().ivResult.setMergeResult(resultImagePath);
      }

      LiveData resultData = getVm().resultLiveData;
      ResultObserver resultObserver = new ResultObserver(this);
      resultData.observe(this, new LambdaObserver(resultObserver));
   }

   /**
    * Undoes the registrations made in onCreate. It also clears the controller's callback, so a
    * later generateSwap no longer reaches onSwapStart.
    */
   @Override
   public final void onDestroy() {
      ModelRepository.Companion.getInstance().removeListener(this);
      ResultNotifier.listeners.remove(this);
      LiveDataBus.Holder.INSTANCE.get(StringDecoder.decode("", "")).removeObservers(this);
      GenerateController controller = this.loadingController;
      if (controller != null) {
         controller.callback = null;
      }

      super.onDestroy();
   }

   @Override
   public final void onProChanged(Boolean isPro) {
      super.onProChanged(isPro);
      View ivWatermarkClose = getVb().ivWatermarkClose;
      ivWatermarkClose.setVisibility(AppPreferences.isPro() ? View.GONE : View.VISIBLE);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Each resume sets the face-swap function and the page listener slot again, because the edit
      // and expand buttons change the function before leaving.
      FunctionConfig.currentFunction = FunctionConfig.FUNCTION_FACE_SWAP;
      PageListenerManager.getInstance().holder.listener = this;
      if (!AppPreferences.isPro()) {
         FullScreenAd ad = GenerateAds.instance;
         if (!ad.isLoaded()) {
            ad.load(this);
         }
      }

      if (!AppPreferences.isPro()) {
         int count = AppPreferences.getInt(AppPreferences.Keys.launchCountKey.getValue(), 0);
         // For non-pro users, result ads load according to the launch count. Below 2 or at 3,
         // never. At 2, 5 and 8, only when the rate flag is set. At 4, 6, 7 and 9 or more, always.
         if (count >= 2 && count != 3
                 && (AppPreferences.getBoolean(AppPreferences.Keys.rateFlagKey.getValue(), false)
                 || count != 2 && count != 5 && count != 8)) {
            ResultAds.instance.load(this);
         }
      }
   }

   /**
    * Starts a swap for imagePath. When offline, by the same check as onClick, it shows the error
    * tip and stops. Otherwise it stores the path as pendingImageUrl and attaches the controller.
    * The controller gets the generate button and loading view when showLoading is true, or no
    * views when false. Finally the controller's callback, if set, receives onSwapStart.
    */
   public final void generateSwap(String imagePath, boolean showLoading) {
      boolean connected = false;
      try {
         Object systemService = getSystemService(Context.CONNECTIVITY_SERVICE);
         ConnectivityManager manager;
         if (systemService instanceof ConnectivityManager) {
            manager = (ConnectivityManager) systemService;
         } else {
            manager = null;
         }

         if (manager != null) {
            Network[] allNetworks = manager.getAllNetworks();
            for (Network network : allNetworks) {
               NetworkInfo networkInfo = manager.getNetworkInfo(network);
               if (networkInfo != null && networkInfo.isConnected()) {
                  connected = true;
                  break;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (!connected) {
         showErrorTip();
         return;
      }

      pendingImageUrl = imagePath;
      if (showLoading) {
         GenerateController controller = this.loadingController;
         if (controller != null) {
            controller.attach(getVm().getGenerateType(), getVb().tvGenerate, null,
                    getVb().magpicLoadingView,
                    getVb().tvGenerate);
         }
      } else {
         GenerateController controller = this.loadingController;
         if (controller != null) {
            controller.attach(getVm().getGenerateType(), null, null, null, null);
         }
      }

      GenerateController controller = this.loadingController;
      if (controller != null) {
         GenerateController.Callback callback = controller.callback;
         if (callback != null) {
            callback.onSwapStart();
         }
      }
   }

   public final HeadAdapter getHeadAdapter() {
      return (HeadAdapter) headAdapterLazy.getValue();
   }

   public final ModelPagerAdapter getPagerAdapter() {
      return (ModelPagerAdapter) pagerAdapterLazy.getValue();
   }

   /**
    * Finds the first group whose name equals groupId, then the first model in it whose id equals
    * modelId. The result, null when either lookup fails, always replaces selectedModel.
    */
   public final SwapModel findSelectedModel(String modelId, String groupId, List groups) {
      ModelGroup group = null;
      for (Object item : groups) {
         if (Intrinsics.areEqual(((ModelGroup) item).name, groupId)) {
            group = (ModelGroup) item;
            break;
         }
      }

      SwapModel model = null;
      if (group != null) {
         for (Object item : group.models) {
            if (Intrinsics.areEqual(((SwapModel) item).modelId, modelId)) {
               model = (SwapModel) item;
               break;
            }
         }
      }

      selectedModel = model;
      return model;
   }

   /**
    * Reverses the opening steps: the views stop taking clicks, are set to GONE, and play the exit
    * animations.
    */
   public final void hideHeadPanel() {
      getVb().frameHead.setClickable(false);
      getVb().layoutHead.setClickable(false);
      View frameHead = getVb().frameHead;
      frameHead.setVisibility(View.GONE);
      View layoutHead = getVb().layoutHead;
      layoutHead.setVisibility(View.GONE);
      View animatedFrame = getVb().frameHead;
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.n);
      if (animatedFrame != null) {
         animatedFrame.startAnimation(animation);
      }

      View animatedLayout = getVb().layoutHead;
      Animation layoutAnimation = AnimationUtils.loadAnimation(this, R.anim.aj);
      if (animatedLayout != null) {
         animatedLayout.startAnimation(layoutAnimation);
      }
   }

   /**
    * Rebuilds the pager with one GeneratePageModelFragment per group, tagged with the group's
    * position. The TabLayoutMediator is created and attached only on the first call, and later
    * calls keep it.
    */
   public final void setupModelTabs(ArrayList groups) {
      getPagerAdapter().fragments.clear();
      for (Object item : groups) {
         ModelGroup group = (ModelGroup) item;
         getPagerAdapter().addFragment(GeneratePageModelFragment.class,
                 "GeneratePageModelFragment" + groups.indexOf(group),
                 new ModelFragmentInit(group, this, groups));
      }

      if (tabLayoutMediator == null) {
         tabLayoutMediator = new TabLayoutMediator(getVb().tabModel,
                 getVb().vpModel, new ModelTabStrategy(this, groups));
         tabLayoutMediator.attach();
      }

      // Selects the tab named initialGroupName. With groups A, B and C and the name B, the index
      // is 1. With no match, the index is -1.
      ViewPager2 vpModel = getVb().vpModel;
      Iterator iterator = groups.iterator();
      int index = 0;
      while (true) {
         if (!iterator.hasNext()) {
            index = -1;
            break;
         }

         if (Intrinsics.areEqual(((ModelGroup) iterator.next()).name, initialGroupName)) {
            break;
         }

         index++;
      }

      vpModel.setCurrentItem(index);
   }

   // Pressing shows the original image, releasing or cancelling shows the swapped result again.
   public final class CompareTouchListener implements View.OnTouchListener {
      /**
       * Every event is consumed, moves included, so this view keeps the gesture until it ends. A
       * missing bitmap leaves the display unchanged.
       */
      @Override
      public final boolean onTouch(View view, MotionEvent event) {
         int action = event.getAction();
         GalbeRioGenerateActivity activity = GalbeRioGenerateActivity.this;
         Bitmap bitmap;
         if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
               return true;
            }

            bitmap = activity.getVb().ivResult.getMergeBitmap();
            if (bitmap == null) {
               return true;
            }
         } else {
            bitmap = activity.getVb().ivResult.getOriginBitmap();
            if (bitmap == null) {
               return true;
            }
         }

         activity.getVb().ivResult.showBitmap(bitmap);
         return true;
      }
   }
}
