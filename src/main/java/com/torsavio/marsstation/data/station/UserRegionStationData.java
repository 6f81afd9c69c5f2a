/*
 * Pairs a Region with a Station, both types from the data package.
 */
package com.torsavio.marsstation.data.station;

import com.torsavio.marsstation.data.Region;
import com.torsavio.marsstation.data.Station;

public class UserRegionStationData {

    public Region region;
    public Station station;
}
