/*
 * Serializable holder of three int counts about invited users and station users.
 */
package com.torsavio.marsstation.data.station;

import java.io.Serializable;

public class MarsStationDataInfo implements Serializable{
    public int invite_user_nums;
    public int total_station_users;
    public int need_invite_user_nums;
}
