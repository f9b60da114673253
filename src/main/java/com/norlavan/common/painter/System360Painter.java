/*
 * Draws every point, in any state, as a plain dot a quarter of the point radius. Only the paint
 * supplying colour and style differs, and the base class picks it by state.
 */
package com.norlavan.common.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

public class System360Painter extends Painter {

    @Override
    public void drawNormal(Point point, Canvas canvas, Paint normalPaint) {
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 4, normalPaint);
    }

    @Override
    public void drawSelected(Point point, Canvas canvas, Paint selectedPaint) {
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 4, selectedPaint);
    }

    @Override
    public void drawError(Point point, Canvas canvas, Paint errorPaint) {
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 4, errorPaint);
    }

}
