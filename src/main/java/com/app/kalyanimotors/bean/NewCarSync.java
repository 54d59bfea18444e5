/*
 * Serializable bundle of a table name and two lists of rows, each row a LinkedHashMap from string
 * keys to string values.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NewCarSync implements Serializable {
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating a row yields its entries in the
     * order they were put.
     */
    ArrayList<LinkedHashMap<String, String>> list_new;
    ArrayList<LinkedHashMap<String, String>> list_update;
    String table_name;

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    /**
     * Returns the stored list itself rather than a copy; it is null until setList_new runs.
     */
    public ArrayList<LinkedHashMap<String, String>> getList_new() {
        return list_new;
    }

    public void setList_new(ArrayList<LinkedHashMap<String, String>> list_new) {
        this.list_new = list_new;
    }

    public ArrayList<LinkedHashMap<String, String>> getList_update() {
        return list_update;
    }

    public void setList_update(ArrayList<LinkedHashMap<String, String>> list_update) {
        this.list_update = list_update;
    }
}
