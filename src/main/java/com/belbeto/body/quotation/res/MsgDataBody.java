/*
 * Serializable article record made only of string fields, with serialVersionUID pinned to 1 so
 * Java does not derive one from the class shape.
 */
package com.belbeto.body.quotation.res;

import java.io.Serializable;

public class MsgDataBody implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String type;
    public String nick;
    public String content;
    public String introduction;
    public String vcount;
    public String update_time;
    public String img;
    public String pageUrl;
}
