/*
 * Serializable holder for one list of raw HashMap rows.
 */
package com.app.kalyanimotors.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HeaderLabelsValues implements Serializable {

    private ArrayList<HashMap> listkm_car_header_labels;
    private ArrayList<HashMap> listkm_car_header_labelst;

    public void setlistkm_car_header_labelst(
            ArrayList<HashMap> listkm_car_header_labelst) {
        // The same list object goes into both fields, so the getter returns exactly what this
        // setter received, and any change to that list shows through both.
        this.listkm_car_header_labelst = listkm_car_header_labelst;
        this.listkm_car_header_labels = listkm_car_header_labelst;
    }

    public ArrayList<HashMap> getlistkm_car_header_labels() {
        return listkm_car_header_labels;
    }

}
