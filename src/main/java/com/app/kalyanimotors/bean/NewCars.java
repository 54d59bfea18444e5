package com.app.kalyanimotors.bean;

/**
 * A model as the new-car screens show it: AvailableModelPrice's name and id, with its car id and
 * image names. mbl_image and carImage are full URLs; exterior and interior are bare file names.
 */
public class NewCars extends AvailableModelPrice {
    private String carId, mbl_image, exterior, interior, carImage;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getMbl_image() {
        return mbl_image;
    }

    public void setMbl_image(String mbl_image) {
        this.mbl_image = mbl_image;
    }

    public String getExterior() {
        return exterior;
    }

    public void setExterior(String exterior) {
        this.exterior = exterior;
    }

    public String getInterior() {
        return interior;
    }

    public void setInterior(String interior) {
        this.interior = interior;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }
}
