/*
 * Serializable holder for three string fields: region_num, num and rank.
 */
package com.torsavio.marsstation.data;

import java.io.Serializable;

public class Region implements Serializable{
	public String region_num;
	public String num;
	public String rank;
}
