/*
 * Stand-in for AndroidPicker's Area (cn.qqtheme.framework.entity, not served): a named region as
 * read from city.json by Gson.
 */
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    /** The text a wheel shows: the area name. */
    public String getName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
