/*
 * Plain holder for three text values, a name, a description and an extra string, each with its own
 * getter and setter.
 */
package com.mivenor.hill.common.vo;

public class TextInfo {
    private String name;
    private String description;
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
