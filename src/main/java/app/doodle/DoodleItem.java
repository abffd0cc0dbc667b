/*
 * Holds the position, size and scale of one drawable item, together with visible and selected
 * flags and a Paint preset to anti-aliased fill with round stroke joins.
 */
package app.doodle;

import android.graphics.Paint;

public class DoodleItem {

    public float x, y, width, height, scaleY, scaleX;
    public boolean visible = true;
    public boolean selected = false;
    public Paint paint;
    public DoodleItem() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }
    /**
     * Copies only the six geometry floats; the copy gets a fresh default Paint and default flags,
     * not this item's paint settings or state.
     */
    public DoodleItem copy() {
        DoodleItem doodleItem = new DoodleItem();
        doodleItem.x = this.x;
        doodleItem.y = this.y;
        doodleItem.width = this.width;
        doodleItem.height = this.height;
        doodleItem.scaleY = this.scaleY;
        doodleItem.scaleX = this.scaleX;
        return doodleItem;
    }
}
