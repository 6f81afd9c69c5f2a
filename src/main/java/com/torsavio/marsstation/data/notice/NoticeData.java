/*
 * Holds a notice's url and title as two plain strings.
 */
package com.torsavio.marsstation.data.notice;

public class NoticeData {
    public String url;
    public String title;
}
