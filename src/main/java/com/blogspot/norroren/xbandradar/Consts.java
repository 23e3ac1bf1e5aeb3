/*
 * Holds the app's fixed strings: its name, the contact mail address, two store links and the web
 * page for the radar area map.
 */
package com.blogspot.norroren.xbandradar;

public class Consts {
    public static final String MAIL_ADDRESS = "developer@mail.example";
    public static final String MARKET_URL_XBANDMP = "market://details?id=com.blogspot.norroren.xbandradar";
    public static final String MARKET_URL = "http://market.android.com/search?q=pname:com.blogspot.norroren.xbandradar";
    public static final String APPLICATION_NAME = "XbandRadar";
    public static final String MLIT_XBAND_URL = "http://www.river.go.jp/kawabou/ipXAreaMap.do";
}
