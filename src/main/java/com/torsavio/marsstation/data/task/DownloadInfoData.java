/*
 * App download details: version string, download URL string and a list of tips.
 */
package com.torsavio.marsstation.data.task;

import java.util.ArrayList;

/**
 * App下载实体类
 */
public class DownloadInfoData {
    public String version;
    public String dl_url;
    public ArrayList<String> tips;
}
