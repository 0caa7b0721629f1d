package com.belbeto.body.my.resbody;

/**
 * All figures, including margins and capital, are strings, so they must be parsed before summing
 * or comparing.
 */
public class PositionCountMsgResBody {
//    total_capital	string	总资产
//    uccupy_margin	string	占用保证金
//    usable_margin	string	可用保证金
//    total_loss	string	总的盈亏
//    danger	string	危险值
//    scale	string	风险度
//    freeze_margin	string	冻结的保证金
//    initial_capital	string	初始资金

    public String total_capital;
    public String uccupy_margin;
    public String usable_margin;
    public String total_loss;
    public String danger;
    public String scale;
    public String freeze_margin;
    public String initial_capital;
}
