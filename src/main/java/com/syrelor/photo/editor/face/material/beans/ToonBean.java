/*
 * Serializable data holder for one toon item: ids, texts, icon size, several int markers, a
 * version range and AI request settings including a URL array. Each getter returns its field as
 * stored and each setter overwrites it, with no checks or conversion. toString is the only method
 * that reads many fields at once, building one line of text for logs or debugging.
 */
package com.syrelor.photo.editor.face.material.beans;

import java.io.Serializable;
import java.util.Arrays;

public class ToonBean implements Serializable {
    /**
     * The AI settings are plain ints and a String type; no method validates them, so zero or
     * negative values pass through as given.
     */
    private int ai_face_num;
    private int ai_output_scale;
    private int ai_request_area;
    private String ai_type;
    /**
     * Both getAi_url and setAi_url hand over this array reference itself, so a change made through
     * either one shows up in this bean.
     */
    private String[] ai_url;
    private String desc;
    private String group_name;
    private String icon;
    private int icon_h;
    private int icon_w;
    private int id;
    /**
     * The is_ fields are ints, not booleans; any int is kept as given.
     */
    private int is_hot;
    private int is_lock;
    private int is_new;
    private int is_rec;
    /**
     * Nothing checks that min_version is at most max_version.
     */
    private int max_version;
    private int min_version;
    private String name;
    private String uniqid;

    public int getAi_face_num() {
        return this.ai_face_num;
    }

    public int getAi_output_scale() {
        return this.ai_output_scale;
    }

    public int getAi_request_area() {
        return this.ai_request_area;
    }

    public String getAi_type() {
        return this.ai_type;
    }

    public String[] getAi_url() {
        return this.ai_url;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getIcon_h() {
        return this.icon_h;
    }

    public int getIcon_w() {
        return this.icon_w;
    }

    public int getId() {
        return this.id;
    }

    public int getIs_hot() {
        return this.is_hot;
    }

    public int getIs_lock() {
        return this.is_lock;
    }

    public int getIs_new() {
        return this.is_new;
    }

    public int getIs_rec() {
        return this.is_rec;
    }

    public int getMax_version() {
        return this.max_version;
    }

    public int getMin_version() {
        return this.min_version;
    }

    public String getName() {
        return this.name;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public void setAi_face_num(int ai_face_num) {
        this.ai_face_num = ai_face_num;
    }

    public void setAi_output_scale(int ai_output_scale) {
        this.ai_output_scale = ai_output_scale;
    }

    public void setAi_request_area(int ai_request_area) {
        this.ai_request_area = ai_request_area;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public void setAi_url(String[] ai_url) {
        this.ai_url = ai_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_h(int icon_h) {
        this.icon_h = icon_h;
    }

    public void setIcon_w(int icon_w) {
        this.icon_w = icon_w;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    public void setMax_version(int max_version) {
        this.max_version = max_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null', and ai_url goes
        // through Arrays.toString, which prints a null array as null. group_name is not included
        // in the text.
        return "ToonBean{id=" + this.id + ", uniqid='" + this.uniqid + '\'' + ", name='" + this.name + '\'' + ", is_lock=" + this.is_lock + ", is_hot=" + this.is_hot + ", is_new=" + this.is_new + ", is_rec=" + this.is_rec + ", min_version=" + this.min_version + ", max_version=" + this.max_version + ", icon='" + this.icon + '\'' + ", icon_w=" + this.icon_w + ", icon_h=" + this.icon_h + ", ai_type='" + this.ai_type + '\'' + ", desc='" + this.desc + '\'' + ", ai_url=" + Arrays.toString(this.ai_url) + ", ai_request_area=" + this.ai_request_area + ", ai_output_scale=" + this.ai_output_scale + ", ai_face_num=" + this.ai_face_num + '}';
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }
}
