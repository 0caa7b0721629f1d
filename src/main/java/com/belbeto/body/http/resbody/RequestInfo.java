package com.belbeto.body.http.resbody;

/**
 *网络回调的一些请求信息
 */
public class RequestInfo {

}
