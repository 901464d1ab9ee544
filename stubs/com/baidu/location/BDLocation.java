// Stand-in for the Baidu location SDK's BDLocation, which no registry serves: written from its callers here.
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    BDLocation(double latitude, double longitude, float radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }
}
