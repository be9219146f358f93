/*
 * Sends local images to Baidu AI image-processing endpoints and returns the parsed response
 * through a BaiduApiCallback. Each public operation first calls getToken, which either returns a
 * cached access token from SharedPreferences or fetches and stores a new one. It then passes the
 * token, the image path, the endpoint's edge and size limits and any extra fields to request.
 * request compresses and Base64-encodes the image on an IO thread, posts it, and reports success
 * or a readable error on the main thread. The cached token is shared through getSpUtils, and any
 * error response clears it so the next call fetches a fresh one.
 */
package tai.mengzhu.circle.baidu;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quexin.pickmedialib.BitmapUtils;
import com.quexin.pickmedialib.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpBodyParam;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

import tai.mengzhu.circle.App;
import tai.mengzhu.circle.baidu.entity.BaiduApiCode;
import tai.mengzhu.circle.baidu.entity.BaiduApiModel;
import tai.mengzhu.circle.util.SpUtils;

/**
 * 百度AI API
 * 这里采用清理策略，即接口返回错误后清理 token 缓存
 */
public class BaiduApi {
    /**
     * Preferences file name and keys for the cached token and its absolute expiry in epoch
     * milliseconds; getToken writes them and clearLocalToken resets them.
     */
    private static final String SP_NAME = "BaiduAiToken";
    private static final String SP_ACCESS_TOKEN = "access_token";
    private static final String SP_EXPIRATION_TIME = "expiration_time";

    /**
     * Held weakly, so the wrapper may be collected and rebuilt by getSpUtils; the values live in
     * the preferences file, so a rebuilt wrapper reads the same data.
     */
    private static WeakReference<SpUtils> mSpUtils = new WeakReference<>(null);
    /**
     * Holds the encode-and-send subscription of the latest request; request clears it before
     * starting a new one.
     */
    private static final CompositeDisposable COMPOSITE_DISPOSABLE = new CompositeDisposable();

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * The base host can be overridden with the baidu.api.host system property; every endpoint URL
     * below is built from it once, when the class loads.
     */
    private static final String HOST = System.getProperty("baidu.api.host", "https://aip.baidubce.com");
    private static final String API_TOKEN_URL = HOST + "/oauth/2.0/token";
    // 图像无损放大
    private static final String API_STRETCH_RESTORE = HOST + "/rest/2.0/image-process/v1/stretch_restore";
    // 黑白图像上色
    private static final String API_COLOURIZE = HOST + "/rest/2.0/image-process/v1/colourize";
    // 图像压缩恢复
    private static final String API_IMAGE_QUALITY_ENHANCE = HOST + "/rest/2.0/image-process/v1/image_quality_enhance";
    // 图像去噪
    private static final String API_DENOISE = HOST + "/rest/2.0/image-process/v1/denoise";
    // 自拍图像动漫化
    private static final String API_SELFIE_ANIME = HOST + "/rest/2.0/image-process/v1/selfie_anime";
    // 图像对比度增强
    private static final String API_COLOR_ENHANCE = HOST + "/rest/2.0/image-process/v1/color_enhance";
    // 图像端到端去雾
    private static final String API_DEHAZE = HOST + "/rest/2.0/image-process/v1/dehaze";
    // 图像清晰度增强
    private static final String API_IMAGE_DEFINITION_ENHANCE = HOST + "/rest/2.0/image-process/v1/image_definition_enhance";
    // 图像风格转换
    private static final String API_STYLE_TRANS = HOST + "/rest/2.0/image-process/v1/style_trans";
    // 图像任意区域消除
    private static final String API_INPAINTING = HOST + "/rest/2.0/image-process/v1/inpainting";
    //人像分割
    private static final String API_BODY_SEG = HOST + "/rest/2.0/image-classify/v1/body_seg";

    /**
     * 图像无损放大
     */
    public static void stretchRestore(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        // Every public operation replaces getToken's failure message with the same fixed text, so
        // the caller never sees why the token could not be obtained.
        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // Limits: the shorter edge is raised to at least 10 px, the longer edge is cut to
                // 5000 px, and the estimated Base64 size is kept within 10 * 1024 * 1024 =
                // 10,485,760 bytes. No extra fields are sent.
                request(API_STRETCH_RESTORE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 黑白图像上色
     */
    public static void colourize(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                request(API_COLOURIZE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像压缩恢复
     */
    public static void imageQualityEnhance(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // This endpoint uses tighter limits: the longest edge is 2000 px and the estimated
                // Base64 size is at most 4,194,304 bytes.
                request(API_IMAGE_QUALITY_ENHANCE, data, imagePath, 10, 2000, 4 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像去噪
     */
    public static void denoise(String imagePath, int option, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // option is sent as an extra field next to the image.
                params.put("option", option);
                request(API_DENOISE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 自拍图像动漫化
     */
    public static void selfieAnime(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                request(API_SELFIE_ANIME, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像对比度增强
     */
    public static void colorEnhance(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                request(API_COLOR_ENHANCE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像端到端去雾
     */
    public static void dehaze(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                request(API_DEHAZE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像清晰度增强
     */
    public static void imageDefinitionEnhance(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                request(API_IMAGE_DEFINITION_ENHANCE, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像风格转换
     */
    public static void styleTrans(String imagePath, String option, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // The style name in option is sent as an extra field next to the image.
                params.put("option", option);
                request(API_STYLE_TRANS, data, imagePath, 10, 5000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 图像任意区域消除
     */
    public static void inpainting(String imagePath, List<Object> rectangle, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // rectangle is placed in the JSON body, because request switches to postJson for
                // this URL only; the longest edge is limited to 2000 px and the size to 10 MB.
                params.put("rectangle", rectangle);
                request(API_INPAINTING, data, imagePath, 10, 2000, 10 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    /**
     * 人像分割
     */
    public static void bodySeg(String imagePath, BaiduApiCallback<BaiduApiModel> callback) {

        getToken(new BaiduApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Map<String, Object> params = new HashMap<>();
                // type=foreground is sent as an extra field; this endpoint needs a shorter edge of
                // at least 50 px, a longer edge of at most 4096 px and at most 4 MB of estimated
                // Base64.
                params.put("type", "foreground");
                request(API_BODY_SEG, data, imagePath, 50, 4096, 4 * 1024 * 1024, params, callback);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail("request AccessToken error");
            }
        });
    }

    private static void request(String apiUrl, String token, String imagePath, long imageMinEdge, long imageMaxEdge, long imageSize, Map<String, Object> params, BaiduApiCallback<BaiduApiModel> callback) {
        // With no callback there is nowhere to report a result, so no work is started.
        if (callback == null) return;

        // 防重复请求
        COMPOSITE_DISPOSABLE.clear();

        // The clear() above disposes the previous request's subscription, so an earlier image that
        // is still being encoded is dropped and only the latest caller is served. An empty string
        // is emitted when the compressed file cannot be read or is empty. An IOException thrown by
        // compress goes to the error handler passed to subscribe.
        Disposable disposable = Observable.<String>create(emitter -> {
            String imageBase64 = "";
            byte[] bytes = FileUtils.readBytes(compress(imagePath, imageMinEdge, imageMaxEdge, imageSize));
            if (bytes != null && bytes.length != 0) {
                imageBase64 = Base64Util.encode(bytes);
            }
            emitter.onNext(imageBase64);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageBase64 -> {
                    // An empty Base64 string means there is no usable image, and this is reported
                    // before any network call is made.
                    if (TextUtils.isEmpty(imageBase64)) {
                        callback.onFail("请检查图片是否有误");
                        return;
                    }
                    DisposableObserver<BaiduApiModel> observer = new DisposableObserver<BaiduApiModel>() {
                        @Override
                        public void onError(Throwable e) {
                            callback.onFail(e.getMessage());
                        }

                        @Override
                        public void onNext(BaiduApiModel baiduApiModel) {
                            // A response counts as a success when any of foreground, image or
                            // result is non-empty. Otherwise it is an error, and the "unknown
                            // error" text is used only when error_msg is empty as well.
                            if (TextUtils.isEmpty(baiduApiModel.foreground) && TextUtils.isEmpty(baiduApiModel.image) && TextUtils.isEmpty(baiduApiModel.result)) {
                                if (TextUtils.isEmpty(baiduApiModel.error_msg)) {
                                    callback.onFail("未知错误！");
                                } else {
                                    // Any server error message clears the cached token, not only
                                    // token errors, so the next operation goes through the network
                                    // in getToken.
                                    clearLocalToken();

                                    // If BaiduApiCode gives no tip, the message falls back to
                                    // "<error_code>: <error_msg>".
                                    String tip = BaiduApiCode.errorMsg(baiduApiModel.error_msg);
                                    String msg;
                                    if (TextUtils.isEmpty(tip)) {
                                        msg = baiduApiModel.error_code + ": " + baiduApiModel.error_msg;
                                    } else {
                                        msg = tip;
                                    }
                                    // log_id is added on its own line, and only when it is
                                    // non-zero.
                                    if (baiduApiModel.log_id != 0) {
                                        msg += "\nlog_id: " + baiduApiModel.log_id;
                                    }
                                    callback.onFail(msg);
                                }
                            } else {
                                callback.onSuccess(baiduApiModel);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    };

                    RxHttpBodyParam httpRequest;
                    // Inpainting sends a JSON body with the token in the query string. Every other
                    // endpoint sends a form with the token as a field next to the image. In both
                    // cases, params are added after the image.
                    if (API_INPAINTING.equals(apiUrl)) {
                        httpRequest = RxHttp.postJson(apiUrl + "?access_token=" + token);
                        httpRequest.add("image", imageBase64);

                        for (String key : params.keySet()) {
                            httpRequest.add(key, params.get(key));
                        }
                    } else {
                        httpRequest = RxHttp.postForm(apiUrl);
                        httpRequest.add("access_token", token);
                        httpRequest.add("image", imageBase64);

                        for (String key : params.keySet()) {
                            httpRequest.add(key, params.get(key));
                        }
                    }

                    // The network call runs on the IO scheduler, and the observer is called on the
                    // main thread. Transport or parse failures reach onError and pass on only the
                    // exception message.
                    httpRequest.asClass(BaiduApiModel.class)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(observer);
                }, e -> callback.onFail(e.getMessage()));
        // clear() leaves the container usable, so this add normally succeeds and the next
        // request's clear() can cancel this subscription.
        if (!COMPOSITE_DISPOSABLE.isDisposed()) {
            COMPOSITE_DISPOSABLE.add(disposable);
        }
    }

    /**
     * 压缩图片
     *
     * @param imagePath      图片路径
     * @param imageMinEdge   最小宽高
     * @param imageMaxEdge   最大宽高
     * @param compressedSize Base64 编码后的最大体积
     * @return 压缩后的图片路径
     */
    private static String compress(String imagePath, long imageMinEdge, long imageMaxEdge, long compressedSize) throws IOException {

        // Returns the caller's path unchanged when the bitmap cannot be decoded or no step
        // applies. Otherwise it returns a new file in the app image directory. Intermediate files
        // are deleted when they are replaced, but the original file is never deleted.
        String newImagePath = imagePath;
        Bitmap bitmap = BitmapUtils.loadBitmap(imagePath);
        if (bitmap == null) return imagePath;
        // Upscales so the shorter side reaches the minimum. Example: 8x40 px with a minimum of 10
        // gives a scale of 10/8 = 1.25, which produces 10x50 px.
        if (bitmap.getWidth() < imageMinEdge || bitmap.getHeight() < imageMinEdge) {
            // 放大
            float scale = imageMinEdge * 1.0f / Math.min(bitmap.getWidth(), bitmap.getHeight());  //获取长和宽放大倍数
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);  //长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            newImagePath = BitmapUtils.saveBitmap(App.getContext(), bitmap, App.getContext().getImagePath());
        }
        // Downscales so the longer side fits, working on the possibly upscaled bitmap. Example:
        // 8000x6000 px with a maximum of 5000 gives a scale of 0.625, which produces 5000x3750 px.
        // An upscaled intermediate file is deleted first.
        if (bitmap.getWidth() > imageMaxEdge || bitmap.getHeight() > imageMaxEdge) {
            // 缩小
            float scale = imageMaxEdge * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());  //获取长和宽缩小倍数
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);  //长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            if (!newImagePath.equals(imagePath)) {
                FileUtils.deleteFile(newImagePath);
            }
            newImagePath = BitmapUtils.saveBitmap(App.getContext(), bitmap, App.getContext().getImagePath());
        }

        // 体积过大压缩
        long fileLength = FileUtils.getFileLength(newImagePath);
        // fileLength / 3 * 4 estimates the Base64 length, which is 4 characters for every 3 bytes,
        // using integer division. Example: with a limit of 4,194,304, a 3,300,000-byte file gives
        // 4,400,000, so it is re-encoded. There are at most five JPEG passes at quality 80.
        for (int i = 0; i < 5 && fileLength / 3 * 4 > compressedSize; i++) {
            if (!newImagePath.equals(imagePath)) {
                FileUtils.deleteFile(newImagePath);
            }
            newImagePath = App.getContext().getImagePath() + "/" + BitmapUtils.createFileName();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //质量压缩方法，把图片质量压缩到80%，放入baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            FileOutputStream stream = new FileOutputStream(newImagePath);
            stream.write(baos.toByteArray());
            stream.flush();
            stream.close();

            fileLength = FileUtils.getFileLength(newImagePath);
            // The bitmap is reloaded from the new JPEG, so each later pass encodes an image that
            // was already compressed, and the quality loss adds up.
            bitmap = BitmapUtils.loadBitmap(newImagePath);
            System.out.println("compress quality: " + (i + 1) + ", fileLength: " + fileLength);
        }
        // If the file is still too large, up to five more passes shrink each side to 90%. After
        // all five, the sides are about 0.59 of their earlier length (0.9^5 ≈ 0.59).
        for (int i = 0; i < 5 && fileLength / 3 * 4 > compressedSize; i++) {
            if (!newImagePath.equals(imagePath)) {
                FileUtils.deleteFile(newImagePath);
            }
            // 缩小
            float scale = 0.9f;  //获取长和宽缩小倍数
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);  //长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            newImagePath = BitmapUtils.saveBitmap(App.getContext(), bitmap, App.getContext().getImagePath());

            fileLength = FileUtils.getFileLength(newImagePath);
            bitmap = BitmapUtils.loadBitmap(newImagePath);
            System.out.println("compress size: " + (i + 1) + ", fileLength: " + fileLength);
        }
        return newImagePath;
    }

    /**
     * 清理缓存
     */
    private static void clearLocalToken() {
        // An expiry of 0 makes getLocalToken see a negative remaining time, so the token is
        // rejected before the empty string is even read.
        SpUtils spUtils = getSpUtils();
        spUtils.putLong(SP_EXPIRATION_TIME, 0);
        spUtils.putString(SP_ACCESS_TOKEN, "");
    }

    /**
     * 获取保存 Token 的 SpUtils
     */
    @NonNull
    private static SpUtils getSpUtils() {
        // If the weak reference has been cleared, a new wrapper for the same preferences file is
        // created and cached.
        SpUtils spUtils = mSpUtils.get();
        if (spUtils == null) {
            spUtils = new SpUtils(App.getContext(), SP_NAME);
            mSpUtils = new WeakReference<>(spUtils);
        }
        return spUtils;
    }

    /**
     * 获取本地缓存且未过期的Token，否则返回空字符串
     */
    private static String getLocalToken() {
        SpUtils spUtils = getSpUtils();
        // A missing expiry defaults to the current time, which gives 0 remaining. A token is
        // reused only when more than 10 s remain. For example, an expiry 5000 ms away returns "",
        // which forces a new fetch.
        long expirationTime = spUtils.getLong(SP_EXPIRATION_TIME, System.currentTimeMillis()) - System.currentTimeMillis();
        if (expirationTime > 10 * 1000) return spUtils.getString(SP_ACCESS_TOKEN, "");
        return "";
    }

    /**
     * 获取Token
     */
    private static void getToken(BaiduApiCallback<String> callback) {
        // On a cache hit, the callback runs at once on the caller's thread; on the network path,
        // it runs later on the main thread.
        String tokenString = getLocalToken();
        if (!TextUtils.isEmpty(tokenString)) {
            callback.onSuccess(tokenString);
            return;
        }
        // 缓存中token过期，重新获取
        RxHttpNoBodyParam httpRequest = RxHttp.get(API_TOKEN_URL);
        // Client-credentials grant: the key pair is sent as query parameters of a GET request.
        httpRequest.add("grant_type", "client_credentials");
        httpRequest.add("client_id", API_KEY);
        httpRequest.add("client_secret", SECRET_KEY);
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                callback.onFail("request accessToken error");
            }

            @Override
            public void onNext(String token) {
                try {
                    JSONObject jsonObj = new JSONObject(token);
                    // expires_in is in seconds and is stored as an absolute time in milliseconds.
                    // For example, 3600 stores now + 3,600,000. Bad JSON or a missing field is
                    // reported as "accessToken is null".
                    long expiresIn = jsonObj.getLong("expires_in");
                    String accessToken = jsonObj.getString("access_token");

                    SpUtils spHelper = getSpUtils();
                    spHelper.putLong(SP_EXPIRATION_TIME, System.currentTimeMillis() + expiresIn * 1000);
                    spHelper.putString(SP_ACCESS_TOKEN, accessToken);
                    callback.onSuccess(accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("accessToken is null");
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // Only observeOn is set here, so callback results are delivered on the main thread.
        httpRequest.asString().observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
