/*
 * Plain record holding a Long id, a Long pid and a name.
 */
package com.torsavio.marsstation.data;

public class RegionData {
    public Long id;
    public Long pid;
    public String name;
}
