/*
 * Translates the English error message of a Baidu API answer into a Chinese tip for the user.
 */
package tai.mengzhu.circle.baidu.entity;

import java.util.HashMap;
import java.util.Map;

public class BaiduApiCode {
    private static final Map<String, String> MSG = new HashMap<>();

    static {
        // Keys must match the server's text exactly, including case; two different messages share
        // the same internal-error tip.
        MSG.put("Unknown error", "服务器内部错误");
        MSG.put("Service temporarily unavailable", "服务暂不可用");
        MSG.put("Unsupported openapi method", "调用的接口不存在");
        MSG.put("Open api request limit reached", "请求量超限额");
        MSG.put("No permission to access data", "无权限访问该接口");
        MSG.put("Get service token failed", "获取token失败");
        MSG.put("IAM Certification failed", "IAM鉴权失败");
        MSG.put("app not exsits or create failed", "应用不存在或创建失败");
        MSG.put("Open api daily request limit reached", "每天请求量超限额");
        MSG.put("Open api qps request limit reached", "QPS超限额");
        MSG.put("Open api total request limit reached", "请求总量超限额");
        MSG.put("Invalid parameter", "无效的参数");
        MSG.put("Access token invalid or no longer valid", "无效的access_token参数");
        MSG.put("Access token expired", "access token过期");
        MSG.put("image format error", "图片格式错误");
        MSG.put("image size error", "图片大小错误");
        MSG.put("empty image", "图片为空");
        MSG.put("internal error", "服务器内部错误");
        MSG.put("param[image] format error", "图片参数格式错误");
        MSG.put("image check fail", "图片校验失败");
    }

    /**
     * Looks up the message as a whole; a message not in the table, or null, which HashMap accepts
     * as a key, gives an empty string rather than null.
     */
    public static String errorMsg(String errorMsg) {
        String tip = MSG.get(errorMsg);
        return tip == null ? "" : tip;
    }
}
