package com.belbeto.body.my.reqbody;

public class SuggestionBackReqBody {
//    uid	是否必须:true	类型:string	说明:帐号id
    public String uid;
//    content	是否必须:true	类型:string	说明:反馈内容
    public String content;
    /**
     * email has no entry in the table; it stays null when not set.
     */
    public String email;

}
