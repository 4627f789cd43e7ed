// Stand-in for the application server's WireApplicationComparatorByName, which can't be had here:
// orders applications by name.
package com.bralatro.application.dto;

import java.util.Comparator;

public class WireApplicationComparatorByName implements Comparator<WireApplication> {

	public int compare(WireApplication first, WireApplication second) {
		return first.getName().compareTo(second.getName());
	}

}
