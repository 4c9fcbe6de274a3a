/*
 * Declares an empty public class with no members or behaviour.
 */
package com.teltaria.esportsgo.videolist;

public class UnusedPlaceholder {
}
