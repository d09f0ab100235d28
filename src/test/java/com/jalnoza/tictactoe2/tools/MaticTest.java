/*
 * Checks two Matic helpers against hand-worked geometry: perpendicular must give the foot of the
 * perpendicular from a point onto the line through two others, and MVector.setVector must derive
 * dx and dy from its endpoints.
 */
package com.jalnoza.tictactoe2.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.jalnoza.tictactoe2.tools.Matic.MPoint;
import com.jalnoza.tictactoe2.tools.Matic.MVector;

import org.junit.Test;

public class MaticTest {

    @Test
    public void perpendicularIsTheFootOnTheFoldLine() {
        MPoint p1 = new MPoint(0, 0), p2 = new MPoint(10, 10), c = new MPoint(10, 0);
        // On the line y = x, the foot from (10, 0) is (5, 5), sqrt(50) away.
        MPoint e = Matic.perpendicular(p1, p2, c);
        assertEquals(5f, e.x, 1e-5f);
        assertEquals(5f, e.y, 1e-5f);
        assertNotSame(c, e);
        assertEquals((float) Math.sqrt(50), Matic.distance(c, e), 1e-5f);

        e = Matic.perpendicular(new MPoint(0, 600), new MPoint(0, 0), new MPoint(-7, 3));
        assertEquals(0f, e.x, 1e-5f);
        assertEquals(3f, e.y, 1e-5f);
    }

    @Test
    public void vectorPointsFromFirstToSecondPoint() {
        MVector v = new MVector(0, 0, 0, 0);
        v.x1 = 1;
        v.y1 = 2;
        v.x2 = 4;
        v.y2 = 6;
        // The result is x2 - x1 = 3 and y2 - y1 = 4.
        v.setVector();
        assertEquals(3f, v.dx, 0);
        assertEquals(4f, v.dy, 0);
    }
}
