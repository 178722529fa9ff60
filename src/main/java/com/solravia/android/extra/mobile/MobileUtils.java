/*
 * Holds a fixed country table and turns it into letter groups. getCountryGroupList scans the rows
 * in order and starts a new group whenever a row's letter differs from the previous row's. It
 * therefore depends on rows that share a letter being adjacent.
 */
package com.solravia.android.extra.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号相关工具类
 */
public final class MobileUtils {
    /**
     * 内置的常用国家和地区：每行是分组字母(拼音首字母)、名称、区号，按字母排好序
     */
    private static final String[][] COUNTRY_DATA = {
            {"A", "阿根廷", "+54"}, {"A", "澳大利亚", "+61"}, {"A", "澳门", "+853"},
            {"B", "巴西", "+55"},
            {"D", "德国", "+49"},
            {"E", "俄罗斯", "+7"},
            {"F", "法国", "+33"}, {"F", "菲律宾", "+63"},
            {"H", "韩国", "+82"},
            {"J", "加拿大", "+1"}, {"J", "柬埔寨", "+855"},
            {"M", "马来西亚", "+60"}, {"M", "美国", "+1"},
            {"R", "日本", "+81"},
            {"T", "台湾", "+886"}, {"T", "泰国", "+66"},
            {"X", "香港", "+852"}, {"X", "新加坡", "+65"}, {"X", "新西兰", "+64"},
            {"Y", "意大利", "+39"}, {"Y", "印度", "+91"}, {"Y", "印度尼西亚", "+62"}, {"Y", "英国", "+44"}, {"Y", "越南", "+84"},
            {"Z", "中国", "+86"},
    };

    /**
     * 按首字母分组的国家和地区列表，每次调用返回新的列表
     */
    public static List<CountryGroup> getCountryGroupList() {
        // Example: rows A, A, A, B give group A with three entries followed by group B with one. A
        // table ordered A, B, A would produce two separate A groups.
        List<CountryGroup> countryGroupList = new ArrayList<>();
        CountryGroup countryGroup = null;
        for (String[] country : COUNTRY_DATA) {
            // On the first row countryGroup is null, so a group is always opened. Each later row
            // reuses it only when the letter matches exactly.
            if (countryGroup == null || !countryGroup.groupName.equals(country[0])) {
                countryGroup = new CountryGroup(country[0]);
                countryGroupList.add(countryGroup);
            }
            countryGroup.countryCodeList.add(new CountryCode(country[1], country[2]));
        }
        return countryGroupList;
    }
}
