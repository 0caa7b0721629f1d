package com.belbeto.body.http.reqbody;

/**
 * 端口转换
 */
public abstract class PortConverObject{
    /**
     * Subclasses choose host and port; UrlBody joins host, url and service name.
     */
    public abstract AssembleRequestUrl getReqUrlBody();//获取地址信息
    public abstract boolean  getZip();//是否压缩
}
