/*
 * Orders tag items by z with the largest z first, so a sorted list runs from the farthest tag,
 * which rotate() scales smallest, to the nearest.
 */
package com.torsavio.tagcloud;

import java.util.Comparator;

class DepthComparator implements Comparator {

    final TagCloudController controller;

    DepthComparator(TagCloudController controller) {
        this.controller = controller;
    }

    @Override
    public int compare(Object o1, Object o2) {
        TagItem a = (TagItem) o1;
        TagItem b = (TagItem) o2;

        return compareDepth(a, b);
    }

    /**
     * 根据深度比较大小
     */
    public int compareDepth(TagItem a, TagItem b) {
        if (a.getZ() < b.getZ()) {
            return 1;
        } else if (a.getZ() > b.getZ()) {
            return -1;
        } else {
            return 0;
        }
    }
}
