package tai.mengzhu.circle.baidu;

/**
 * 百度AI API 的回调
 * <p>
 * <T>:返回的数据类型
 *
 * @param <T>
 */
public interface BaiduApiCallback<T> {

    /**
     * T is the token String for getToken and BaiduApiModel for the image APIs.
     */
    void onSuccess(T t);

    /**
     * Errors arrive only as display text, never as exceptions.
     */
    void onFail(String msg);

}
