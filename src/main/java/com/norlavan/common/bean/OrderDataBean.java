/*
 * Describes one order line: product category, id, action, unit price, quantity, and total and
 * other amounts. Three constructors fill different subsets of the fields and setters cover the
 * rest; no method computes one field from another.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class OrderDataBean implements Serializable {
    private int productCategory;
    private String productId;
    private int productAction;
    private double productPrice;
    private int productQuantity;
    /**
     * totalAmount and otherAmount are set only through their setters, since no constructor touches
     * them, so a line built with price 9.9 and quantity 3 reads totalAmount 0.0 until
     * setTotalAmount is called.
     */
    private double totalAmount;
    private double otherAmount;

    public double getOtherAmount() {
        return otherAmount;
    }

    public int getProductAction() {
        return productAction;
    }

    public int getProductCategory() {
        return productCategory;
    }

    public String getProductId() {
        return productId;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setOtherAmount(double otherAmount) {
        this.otherAmount = otherAmount;
    }

    public void setProductAction(int productAction) {
        this.productAction = productAction;
    }

    public void setProductCategory(int productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Needed because declaring the other constructors removes Java's implicit no-argument
     * constructor; here every field keeps its default, 0 for numbers and null for productId.
     */
    public OrderDataBean() {
    }

    /**
     * 带付款商品 ID 的订单项
     *
     * @param productId 付款商品 ID
     */
    public OrderDataBean(int productCategory,
                         String productId,
                         int productAction,
                         double productPrice,
                         int productQuantity) {
        this.productCategory = productCategory;
        this.productId = productId;
        this.productAction = productAction;
        this.productPrice = productPrice;
        this.productQuantity = productQuantity;
    }

    /**
     * 不带付款商品 ID 的订单项
     */
    public OrderDataBean(int productCategory,
                         int productAction,
                         double productPrice,
                         int productQuantity) {
        // Same as the five-argument constructor minus productId, which stays null, so callers that
        // need an id must use the other constructor or setProductId.
        this.productCategory = productCategory;
        this.productAction = productAction;
        this.productPrice = productPrice;
        this.productQuantity = productQuantity;
    }
}
