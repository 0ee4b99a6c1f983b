/*
 * Every figure is a string taken as sent, so its formatting stays as the server wrote it.
 */
package com.bn.bniu.entity;

/**
 * A coin's market figures, whether the user follows it, and the share card's figures.
 */
public class CoinDetailEntity {
    private String price;
    private String chg;
    private String high;
    private String low;
    private String amount;
    private String volume;
    /**
     * A string rather than a boolean, so compare it with the exact text the server sends.
     */
    private String is_attention;
    private String integral_number;
    private String download_url;

    public String getPrice() {
        return price;
    }

    public String getChg() {
        return chg;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getAmount() {
        return amount;
    }

    public String getVolume() {
        return volume;
    }

    public String getIs_attention() {
        return is_attention;
    }

    /**
     * The one setter. It lets the follow state change on this object after parsing, without a new
     * request.
     */
    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getIntegral_number() {
        return integral_number;
    }

    public String getDownload_url() {
        return download_url;
    }
}
