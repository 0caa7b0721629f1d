package com.belbeto.body.live.req;

/**
 * @Description 互动大厅发送信息
 */
public class HallSendMsgReqBody {

    /**
     * All fields start null and must be filled by the sender.
     */
    public String uid;//用户ID
    public String mid;//消息ID
    public String message;//消息内容
}
