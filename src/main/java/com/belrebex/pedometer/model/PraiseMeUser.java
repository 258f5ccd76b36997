/*
 * Filled from the praiseMe reply; PraiseMeAdapter shows both fields.
 */
package com.belrebex.pedometer.model;

/**
 * Someone who praised the user's steps.
 */
public class PraiseMeUser {

    public String uid;
    public String name;
}
