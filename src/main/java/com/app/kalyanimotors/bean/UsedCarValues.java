package com.app.kalyanimotors.bean;

import java.util.ArrayList;

/**
 * What the used-car search can be filtered by: the models with their variants, and the fuels.
 */
public class UsedCarValues {
    private ArrayList<Cars> cars;
    private ArrayList<String> fuel;

    public ArrayList<Cars> getCars() {
        return cars;
    }

    public void setCars(ArrayList<Cars> cars) {
        this.cars = cars;
    }

    public void setFuel(ArrayList<String> fuel) {
        this.fuel = fuel;
    }
}
