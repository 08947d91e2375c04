/*
 * Holds the attribute codes and scores for one face in a comparison. It is Serializable, so a List
 * of these can travel through an Android Bundle, which FaceComparisonResultController reads with
 * getSerializable. Values go in and out only through plain getters and setters.
 * FaceComparisonResultView reads gender, age, race, beard, mouthOpen, eyeOpen, eyeglass and mask;
 * it never reads sunglass, attractive or smile.
 */
package com.mobile.widget.face.facecomparison;

import java.io.Serializable;

public class ComparisonResult implements Serializable {

    /**
     * 戴墨镜
     */
    private int sunglass;

    /**
     * 吸引力分数
     */
    private double attractive;

    /**
     * 年龄
     */
    private double age;

    /**
     * 戴眼镜
     */
    private int eyeglass;

    /**
     * 戴胡子
     */
    private int beard;

    /**
     * 是否睁眼
     */
    private int eyeOpen;

    /**
     * 戴口罩
     */
    private int mask;

    /**
     * 性别
     */
    private int gender;

    /**
     * 是否张开嘴巴
     */
    private int mouthOpen;

    /**
     * 是否微笑
     */
    private int smile;

    /**
     * 种族
     */
    private int race;

    public int getSunglass() {
        return sunglass;
    }

    public void setSunglass(int sunglass) {
        this.sunglass = sunglass;
    }

    public double getAttractive() {
        return attractive;
    }

    public void setAttractive(double attractive) {
        this.attractive = attractive;
    }

    /**
     * Age is fractional, and the view rounds it up for display, so 27.2 shows as 28.
     */
    public double getAge() {
        return age;
    }

    public void setAge(double age) {
        this.age = age;
    }

    public int getEyeglass() {
        return eyeglass;
    }

    public void setEyeglass(int eyeglass) {
        this.eyeglass = eyeglass;
    }

    public int getBeard() {
        return beard;
    }

    public void setBeard(int beard) {
        this.beard = beard;
    }

    public int getEyeOpen() {
        return eyeOpen;
    }

    public void setEyeOpen(int eyeOpen) {
        this.eyeOpen = eyeOpen;
    }

    public int getMask() {
        return mask;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    /**
     * The view treats 1 as female and any other value, including unexpected codes, as male.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMouthOpen() {
        return mouthOpen;
    }

    public void setMouthOpen(int mouthOpen) {
        this.mouthOpen = mouthOpen;
    }

    public int getSmile() {
        return smile;
    }

    public void setSmile(int smile) {
        this.smile = smile;
    }

    /**
     * In the view, 0 and 1 pick two race labels, and every other value falls through to the third.
     */
    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }
}
