package com.search.aroundme.placefinder.Data;

/**
 * Element type of the subscription screen's purchase list.
 */
public class Purchase_Data
{

}
