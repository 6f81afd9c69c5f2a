/*
 * Holds one tag's state: its adapter index, its current 3D point, the screen offset and scale
 * computed by rotate, and its view.
 */
package com.torsavio.tagcloud;

import android.view.View;

class TagItem {

    /**
     * Adapter index; it stays fixed while the item's list position changes with each depth sort.
     */
    private int index;
    /**
     * Overwritten by each rotate call, so the point carries the accumulated rotation.
     */
    private float posX;
    private float posY;
    private float posZ;
    /**
     * Offsets from the view's center, not absolute coordinates; zero until the first rotation.
     */
    private float screenX;
    private float screenY;
    private float scale;
    private View view;

    TagItem(int index, float x, float y, float z, View view) {
        this.index = index;
        this.posX = x;
        this.posY = y;
        this.posZ = z;

        this.screenX = 0;
        this.screenY = 0;
        this.scale = 1.0f;

        this.view = view;
    }

    int getIndex() {
        return index;
    }

    float getX() {
        return posX;
    }

    void setX(float posX) {
        this.posX = posX;
    }

    float getY() {
        return posY;
    }

    void setY(float posY) {
        this.posY = posY;
    }

    float getZ() {
        return posZ;
    }

    void setZ(float posZ) {
        this.posZ = posZ;
    }

    float getScreenX() {
        return screenX;
    }

    void setScreenX(float screenX) {
        this.screenX = screenX;
    }

    float getScreenY() {
        return screenY;
    }

    void setScreenY(float screenY) {
        this.screenY = screenY;
    }

    float getScale() {
        return scale;
    }

    void setScale(float scale) {
        this.scale = scale;
    }

    View getView() {
        return view;
    }
}
