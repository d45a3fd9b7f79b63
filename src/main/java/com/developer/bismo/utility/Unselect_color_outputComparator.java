/*
 * Orders Tube objects by position parsed as int, ascending, so "2" precedes "10"; a non-numeric
 * position throws NumberFormatException.
 */
package com.developer.bismo.utility;

import com.developer.bismo.entity.Tube;

import java.util.Comparator;

class Unselect_color_outputComparator implements Comparator<Tube> {
    @Override
    public int compare(Tube o1, Tube o2) {
        int pos1 = Integer.parseInt(o1.getPosition());
        int pos2 = Integer.parseInt(o2.getPosition());
        return Integer.valueOf(pos1).compareTo(pos2);
    }
}
