/*
 * A serializable pair of a calling-code string and a display name. Note that the two-argument
 * constructor takes the name first and the code second.
 */
package com.solravia.android.extra.mobile;

import java.io.Serializable;

/**
 * 国家和地区的电话区号
 */
public class CountryCode implements Serializable {
    private static final long serialVersionUID = 1L;
    public String countryCode; // 区号，如"+86"
    public String countryName; // 名称，如"中国"

    public CountryCode() { }

    public CountryCode(String countryName, String countryCode) {
        this.countryName = countryName;
        this.countryCode = countryCode;
    }
}
