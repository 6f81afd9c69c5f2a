/*
 * Serializable list of NoticeInfo tips plus a count string. The nested NoticeInfo also implements
 * Serializable, so the items in the list can be serialized along with the outer object.
 */
package com.torsavio.marsstation.data.notice;

import java.io.Serializable;
import java.util.List;

public class NoticeTipListData implements Serializable{

    public List<NoticeInfo> list;

    public static class NoticeInfo implements Serializable {
        public String content;
        public String avatar;
        public String time;
        public String openid;
        public String tips_id;
    }

    public String count;
}
