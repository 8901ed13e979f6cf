/*
 * Wraps an ArrayList of ShoppingCart entries given at construction. The list reference is stored
 * as passed, so later changes the caller makes to that list also show here.
 */
package com.velberen.supertesco.modle;

import java.util.ArrayList;

/**
 * The cart lines of one shop (local).
 */
public class MyShopCart {
    private ArrayList<ShoppingCart> shoppingCartList;

    public MyShopCart(ArrayList<ShoppingCart> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }

    public ArrayList<ShoppingCart> getShoppingCartList() {
        return shoppingCartList;
    }

    public void setShoppingCartList(ArrayList<ShoppingCart> shoppingCartList) {
        this.shoppingCartList = shoppingCartList;
    }
}
