package co.taltevio.narodni.model;

import com.google.gson.annotations.SerializedName;

/**
 * A mood shared by a listener: its type is the circle's sector (1 to 5) and where it was shared.
 */
public class MoodModel {

    @SerializedName("type")
    private int mType;

    @SerializedName("latitude")
    private float mLatitude;

    @SerializedName("longitude")
    private float mLongitude;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public void setLatitude(float latitude) {
        mLatitude = latitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public void setLongitude(float longitude) {
        mLongitude = longitude;
    }
}
