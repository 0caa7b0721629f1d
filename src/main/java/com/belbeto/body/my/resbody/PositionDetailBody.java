/*
 * Flat record of one position entry in which every field is a public String, so any numeric value
 * arrives as text and must be parsed before the caller can do arithmetic with it.
 */
package com.belbeto.body.my.resbody;

public class PositionDetailBody{
//    type	string	类型
//    number	string	数量

    public String id;
    public String time;
    public String type;
    public String direction;
    public String number;
    public String freeze_uccupy;
    public String profit;
    public String uid;
    public String positions_price;
    public String commission;
    public String positions_number;
    public String pip;
    public String good_name;
    public String uccupy;
    public String loss;
    public String total_loss;


}
