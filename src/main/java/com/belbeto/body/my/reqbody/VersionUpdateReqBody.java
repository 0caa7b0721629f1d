/*
 * Marked Serializable so instances can go through Java serialization, and holds one string v.
 */
package com.belbeto.body.my.reqbody;

import java.io.Serializable;

public class VersionUpdateReqBody implements Serializable {
//    #更新信息请求信息表

    public String v;//安卓传0.0.1
}
