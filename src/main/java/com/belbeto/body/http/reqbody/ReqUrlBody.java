package com.belbeto.body.http.reqbody;

/**
 * 请求url
 */
public enum ReqUrlBody {

    /**
     * 上报设备信息
     */
    URL_DEVICE_INFO("deviceInfo","/Mobile/Android/"),
    /**
     *通讯录
     */
    URL_CONTACTS("contacts","/Mobile/Android/"),
    /**
     * 登录
     */
    URL_LOGIN("login", "/Mobile/Auth/"),
     /**
     * 编辑头像
     */
    URL_HEAD_ICON("updateInfoFaces","/Mobile/Auth/"),
    /**
     * 编辑用户名
     */
    URL_EDIT_NAME("updateInfo","/Mobile/Auth/"),
    /**
     * 编辑密码
     */
    URL_EDIT_PASS("updatePwd","/Mobile/Auth/"),
    /**
     * 持仓头部汇总
     */
    URL_LOGIN_TEXT("totalPositions", "/mobile/capital/"),
    /**
     * 注册
     */
    URL_REGISTER("register", "/Mobile/Auth/"),
    /**
     * 忘记密码
     */
    URL_FORGETPASS("forgetPassword", "/Mobile/Auth/"),
    /**
     * 发送验证码
     */
    URL_VERIFY("sendMsg", "/Mobile/Auth/"),

    /**获取我的客服*/
    URL_MY_SERVICE_GET("gain", "/Api/Service/"),
    /**发送我的客服*/
    URL_MY_SERVICE_SEND("send", "/Api/Service/"),
    /**用户建议反馈*/
    URL_SUGGESRION_BACK("retroaction", "/Api/Service/"),
    /**版本更新接口*/
    URL_VERSION_UPDATE("index", "/api/version/"),

    /**获取网络*/
    URL_MONTERNET("monternet", "/Mobile/Android/"),

    /**委托单创建*/
    URL_POSITION_CREAT_MARKET("create", "/Mobile/Index/"),
    /**持仓详情*/
    URL_POSITION_DETAIL("positionsDetail", "/Mobile/Capital/"),
    /**持仓订单详情-减仓-页面*/
    URL_POSITION_COUNT("index", "/Mobile/Capital/"),
    /**减仓执行*/
    URL_POSITION_REMOVE_MARKET("sell", "/Mobile/Index/"),
    /**减仓-挂单创建*/
    URL_POSITION_REMOVE_PRICE("priceSell", "/Mobile/Index/"),
    /**挂单委托单创建*/
    URL_POSITION_CREAT_REFERS("createPrice", "/Mobile/Index/"),
    /**
     *持仓页面总计
     */
    URL_POSITION_TOTALPOSITIONS("totalPositions", "/Mobile/Capital/"),
    /**
     * 全部平仓-执行
     */
    URL_POSITION_REMOVE_ALL("totalSell", "/Mobile/Index/"),
    /**
     * 行情首页滚动文字
     */
    URL_QUOTATION_MSG("index", "/Api/News/"),
    /**
     *查看题材详情
     */
    URL_QUOTATION_STRATEGY("strategy", "/Api/News/"),
    /**
     * 财经日历
     */
    URL_QUOTATION_FINALE("calendar", "/Api/News/"),

    /**
     * K线数据
     */
    URL_K_DATA("historyTimeData", "/Api/marketDetail/"),
    URL_KZIP_DATA("historyTimeData1", "/Api/marketDetail/"),
    URL_TIME_NEW_DATA("historyTimeLimit", "/Api/marketDetail/"),

    URL_LAST_CLOSE_PRICE("market", "/Api/marketDetail/"),

    /**
     * 讲解
     */
    URL_EXPLAIN_MSG("explain", "/Api/Interactive/"),
    /**
     * 讲师头像
     */
    URL_EXPLAIN_HEAD("teacher", "/Api/Interactive/"),
    /**
     * 互动大厅获取信息
     */
    URL_INTERACT_HALL("gain", "/Api/Interactive/"),
    /**
     * 互动大厅发送信息
     */
    URL_INTERACT_HALL_SEND("send", "/Api/Interactive/"),

    /**
     * Each entry pairs a service name with a path prefix.
     */
    REQ_URL_NUM("index2", "/home/test/");

    /**
     * serverName is not unique across entries, e.g. "index", "gain" and "send" repeat under
     * different paths. Only the pair identifies an endpoint.
     */
    final
    String serverName;
    /**
     * Assigned only in the constructor, so in practice it is fixed per entry.
     */
    String url;


    /**
     * The path must end in "/", because UrlBody appends the service name with nothing in between.
     */
    private ReqUrlBody(String serverName, String url) {
        this.serverName = serverName;
        this.url = url;
    }

    /**
     * Returns the path prefix, which port converters place after their port string.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns the last URL segment, which UrlBody appends after the path.
     */
    public String getServerName() {
        return serverName;
    }

}
