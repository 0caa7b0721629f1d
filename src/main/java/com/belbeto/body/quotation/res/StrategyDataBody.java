/*
 * Serializable record like MsgDataBody, but it has description and cate_name instead of type, and
 * its serialVersionUID is likewise pinned to 1.
 */
package com.belbeto.body.quotation.res;

import java.io.Serializable;

public class StrategyDataBody implements Serializable{
    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public String content;
    public String description;
    public String nick;
    public String introduction;
    public String vcount;
    public String update_time;
    public String img;
    public String pageUrl;
    public String cate_name;
}
