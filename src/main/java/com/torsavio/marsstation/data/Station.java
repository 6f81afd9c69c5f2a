/*
 * Serializable record of a station, with its id, create time, picture, name and amount all kept as
 * strings.
 */
package com.torsavio.marsstation.data;

import java.io.Serializable;

public class Station implements Serializable{
	public String station_id;
	public String create_time;
	public String pic;
	public String name;
	public String amount;
}
