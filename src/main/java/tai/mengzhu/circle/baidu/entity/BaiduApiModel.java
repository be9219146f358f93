/*
 * One Baidu API answer; which fields are set depends on the call.
 */
package tai.mengzhu.circle.baidu.entity;

public class BaiduApiModel {
    public String image;
    public String result;
    public String foreground;
    public String error_msg;
    public int error_code;
    public long log_id;
}
