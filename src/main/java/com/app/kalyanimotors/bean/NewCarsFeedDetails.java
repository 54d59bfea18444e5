/*
 * Serializable container holding one set of string fields (cid, car_id, spec_id, value, active,
 * mandory, createdon, modifiedon), a list of NewCarSync objects, and many lists of raw HashMap
 * rows, one per named group such as cars, models, variants, headers, fuels, galeries, showrooms
 * and used cars. Each list has a setter and a getter that store and return the same reference. The
 * string fields start as empty strings, so their getters return "" rather than null until a setter
 * replaces them, while every list field starts null.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class NewCarsFeedDetails implements Serializable {
    /**
     * Empty-string defaults let callers compare or concatenate these values without a null check,
     * unless a setter is later given null.
     */
    private String cid = "";
    private String car_id = "";
    private String spec_id = "";
    private String value = "";
    private String active = "";
    private String mandory = "";
    private String createdon = "";
    private String modifiedon = "";
    /**
     * Package-private and null until set; each NewCarSync inside it carries its own table name and
     * row lists.
     */
    ArrayList<NewCarSync> list_newCars;

    public ArrayList<NewCarSync> getList_newCars() {
        return list_newCars;
    }

    public void setList_newCars(ArrayList<NewCarSync> list_newCars) {
        this.list_newCars = list_newCars;
    }

    public void setcid(String cid) {
        this.cid = cid;
    }

    public void setcar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setspec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public void setvalue(String value) {
        this.value = value;
    }

    public void setactive(String active) {
        this.active = active;
    }

    public void setmandory(String mandory) {
        this.mandory = mandory;
    }

    public void setcreatedon(String createdon) {
        this.createdon = createdon;
    }

    public void setmodifiedon(String modifiedon) {
        this.modifiedon = modifiedon;
    }

    public String getcar_id() {
        return car_id;
    }

    public String getcid() {
        return cid;
    }

    public String getspec_id() {
        return spec_id;
    }

    public String getvalue() {
        return value;
    }

    public String getactive() {
        return active;
    }

    public String getmandory() {
        return mandory;
    }

    public String getcreatedon() {
        return createdon;
    }

    public String getmodifiedon() {
        return modifiedon;
    }


    /**
     * A raw HashMap has no key or value types, so readers must cast whatever they take out of each
     * row.
     */
    private ArrayList<HashMap> km_car_to_specification_list;


    public void setkm_car_to_specification_list(
            ArrayList<HashMap> km_car_to_specification_list) {
        this.km_car_to_specification_list = km_car_to_specification_list;
    }

    public ArrayList<HashMap> getkm_car_to_specification_list() {
        return km_car_to_specification_list;
    }


    private ArrayList<HashMap> labellist;


    /**
     * The setter and getter differ in name (labelst versus labels) but share the single labellist
     * field, so whatever is set here is what getlistkm_car_header_labels returns.
     */
    public void setlistkm_car_header_labelst(ArrayList<HashMap> listkm_car_header_labels) {
        labellist = listkm_car_header_labels;
    }

    public ArrayList<HashMap> getlistkm_car_header_labels() {
        return labellist;
    }


    private ArrayList<HashMap> list_km_car;


    /**
     * Like the other list setters here, this stores the reference without copying, so later
     * changes the caller makes to the list show up through the getter.
     */
    public void setlist_km_car(ArrayList<HashMap> list_km_car) {
        this.list_km_car = list_km_car;
    }

    public ArrayList<HashMap> getlist_km_car() {
        return list_km_car;
    }


    private ArrayList<HashMap> list_km_model;


    public void setlist_km_model(ArrayList<HashMap> list_km_model) {
        this.list_km_model = list_km_model;
    }

    public ArrayList<HashMap> getlist_km_model() {
        return list_km_model;
    }


    private ArrayList<HashMap> list_km_variants;


    public void setlist_km_variants(ArrayList<HashMap> list_km_variants) {
        this.list_km_variants = list_km_variants;
    }

    public ArrayList<HashMap> getlist_km_variants() {
        return list_km_variants;
    }


    private ArrayList<HashMap> list_km_car_headers;


    public void setlist_km_car_headers(
            ArrayList<HashMap> list_km_car_headers) {
        this.list_km_car_headers = list_km_car_headers;
    }

    public ArrayList<HashMap> getlist_km_car_headers() {
        return list_km_car_headers;
    }


    private ArrayList<HashMap> list_km_fuels;


    public void setlist_km_fuels(ArrayList<HashMap> list_km_fuels) {
        this.list_km_fuels = list_km_fuels;
    }

    public ArrayList<HashMap> getlist_km_fuels() {
        return list_km_fuels;
    }


    private ArrayList<HashMap> list_km_label_to_model;


    public void setlist_km_label_to_model(
            ArrayList<HashMap> list_km_label_to_model) {
        this.list_km_label_to_model = list_km_label_to_model;
    }

    public ArrayList<HashMap> getlist_km_label_to_model() {
        return list_km_label_to_model;
    }


    private ArrayList<HashMap> list_km_galeries;


    public void setlist_km_galeries(ArrayList<HashMap> list_km_galeries) {
        this.list_km_galeries = list_km_galeries;
    }

    public ArrayList<HashMap> getlist_km_galeries() {
        return list_km_galeries;
    }


    private ArrayList<HashMap> list_km_showrooms;


    public void setlist_km_showrooms(ArrayList<HashMap> list_km_showrooms) {
        this.list_km_showrooms = list_km_showrooms;
    }

    public ArrayList<HashMap> getlist_km_showrooms() {
        return list_km_showrooms;
    }


    private ArrayList<HashMap> list_km_showroom_contact;


    public void setlist_km_showroom_contact(ArrayList<HashMap> list_km_showroom_contact) {
        this.list_km_showroom_contact = list_km_showroom_contact;
    }

    public ArrayList<HashMap> getlist_km_showroom_contact() {
        return list_km_showroom_contact;
    }


    private ArrayList<HashMap> list_km_used_cars;


    public void setlist_km_used_cars(ArrayList<HashMap> list_km_used_cars) {
        this.list_km_used_cars = list_km_used_cars;
    }

    /**
     * Null until setlist_km_used_cars runs, so anyone reading this list, or any other list here,
     * before its setter must handle null.
     */
    public ArrayList<HashMap> getlist_km_used_cars() {
        return list_km_used_cars;
    }


}
