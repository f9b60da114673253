/*
 * Holds a string id, an integer publish status and three prices stored as doubles, all set and
 * read without checks.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class DerbyBean implements Serializable {

    /**
     * The id is a String rather than a number, so comparing two ids needs equals rather than ==.
     */
    private String id;
    /**
     * Prices are stored as given; the class neither rounds them nor relates them to each other.
     */
    private double publishPrice;
    private int publishStatus;
    private double recommendPrice;
    private double refreshPrice;

    public String getId() {
        return id;
    }

    public double getPublishPrice() {
        return publishPrice;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public double getRecommendPrice() {
        return recommendPrice;
    }

    public double getRefreshPrice() {
        return refreshPrice;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublishPrice(double publishPrice) {
        this.publishPrice = publishPrice;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setRecommendPrice(double recommendPrice) {
        this.recommendPrice = recommendPrice;
    }

    public void setRefreshPrice(double refreshPrice) {
        this.refreshPrice = refreshPrice;
    }
}
