/*
 * Holds a single public udid string that starts out empty.
 */
package com.torsavio.marsstation.data;

public class AppStorage {
    public String udid = "";
}
