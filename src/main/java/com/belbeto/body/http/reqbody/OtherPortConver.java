package com.belbeto.body.http.reqbody;

import com.belbeto.base.AppConfig;

/**
 *  其他
 */
public class OtherPortConver extends PortConverObject {

    private ReqUrlBody reqUrlBody;
    private String port="8020";
    /**
     * False unless the two-argument constructor sets it.
     */
    private boolean isZip=false;
    public OtherPortConver(ReqUrlBody reqUrlBody){
        this.reqUrlBody=reqUrlBody;

    }


    /**
     * Use this constructor when the request should be compressed.
     */
    public OtherPortConver(ReqUrlBody reqUrlBody,boolean isZip){
        this.reqUrlBody=reqUrlBody;
        this.isZip=isZip;
    }
    @Override
    public AssembleRequestUrl getReqUrlBody() {
        AssembleRequestUrl mAssembleRequestUrl=new AssembleRequestUrl();
        // The dev switch is evaluated per call, so toggling it takes effect immediately.
        if(com.telnorix.market.AppConfig.isDevServer){
            mAssembleRequestUrl.setServiceUrl(AppConfig.devServerHost);
        }else{
            mAssembleRequestUrl.setServiceUrl(AppConfig.apiServerBase);
        }
        // For example, URL_QUOTATION_MSG gives "8020/Api/News/", and UrlBody then appends "index".
        mAssembleRequestUrl.setUrl(port+reqUrlBody.getUrl());
        mAssembleRequestUrl.setServiceName(reqUrlBody.getServerName());
        return mAssembleRequestUrl;
    }

    @Override
    public boolean getZip() {

        return isZip;
    }
}
