/*
 * Plain holder of photo metadata values, each kept as an unparsed String in a public field that
 * stays null until something assigns it.
 */
package com.belrebex.core.common.jsbridge.model;

public class ImageExif {

    public String aperture;

    public String dateTime;

    public String exposureTime;

    public String flash;

    public String focalLength;

    public String gpsDateStamp;

    public String gpsTimeStamp;

    public String imageLength;

    public String imageWidth;

    public String isoSpeedRatings;

    public String make;

    public String model;

    public String orientation;

    public String whiteBalance;

    public String altitude;
    public String latitude;
    public String longitude;

    /**
     * The three Ref fields are separate Strings, and nothing here keeps them consistent with
     * altitude, latitude and longitude above.
     */
    public String altitudeRef;
    public String latitudeRef;
    public String longitudeRef;

    public String subSecTime;

    public String subSecTimeDig;

    public String subSecTimeOrig;

    public String dateTimeDigitized;

    public String processingMethod;
}
