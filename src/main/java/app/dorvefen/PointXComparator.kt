/*
 * Orders android Point values by ascending x and ignores y.
 */
package app.dorvefen

import android.graphics.Point
import java.util.Comparator

class PointXComparator : Comparator<Point> {

    override fun compare(a: Point, b: Point): Int = compareValues(a.x, b.x)
}
