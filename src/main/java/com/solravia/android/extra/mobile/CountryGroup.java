/*
 * A serializable letter heading with the CountryCode entries filed under it. The list starts empty
 * and callers append to it.
 */
package com.solravia.android.extra.mobile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的国家和地区
 */
public class CountryGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    public String groupName; // 分组的字母，如"A"
    public List<CountryCode> countryCodeList = new ArrayList<>();

    public CountryGroup(String groupName) {
        this.groupName = groupName;
    }
}
