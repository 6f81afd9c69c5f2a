/*
 * Places one adapter view per tag on a sphere, then on each rotate call turns every stored point
 * by small angles, projects it to a 2D offset with a depth-based scale and re-sorts the list
 * far-to-near. The view calls setAdapter first, then applyCachedRotation or spin, then
 * updateViews. Rotations accumulate in the stored positions, so the angles act as per-step
 * increments rather than an absolute orientation.
 */
package com.torsavio.tagcloud;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TagCloudController implements View.OnClickListener {

    /**
     * Sphere radius in pixels; the zero default puts every tag at the origin.
     */
    private int radius = 0;
    /**
     * Both distances are multiples of the radius used by rotate() for perspective; with the
     * defaults 1.0 and 1.5 the scale cap is 1.5.
     */
    private float sightDistance = 1.0f;
    private float shadowDistance = 1.5f;

    /**
     * Last angles in degrees, read by the view on release to derive the next auto-rotation; the
     * sines and cosines below are cached only by setAngles.
     */
    private float angleX;
    private float angleY;
    private float sinX;
    private float cosX;
    private float sinY;
    private float cosY;

    TagAdapter adapter;
    List<TagItem> tags = new ArrayList<>();
    long downTime = 0;
    long upTime = 0;


    TagCloudController() {
    }

    void setRadius(int radius) {
        this.radius = radius;
    }

    void setSightDistance(float sightDistance) {
        this.sightDistance = sightDistance;
    }

    void setShadowDistance(float shadowDistance) {
        this.shadowDistance = shadowDistance;
    }

    int getRadius() {
        return radius;
    }

    float getSightDistance() {
        return sightDistance;
    }

    float getShadowDistance() {
        return shadowDistance;
    }

    float getAngleX() {
        return angleX;
    }

    float getAngleY() {
        return angleY;
    }

    void setAdapter(TagAdapter adapter, Context context) {
        this.adapter = adapter;
        tags.clear();
        layoutSphere(context);
    }

    TagItem getTag(int index) {
        return tags.get(index);
    }

    int getCount() {
        return tags.size();
    }

    private void layoutSphere(Context context) {

        if (adapter != null) {
            int layoutCount = adapter.getCount();
            double longitude; // 经度
            double latitude; // 纬度
            for (int i = 0; i < layoutCount; i++) {
                // cos(latitude) = (2i+1)/n - 1 steps evenly through (-1, 1), giving equal-area
                // bands; with n = 4 it takes -0.75, -0.25, 0.25 and 0.75.
                latitude = Math.acos((2.0f * (i + 1) - 1.0f) / layoutCount - 1);
                // Longitude grows with latitude, winding the points into a spiral instead of
                // stacking them on one meridian.
                longitude = Math.sqrt(layoutCount * Math.PI) * latitude;

                float x = (float) (radius * Math.sin(latitude) * Math.cos(longitude));
                float y = (float) (radius * Math.sin(latitude) * Math.sin(longitude));
                float z = (float) (radius * Math.cos(latitude));

                TagItem item = new TagItem(i, x, y, z, adapter.createView(context, i));

                item.getView().setOnTouchListener(new TagTouchListener(this));

                tags.add(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (TagItem tag : tags) {
            if (tag.getView() == v) {
                adapter.onItemClick(v, tag.getIndex());
                break;
            }
        }
    }

    void updateViews() {
        if (adapter != null) {
            // Both ratios depend only on the distances, so every tag gets the same alpha and
            // radius values; the defaults give 1.5 / 3 = 0.5 and 1.5 / 1 = 1.5.
            float alphaFenZi = shadowDistance;
            float alphaFenMu = sightDistance + 2;
            float alphaDecay = alphaFenZi / alphaFenMu;
            float radiusFenZi = shadowDistance;
            float radiusFenMu = sightDistance;
            float radiusDecay = radiusFenZi / radiusFenMu;
            for (TagItem tag : tags) {
                adapter.updateView(tag.getView(), tag.getIndex(), tag.getScale(), alphaDecay, radiusDecay);
            }
        }
    }

    void setAngles(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;

        this.sinX = (float) Math.sin(Math.toRadians(angleX));
        this.cosX = (float) Math.cos(Math.toRadians(angleX));
        this.sinY = (float) Math.sin(Math.toRadians(angleY));
        this.cosY = (float) Math.cos(Math.toRadians(angleY));
    }

    void applyCachedRotation() {
        rotate(sinX, cosX, sinY, cosY);
    }

    /**
     * 球面旋转
     */
    void spin(float angleX, float angleY) {
        // Uses the new angles once without touching the cached trig, so the auto-rotation keeps
        // its previous speed until setAngles runs.
        this.angleX = angleX;
        this.angleY = angleY;

        float sinX = (float) Math.sin(Math.toRadians(angleX));
        float cosX = (float) Math.cos(Math.toRadians(angleX));
        float sinY = (float) Math.sin(Math.toRadians(angleY));
        float cosY = (float) Math.cos(Math.toRadians(angleY));

        rotate(sinX, cosX, sinY, cosY);
    }

    /**
     * 旋转
     */
    private void rotate(float sx, float cx, float sy, float cy) {

        final float MIN_ALPHA = 0.000001f;

        float dd = sightDistance * radius;
        float ss = shadowDistance * radius;
        float larger = shadowDistance / sightDistance;
        for (int i = 0, size = tags.size(); i < size; i++) {
            TagItem tag = tags.get(i);

            float x = tag.getX();
            float y = tag.getY();
            float z = tag.getZ();

            // Rotates about the x axis by angleX, mixing y and z, then about the y axis by angleY
            // using the already rotated z.
            float y1 = y * cx - z * sx;
            float z1 = y * sx + z * cx;
            float x1 = x * cy - z1 * sy;
            float z2 = z1 * cy + x * sy;

            tag.setX(x1);
            tag.setY(y1);
            tag.setZ(z2);

            // Perspective: with radius 100 and the default distances, z2 = 0 gives 150 / 200 =
            // 0.75, z2 = 100 gives 0.5 and z2 = -100 gives 1.5.
            float scaleFactor = ss / (radius + dd + z2);

            // Caps the scale just below the value a point at z = -radius reaches.
            float scale = Math.min(larger - MIN_ALPHA, scaleFactor);

            tag.setScreenX(x1 * scale);
            tag.setScreenY(y1 * scale);
            tag.setScale(scale);
        }

        // Re-sorting after every rotation keeps getTag order far-to-near for the view's drawing
        // order.
        sortByDepth();
    }

    private void sortByDepth() {
        Collections.sort(tags, new DepthComparator(this));
    }
}
