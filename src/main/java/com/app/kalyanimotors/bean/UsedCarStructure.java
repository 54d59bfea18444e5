/*
 * Wraps a list of UsedCars; the getter returns the stored list, which is null until setUsedcar
 * runs.
 */
package com.app.kalyanimotors.bean;

import java.util.ArrayList;

public class UsedCarStructure {
    private ArrayList<UsedCars> usedcar;

    public ArrayList<UsedCars> getUsedcar() {
        return usedcar;
    }

    public void setUsedcar(ArrayList<UsedCars> usedcar) {
        this.usedcar = usedcar;
    }
}
