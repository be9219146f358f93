/*
 * Lets the user pick one image, previews it, and sends it to BaiduApi.colourize when the next
 * button is tapped. Tapping the pick icon or the preview launches an image-only media picker. A
 * successful pick stores the media through setImage, loads its path with Glide and enables the
 * next button. The next button refuses when the base class reports no usable image. Otherwise it
 * counts uses in the "sp" preferences and stops at a limit, before colorizeImage shows loading and
 * starts the request with the base class's callback. The static helpers each forward to one
 * instance member for use inside the anonymous listeners.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.data.MediaPickerResult;
import com.quexin.pickmedialib.entity.MediaModel;
import com.quexin.pickmedialib.entity.MediaPickerParameter;
import com.quexin.pickmedialib.result.contract.MediaPickerContract;

import java.util.HashMap;

import tai.mengzhu.circle.R;
import tai.mengzhu.circle.util.SpUtils;
import tai.mengzhu.circle.baidu.BaiduApi;
import tai.mengzhu.circle.base.BaseActivity;
import tai.mengzhu.circle.base.BaseImageProcessActivity;

/**
 * 图片处理
 */
public final class ImageProcessActivity extends BaseImageProcessActivity {
   private ActivityResultLauncher<MediaPickerParameter> pickMediaLauncher;
   /**
    * A raw map from view id to the view found for it, created on the first findViewCached call.
    */
   private HashMap viewCache;

   @Override
   protected int getLayoutId() {
      // The layout comes from the fully qualified R class, while the view ids below come from the
      // imported tai.mengzhu.circle.R.
      return com.qonpoaa.ziaahln.glii.R.layout.activity_tools_image_process;
   }

   @Override
   protected void initView() {
      // 设置 TopBar
      ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).setTitle("老照片修复");
      ((QMUITopBarLayout)this.findViewCached(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            finish();
         }
      });
      // 设置下一步按钮
      QMUIAlphaImageButton nextButton = (QMUIAlphaImageButton)this.findViewCached(R.id.qib_next);
      // The button stays disabled until a pick succeeds.
      nextButton.setEnabled(false);
      // 设置图片选择监听
      this.pickMediaLauncher = this.registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<MediaPickerResult>() {
         @Override
         public final void onActivityResult(MediaPickerResult result) {
            // A cancelled picker leaves the previous image and the button state unchanged.
            if (result.isPicked()) {
               setPickedImage(ImageProcessActivity.this, result.getMedia());
               Glide.with(getAppContext(ImageProcessActivity.this)).load(getMediaInfo(ImageProcessActivity.this).getPath()).into((ImageView)findViewCached(R.id.iv_image));
               QMUIAlphaImageButton button = (QMUIAlphaImageButton)findViewCached(R.id.qib_next);
               button.setEnabled(true);
            }

         }
      });
      // The pick icon and the preview below open the same image-only picker; the null check skips
      // the launch when no launcher is set.
      this.findViewCached(R.id.iv_pick).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ActivityResultLauncher launcher = getPickMediaLauncher(ImageProcessActivity.this);
            if (launcher != null) {
               MediaPickerParameter parameter = new MediaPickerParameter();
               parameter.setImageOnly();
               launcher.launch(parameter);
            }

         }
      });
      this.findViewCached(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            ActivityResultLauncher launcher = getPickMediaLauncher(ImageProcessActivity.this);
            if (launcher != null) {
               MediaPickerParameter parameter = new MediaPickerParameter();
               parameter.setImageOnly();
               launcher.launch(parameter);
            }

         }
      });
      this.registerResultCallbacks();
      this.findViewCached(R.id.qib_next).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            if (ImageProcessActivity.isImageInvalid(ImageProcessActivity.this)) {
               showSnackbar(ImageProcessActivity.this, findViewCached(R.id.topBar), "图片异常");
            } else {
               SpUtils spUtils = new SpUtils(getBaseActivity(ImageProcessActivity.this), "sp");
               // "times" defaults to 1 and rises by one per accepted tap, so taps run while the
               // stored value is 1 through 29. That gives 29 runs, after which every tap shows the
               // busy toast.
               if (spUtils.getInt2("times", 1)>= 30) {
                  spUtils.showBusyToast();
                  return;
               }
               // The count is written before colorizeImage starts, so a request that later fails
               // still uses up one run.
               spUtils.putInt2("times",spUtils.getInt2("times", 1) + 1);
               processImage(ImageProcessActivity.this);
            }

         }
      });
   }

   private void colorizeImage() {
      this.showLoading(true);
      // Uses the image stored by the last successful pick; the result goes to the callback
      // supplied by the base class.
      BaiduApi.colourize(this.getImage().getPath(), this.getBaiduApiCallback());
   }

   /**
    * When findViewById finds nothing, null is stored. get then returns null on the next call, so
    * the id is looked up again rather than the miss being reused.
    */
   public View findViewCached(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }

   public static final boolean isImageInvalid(ImageProcessActivity activity) {
      return activity.isImageMissing();
   }

   public static final BaseActivity getBaseActivity(ImageProcessActivity activity) {
      return activity.mActivity;
   }

   public static final Context getAppContext(ImageProcessActivity activity) {
      return activity.mContext;
   }

   public static final MediaModel getMediaInfo(ImageProcessActivity activity) {
      return activity.getImage();
   }

   public static final ActivityResultLauncher getPickMediaLauncher(ImageProcessActivity activity) {
      return activity.pickMediaLauncher;
   }

   public static final void showSnackbar(ImageProcessActivity activity, View view, String message) {
      activity.showErrorTip(view, message);
   }

   public static final void processImage(ImageProcessActivity activity) {
      activity.colorizeImage();
   }

   public static final void setPickedImage(ImageProcessActivity activity, MediaModel media) {
      activity.setImage(media);
   }
}
