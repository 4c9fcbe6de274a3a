/*
 * Parsed page: title, design grid width and height in cells, and its content items.
 */
package com.teltaria.esportsgo.settings;

import java.util.ArrayList;

public class GridPage {
	public String title;
	public int designWidth;
	public int designHeight;
	public ArrayList items;
}
