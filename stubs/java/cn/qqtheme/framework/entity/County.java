/*
 * Stand-in for AndroidPicker's County (cn.qqtheme.framework.entity, not served): JSON key
 * "areaName".
 */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
