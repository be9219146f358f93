/*
 * LitePal-persisted, serializable note record holding its text content and a date string.
 */
package tai.mengzhu.circle.entity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class NoteModel extends LitePalSupport implements Serializable {
    public String content;
    public String date;
    public long id;
}
