/*
 * One movie record with public string fields, stored through LitePal by extending LitePalSupport,
 * Serializable, and typed for a multi-item list adapter.
 */
package bralelio.vgyug.vyrq.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable, MultiItemEntity {

    public String img;
    public String title;
    public String des;
    public String content;
    public String duanPing;
    public String locationName;
    public String movieUrl;
    public String movieType;
    public String movieContentType;
    public String actors;
    public String directors;
    public String rating;
    public String core;
    public String num;
    public String firstPing;
    public long id;
    public int pos;

    @Override
    public int getItemType() {
        // pos doubles as the adapter view type, so this value picks which item layout the adapter
        // uses.
        return pos;
    }

}
