/*
 * Describes a station type with two image strings and a nested Coin; every Coin field, amount
 * included, is a String and needs parsing before use as a number.
 */
package com.torsavio.marsstation.data.station;

public class StationTypeData {
    public String station_id;
    public String name;
    public String pic;
    public String big_pic;
    public Coin coin;

    public static class Coin {
        public String coinid;
        public String name;
        public String pic;
        public String amount;
    }
}
