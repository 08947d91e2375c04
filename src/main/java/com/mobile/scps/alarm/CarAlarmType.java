/*
 * Plain mutable record of an alarm type: integer id and level plus caption and description text,
 * each exposed through a getter and setter. It does not implement Serializable.
 */
package com.mobile.scps.alarm;


public class CarAlarmType {
    private int id;
    private int level;
    private String caption;
    private String description;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
