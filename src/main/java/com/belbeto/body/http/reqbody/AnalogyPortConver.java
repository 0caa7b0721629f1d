package com.belbeto.body.http.reqbody;

import com.belbeto.base.AppConfig;

/**
 *  模拟委托协议端口转换
 */
public class AnalogyPortConver extends PortConverObject {

    private ReqUrlBody reqUrlBody;
    /**
     * Prefixed directly to the path, giving "8010/Mobile/Index/" for URL_POSITION_CREAT_MARKET.
     */
    private String port="8010";
    public AnalogyPortConver(ReqUrlBody reqUrlBody){
        this.reqUrlBody=reqUrlBody;
    }
    @Override
    public AssembleRequestUrl getReqUrlBody() {
        AssembleRequestUrl mAssembleRequestUrl=new AssembleRequestUrl();
        // The dev switch comes from com.telnorix.market.AppConfig and the hosts from base.AppConfig. It is read
        // on every call.
        if(com.telnorix.market.AppConfig.isDevServer){
            mAssembleRequestUrl.setServiceUrl(AppConfig.devServerHost);
        }else{
            mAssembleRequestUrl.setServiceUrl(AppConfig.apiServerHost);
        }
        mAssembleRequestUrl.setUrl(port+reqUrlBody.getUrl());
        mAssembleRequestUrl.setServiceName(reqUrlBody.getServerName());
        return mAssembleRequestUrl;
    }

    /**
     * This route never asks for compression.
     */
    @Override
    public boolean getZip() {
        return false;
    }
}
