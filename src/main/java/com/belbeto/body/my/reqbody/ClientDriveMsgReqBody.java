package com.belbeto.body.my.reqbody;

/**
 * 描述 推送口令消息请求消息类
 */
public class ClientDriveMsgReqBody {
    /**
     * deviceId : asds
     * refId : asfghfg
     * extend :
     * clientIp : 192.168.0.102
     * phone :
     * versionType : android
     * versionNumber : 4.0.0
     */

    public String deviceId;
    public String refId;
    public String extend;
    public String clientIp;
    public String phone;
    public String versionType;
    /**
     * Kept as text, so a value like 4.0.0 is never parsed or compared numerically here.
     */
    public String versionNumber;
}
