/*
 * Serializable holder for one face recognition hit: who the person is (name, age, card id,
 * birthday, area, native place, picture path) and which library and score produced the match.
 * Every value is a String set through its own setter, with no parsing or checks.
 */
package com.mobile.widget.face;

import java.io.Serializable;

/** A face found in a target library: the person and the similarity score. */
public class RecognitionResult implements Serializable {
    /**
     * Fields start null and stay null until their setter runs; getters return the stored reference
     * as it is.
     */
    private String id;
    private String path;
    private String name;
    private String age;
    private String cardId;
    private String birthDay;
    private String areaCaption;
    private String nativePlace;
    /**
     * The similarity score is kept as the exact text it was given, so compare or sort it only
     * after parsing: as strings, "9" sorts after "10".
     */
    private String sSimilar;
    private String libCaption;
    /**
     * Library id and caption are set separately, and nothing here keeps them consistent.
     */
    private String libId;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getAreaCaption() {
        return areaCaption;
    }

    public void setAreaCaption(String areaCaption) {
        this.areaCaption = areaCaption;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getsSimilar() {
        return sSimilar;
    }

    public void setsSimilar(String sSimilar) {
        this.sSimilar = sSimilar;
    }

    public String getLibCaption() {
        return libCaption;
    }

    public void setLibCaption(String libCaption) {
        this.libCaption = libCaption;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }
}
