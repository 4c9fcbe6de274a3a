/*
 * Empty package-private class with no fields or methods.
 */
package com.teltaria.esportsgo.liveroom;

class ReservedHolder {
}
