/*
 * LitePal-persisted record with a title, description, time and date strings, and an integer flag.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

public class TimeModel extends LitePalSupport {
    public String des;
    public String time;
    public String date;
    public long id;
    public String title;
    public int flag;
}
