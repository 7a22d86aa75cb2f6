/*
 * Holds one activity record as plain mutable state: each private field has a matching setter that
 * stores the argument unchanged and a getter that returns it, and toString prints every field in
 * declaration order. No method checks or converts values, so callers decide what is valid.
 */
package com.landalia.entity;

public class Activities {
    /**
     * Primitive int, so an unset id reads as 0 rather than null, unlike the boxed Integer fields
     * below, which start as null.
     */
    private int id;
    private String activity_id;
    private String activity_name;
    private Integer activity_level;
    private Integer click_times;
    private Integer display_location;
    private String image_url;
    private String web_url;

    public void setId(int id) {
        this.id = id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setActivity_level(Integer activity_level) {
        this.activity_level = activity_level;
    }

    public void setClick_times(Integer click_times) {
        this.click_times = click_times;
    }

    public void setDisplay_location(Integer display_location) {
        this.display_location = display_location;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public int getId() {
        return id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public Integer getActivity_level() {
        return activity_level;
    }

    public Integer getClick_times() {
        return click_times;
    }

    public Integer getDisplay_location() {
        return display_location;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    /**
     * String fields are wrapped in single quotes and numeric ones are not; a null field prints as
     * the text null, so an unset activity_level gives activity_level=null.
     */
    @Override
    public String toString() {
        return "Activities{" +
                "id=" + id +
                ", activity_id='" + activity_id + '\'' +
                ", activity_name='" + activity_name + '\'' +
                ", activity_level=" + activity_level +
                ", click_times=" + click_times +
                ", display_location=" + display_location +
                ", image_url='" + image_url + '\'' +
                ", web_url='" + web_url + '\'' +
                '}';
    }
}
