/*
 * Holds one settings row as an integer id, a display name and a description, each set through its
 * setter and read back unchanged.
 */
package com.syrania.battery.entity;

public final class SettingItem {
    private int id;
    private String name;
    private String description;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }
}
