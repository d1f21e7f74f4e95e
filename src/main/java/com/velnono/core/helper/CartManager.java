/*
 * Creates one cart list lazily for the whole process. Every caller gets the same mutable list and
 * adds or removes items on it directly, so all screens see the same contents.
 */
package com.velnono.core.helper;

import com.velnono.core.model.Item;

import java.util.ArrayList;

/**
 * The room-service cart shared by the screens: one entry per item picked, so an item picked twice
 * is there twice.
 */
public class CartManager {

    private static CartManager instance;

    private final ArrayList<Item> _cart = new ArrayList<>();

    public static CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    public ArrayList<Item> getCart() {
        return _cart;
    }
}
