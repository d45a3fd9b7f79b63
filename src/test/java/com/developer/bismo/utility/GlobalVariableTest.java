/*
 * Checks two orderings kept by GlobalVariable: media-holder strings ranked by distance from the
 * start location given as "lat,lon", and unselected tubes ordered by their last constructor
 * argument read as a number.
 */
package com.developer.bismo.utility;

import static org.junit.Assert.assertEquals;

import com.developer.bismo.entity.Tube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The orderings that the route and jointing forms rest on. */
@RunWith(RobolectricTestRunner.class)
public class GlobalVariableTest {

    @Test
    public void mediaHoldersAreOrderedByDistanceFromTheStartClosure() {
        GlobalVariable gv = new GlobalVariable();
        gv.setStart_sc_location("-6.200,106.800");
        gv.addMedia_holder("-6.300,106.800,A3,far");
        gv.addMedia_holder("-6.210,106.800,A1,near");
        gv.addMedia_holder("-6.200,106.900,A2,east");
        // Near is 0.01 degrees off the start; east and far are both 0.1 degrees off, one in
        // longitude and one in latitude, so the expected list also fixes how those two rank.
        assertEquals(Arrays.asList("-6.210,106.800,A1,near", "-6.200,106.900,A2,east", "-6.300,106.800,A3,far"),
                gv.sortMedia_holder(gv.checkMedia_holder()));
        // The stored list keeps insertion order, so sorting does not rearrange what
        // checkMedia_holder gives.
        assertEquals("-6.300,106.800,A3,far", gv.checkMedia_holder().get(0));
    }

    @Test
    public void freeTubesStayInNumericPositionOrder() {
        GlobalVariable gv = new GlobalVariable();
        gv.addUnSelected_color_input(new Tube("t10", "Aqua", "aqua.png", "10"));
        gv.addUnSelected_color_input(new Tube("t2", "Orange", "orange.png", "2"));
        gv.addUnSelected_color_output(new Tube("t3", "Green", "green.png", "3"));
        gv.addUnSelected_color_output(new Tube("t1", "Blue", "blue.png", "1"));
        // As strings "10" would sort before "2", so expecting t2 first shows the positions are
        // compared as numbers.
        assertEquals("t2", gv.checkUnSelected_color_input().get(0).getId_tube_cable_asset());
        assertEquals("t10", gv.checkUnSelected_color_input().get(1).getId_tube_cable_asset());
        assertEquals("t1", gv.checkUnSelected_color_output().get(0).getId_tube_cable_asset());
    }
}
