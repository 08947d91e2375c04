package com.mobile.widget.face;

/** Place, time and alarm type (level 0..5) of a face alarm log (Gson target). */
public class FaceTemp {
    private String roadCaption;
    private String date;
    private String level;

    public String getRoadCaption() {
        return roadCaption;
    }

    public String getDate() {
        return date;
    }

    /**
     * The level stays a string as it arrives in the log and is not parsed into a number here.
     */
    public String getLevel() {
        return level;
    }
}
