package com.belbeto.body.my.resbody;

/**
 * All values, including totals and prices, are strings and must be parsed before arithmetic.
 */
public class ConfluenceBody {
//    direction	string	买卖方向
//    number	string	总的手数
//    positions_price	string	仓位价格
//    today_loss	string	当日盈亏
//    good_name	string	合约名称
//    uccupy	string	占用纪律
    public String direction;
    public String number;
    public String positions_price;
    public String today_loss;
    public String good_name;
    public String uccupy;
}
