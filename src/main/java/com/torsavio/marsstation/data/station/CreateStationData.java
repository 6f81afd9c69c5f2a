/*
 * Record of a created station: region id, count and creation time string.
 */
package com.torsavio.marsstation.data.station;

public class CreateStationData {
    public int region_id;
    public int num;
    public String create_time;
}
