package com.belbeto.body.my.resbody;

/**
 * Holds one url string; it stays null if never set.
 */
public class MonternetResBody {
//    url	string	链接地址
    public String url;
}
