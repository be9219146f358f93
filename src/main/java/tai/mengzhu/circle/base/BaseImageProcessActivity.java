/*
 * Provides the shared flow for screens that send a chosen image to a Baidu API and show the
 * processed result. registerResultCallbacks must run first, because it sets both mTurnNext and
 * mBaiduApiCallback, and Android requires registerForActivityResult before the activity is
 * started. On success the returned image string is decoded and saved on a background thread. Back
 * on the UI thread, the loading dialog is dismissed and onImageProcessed opens
 * PreviewSaveActivity. An OK result from that preview finishes this screen with OK too.
 */
package tai.mengzhu.circle.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.entity.MediaModel;

import java.io.File;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.activty.PreviewSaveActivity;
import tai.mengzhu.circle.baidu.BaiduApiCallback;
import tai.mengzhu.circle.baidu.entity.BaiduApiModel;
import tai.mengzhu.circle.view.LoadingDialog;

/**
 * 对图片进行处理抽象类
 */

public abstract class BaseImageProcessActivity extends BaseActivity {
    protected ActivityResultLauncher<Intent> mTurnNext;

    protected MediaModel mImage;
    protected LoadingDialog mLoadingDialog;
    protected BaiduApiCallback<BaiduApiModel> mBaiduApiCallback;

    /**
     * Returns true when no image has been set or when the stored path no longer exists on disk.
     */
    protected final boolean isImageMissing() {
        if (mImage != null && new File(mImage.getPath()).exists()) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses may override this to handle the saved file differently; by default it opens the
     * preview.
     */
    protected void onImageProcessed(@NonNull String resultPath) {
        openPreview(resultPath);
    }

    @NonNull
    protected final BaiduApiCallback<BaiduApiModel> getBaiduApiCallback() {
        return mBaiduApiCallback;
    }

    @NonNull
    protected final MediaModel getImage() {
        return mImage;
    }

    @NonNull
    protected final LoadingDialog getLoadingDialog() {
        return mLoadingDialog;
    }

    protected final void registerResultCallbacks() {
        mTurnNext = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // Only an OK result is passed back; any other result leaves this screen open.
                if (result.getResultCode() == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        mBaiduApiCallback = new BaiduApiCallback<BaiduApiModel>() {
            @Override
            public void onSuccess(BaiduApiModel model) {
                // decode and save the returned image on a background thread
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Uses the image field unless it is null or empty, in which case it falls
                        // back to result.
                        Bitmap bitmap = MediaUtils.decodeBitmap(!TextUtils.isEmpty(model.image) ? model.image : model.result);
                        String resultPath = MediaUtils.saveBitmap(mActivity, bitmap, App.getContext().getSavePath());
                        // Dialog and activity calls must run on the main thread, so the UI work is
                        // posted back here after the background decode and save.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                // Relies on showLoading having created the dialog earlier, since
                                // getLoadingDialog does not create one.
                                getLoadingDialog().dismiss();
                                onImageProcessed(resultPath);
                            }
                        });
                        return Unit.INSTANCE;
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        getLoadingDialog().dismiss();
                        showMessage(msg);
                    }
                });
            }
        };
    }

    /**
     * Callers should set the image before checking isImageMissing or reading getImage.
     */
    protected final void setImage(@NonNull MediaModel image) {
        mImage = image;
    }

    /**
     * The dialog is created only once and then reused; passing false makes sure it exists but does
     * not hide it.
     */
    protected final void showLoading(boolean show) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext, "正在处理中···");
        }
        if (show) {
            mLoadingDialog.show();
        }
    }

    /**
     * Needs registerResultCallbacks to have run first, because mTurnNext is assigned there.
     */
    protected final void openPreview(@NonNull String resultPath) {
        mTurnNext.launch(PreviewSaveActivity.Companion.create(mContext, "老照片修复", resultPath));
    }
}
