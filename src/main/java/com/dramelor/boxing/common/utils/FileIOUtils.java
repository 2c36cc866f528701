/*
 * Loads assets/city.txt into CityBean objects once, sorts them by pinyin and caches them in a
 * static list. readCityTxt hands out copies, and the two lookups scan such a copy linearly by code
 * or by name. getFormatSize is separate: it divides a byte count by 1024 until the value falls
 * below 1024 or reaches TB.
 */
package com.dramelor.boxing.common.utils;

import android.text.TextUtils;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.network.model.response.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The city list shipped in assets/city.txt, and file sizes as text.
 * <p>
 * city.txt holds one city a line, "code,name,pinyin" in UTF-8 (for example
 * "110100,北京,beijing"); the code is the city code the server stores for users and clubs.
 */
public class FileIOUtils {

    private static final String CITY_FILE = "city.txt";

    private static List<CityBean> cities;

    /**
     * The cities sorted by pinyin, each with the upper-case first letter it is grouped under. The
     * file is read once; every call gets a new list.
     */
    public static synchronized List<CityBean> readCityTxt() {
        if (cities == null) {
            cities = loadCities();
        }
        // A copy, so a caller that sorts or edits the list leaves the cache untouched.
        return new ArrayList<>(cities);
    }

    private static List<CityBean> loadCities() {
        List<CityBean> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    MyApplication.getAppContext().getAssets().open(CITY_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines with fewer than three comma fields, blank ones included, are skipped;
                // fields past the third are ignored.
                String[] fields = line.trim().split(",");
                if (fields.length < 3) {
                    continue;
                }
                CityBean bean = new CityBean();
                bean.setId(Integer.parseInt(fields[0].trim()));
                bean.setName(fields[1].trim());
                bean.setPinyin(fields[2].trim().toLowerCase(Locale.US));
                // The first letter comes from the lower-cased pinyin, so beijing is grouped under
                // B.
                bean.setFirstLetter(bean.getPinyin().substring(0, 1).toUpperCase(Locale.US));
                list.add(bean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(list, new Comparator<CityBean>() {
            @Override
            public int compare(CityBean o1, CityBean o2) {
                return o1.getPinyin().compareTo(o2.getPinyin());
            }
        });
        return list;
    }

    /**
     * The name of the city with this code; "" when the code is unknown or empty.
     */
    public static String getCityNameByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        for (CityBean bean : readCityTxt()) {
            // Compared as text after trimming, so " 110100 " matches, while a code with a leading
            // zero never equals the text of a parsed int.
            if (String.valueOf(bean.getId()).equals(code.trim())) {
                return bean.getName();
            }
        }
        return "";
    }

    /**
     * The code of the city with this name; 0 when there is none.
     */
    public static int getCityCodeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        for (CityBean bean : readCityTxt()) {
            if (bean.getName().equals(name.trim())) {
                return bean.getId();
            }
        }
        return 0;
    }

    /**
     * A size in bytes as "512B", "12.3KB", "4.56MB" or "1.2GB".
     */
    public static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        BigDecimal value = new BigDecimal(size);
        // Starts at -1 because the first division already reaches KB. The loop stops at TB, so
        // larger sizes show as thousands of TB.
        int unit = -1;
        while (value.compareTo(new BigDecimal(1024)) >= 0 && unit < units.length - 1) {
            // Each step rounds to two places. So 1048575 bytes becomes 1024.00 KB and then 1.00
            // MB, shown as 1MB, and 1536 bytes gives 1.50, shown as 1.5KB.
            value = value.divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP);
            unit++;
        }
        // toPlainString is needed because stripTrailingZeros turns 1000.00 into 1E+3.
        return value.stripTrailingZeros().toPlainString() + units[unit];
    }
}
