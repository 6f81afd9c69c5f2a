package com.torsavio.marsstation.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.RegionData;
import com.torsavio.marsstation.db.RegionDbHelper;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and area in turn from region.db (table region(id, pid, name)); the final
 * pick returns result 200 with region_province, region_city and region_area. The shared
 * RegionDbHelper stays open: MyProfileActivity releases it after the result.
 */
@BindView(R.layout.activity_region_select)
public class RegionSelectActivity extends BaseActivity {

    @BindView(R.id.activity_region_select_title)
    View titleView;

    @BindView(R.id.region_list)
    ListView regionList;

    private List<RegionData> regions = new ArrayList<>();
    private final String[] picked = {"", "", ""};
    private int level = 0;

    @Override
    protected void initViews() {
        new TitleBarController(titleView, getResources().getString(R.string.region_select_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
        regionList.setOnItemClickListener((parent, view, position, id) -> onRegionPicked(regions.get(position)));
        showRegions(null);
    }

    private void onRegionPicked(RegionData region) {
        picked[level] = region.name;
        // The area level, or a region without children, ends the choice.
        if (level == 2 || !showRegions(region.id)) {
            Intent data = new Intent();
            data.putExtra("region_province", picked[0]);
            data.putExtra("region_city", picked[1]);
            data.putExtra("region_area", picked[2]);
            setResult(200, data);
            finish();
            return;
        }
        level++;
    }

    /**
     * Lists the children of pid (the provinces for null, stored as pid 0 or null); returns false
     * and keeps the current list when there are none.
     */
    private boolean showRegions(Long pid) {
        Cursor cursor = pid == null
                ? RegionDbHelper.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT id, pid, name FROM region WHERE pid IS NULL OR pid = 0 ORDER BY id", null)
                : RegionDbHelper.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT id, pid, name FROM region WHERE pid = ? ORDER BY id", new String[]{String.valueOf(pid)});
        List<RegionData> children = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                RegionData region = new RegionData();
                region.id = cursor.getLong(0);
                region.pid = cursor.isNull(1) ? null : cursor.getLong(1);
                region.name = cursor.getString(2);
                children.add(region);
                names.add(region.name);
            }
        } finally {
            cursor.close();
        }
        if (children.isEmpty() && pid != null) {
            return false;
        }
        regions = children;
        regionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        return true;
    }

    @Override
    protected String getPageName() {
        return "RegionSelectActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void releaseResources() {

    }
}
