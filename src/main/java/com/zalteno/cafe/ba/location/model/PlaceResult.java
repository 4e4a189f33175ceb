/*
 * Starts with an empty list, so a result created on a parse failure reports zero places.
 */
package com.zalteno.cafe.ba.location.model;

import java.util.ArrayList;

public class PlaceResult {
    public ArrayList<Place> place = new ArrayList<>();
}
