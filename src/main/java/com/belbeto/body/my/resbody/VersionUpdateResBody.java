package com.belbeto.body.my.resbody;

import java.io.Serializable;

public class VersionUpdateResBody implements Serializable {
//    #更新信息返回信息表
//    version	string	版本号
//    download	string	下载地址
//    introduction	string	描述信息

    public String version;
    public String download;
    public String introduction;
    /**
     * update and force are strings, not booleans, so they must be compared as text.
     */
    public String update;
    public String force;
}
