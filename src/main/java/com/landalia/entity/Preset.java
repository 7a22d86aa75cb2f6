/*
 * Mutable preset entry with an int position, an int value and a name, built either empty or all at
 * once.
 */
package com.landalia.entity;

public class Preset {
    /**
     * Leaves position and value at 0 and name null until they are set.
     */
    public Preset() {
    }

    /**
     * position : 1
     * value : 12688
     * name : Preset No.2
     */

    private int position;
    private int value;
    private String name;

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // For example, new Preset(2, 5, "Door") prints Preset{position=2, value=5, name='Door'},
        // and a null name prints as 'null'.
        return "Preset{" +
                "position=" + position +
                ", value=" + value +
                ", name='" + name + '\'' +
                '}';
    }

    public Preset(int position, int value, String name) {
        this.position = position;
        this.value = value;
        this.name = name;
    }
}
