/*
 * Loads a three-level area tree from an asset file into one JsonArray on first use and answers
 * name lists by walking it. Provinces sit at the top, cities under "cities" and districts under
 * "counties", each named by "areaName". Lookups match names exactly, so callers must pass names
 * without the ">>" suffix. A read or parse failure leaves an empty tree, and every list then comes
 * back empty.
 */
package com.mivenor.hill.setting.setUserInfo.area;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivenor.calendar.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 区域数据（省、市、区），来自assets/city.json。
 * An entry that has a lower level ends with ">>".
 */
public class AreaData {
    private static AreaData instance;

    private JsonArray provinces;

    public static AreaData getInstance() {
        if (instance == null) {
            instance = new AreaData();
        }
        return instance;
    }

    private AreaData() {
        try {
            InputStream is = MyApplication.getAppContext().getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            // The whole file is read into memory and decoded as UTF-8 before parsing; the top
            // level must be a JSON array, otherwise the catch below applies.
            provinces = new JsonParser().parse(out.toString("UTF-8")).getAsJsonArray();
        } catch (Exception e) {
            provinces = new JsonArray();
        }
    }

    public List getProvinces() {
        return names(provinces, "cities");
    }

    public List getCities(String province) {
        // An unknown province gives an empty array from children, so the result is an empty list.
        return names(children(provinces, province, "cities"), "counties");
    }

    public List getDistricts(String province, String city) {
        // A null child key means district names never get the ">>" mark.
        return names(children(children(provinces, province, "cities"), city, "counties"), null);
    }

    /**
     * Releases the loaded data; the next getInstance() reads the file again.
     */
    public void close() {
        // After close, callers must call getInstance again, because provinces on this object is
        // now null.
        provinces = null;
        instance = null;
    }

    private static JsonArray children(JsonArray areas, String name, String childKey) {
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            // The first entry with that name that also has the child key wins; an entry without
            // "areaName" fails on getAsString.
            if (area.get("areaName").getAsString().equals(name) && area.has(childKey)) {
                return area.getAsJsonArray(childKey);
            }
        }
        return new JsonArray();
    }

    private static List<String> names(JsonArray areas, String childKey) {
        List<String> names = new ArrayList<>(areas.size());
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            String name = area.get("areaName").getAsString();
            // Example: an entry X with two cities is listed as "X>>", while one whose array is
            // missing or empty is listed as plain "X".
            if (childKey != null && area.has(childKey) && area.getAsJsonArray(childKey).size() > 0) {
                name += ">>";
            }
            names.add(name);
        }
        return names;
    }
}
