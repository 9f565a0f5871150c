/*
 * Serializable data holder for a named group of ToonBean items with an icon and a sort_num; every
 * method only reads or writes one field.
 */
package com.syrelor.photo.editor.face.material.beans;

import java.io.Serializable;
import java.util.List;

public class GroupToonBean implements Serializable {
    private int id;
    private String icon;
    private String name;
    private int sort_num;
    /**
     * A raw List, so any element type can be stored; getMaterial hands it out as List<ToonBean>
     * unchecked, and a wrong element only fails when it is read as a ToonBean.
     */
    public List material;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<ToonBean> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sort_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterial(List<ToonBean> material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort_num(int sort_num) {
        this.sort_num = sort_num;
    }
}
