package com.lorrevo.cocmaps;

/**
 * A drawer entry: the hall's name, the name of its icon drawable and its number.
 */
public class TownHall {
    private String name;
    private String icon;
    private String hall;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }
}
