package com.belbeto.body.http.reqbody;

import com.belbeto.base.AppConfig;

public class MyPortConver extends PortConverObject {

    private ReqUrlBody reqUrlBody;
    /**
     * Joined with the path without a separator, e.g. "8080/Mobile/Auth/".
     */
    private String port="8080";
    public MyPortConver(ReqUrlBody reqUrlBody){
        this.reqUrlBody=reqUrlBody;
    }
    @Override
    public AssembleRequestUrl getReqUrlBody() {
        AssembleRequestUrl mAssembleRequestUrl=new AssembleRequestUrl();
        // The dev host takes priority. Otherwise this route uses authServerHost.
        if(com.telnorix.market.AppConfig.isDevServer){
            mAssembleRequestUrl.setServiceUrl(AppConfig.devServerHost);
        }else{
            mAssembleRequestUrl.setServiceUrl(AppConfig.authServerHost);
        }
        mAssembleRequestUrl.setUrl(port+reqUrlBody.getUrl());
        mAssembleRequestUrl.setServiceName(reqUrlBody.getServerName());
        return mAssembleRequestUrl;
    }

    /**
     * Compression is always off for this route.
     */
    @Override
    public boolean getZip() {
        return false;
    }
}
