/*
 * Declares an empty public class with no fields or methods.
 */
package com.teltaria.esportsgo.settings;

public class GridPlaceholder {
}
