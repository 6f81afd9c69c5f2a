/*
 * Pairs a name with a content string. Both are set at construction but stay publicly mutable.
 */
package com.torsavio.marsstation.data;

/**
 * 设置页面 Item 数据
 */
public class SettingItemData {
    public String name;
    public String content;

    public SettingItemData(String name, String content) {
        this.name = name;
        this.content = content;
    }
}
