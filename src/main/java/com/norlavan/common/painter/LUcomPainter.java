/*
 * Draws idle points as a small dot at a third of the radius. A selected point becomes a white disc
 * over the full radius, then a dot a third of the radius and a thin full-radius ring, both in the
 * selected colour.
 */
package com.norlavan.common.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class LUcomPainter extends Painter {
    @Override
    public void drawNormal(Point point, Canvas canvas, Paint normalPaint) {
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, normalPaint);
    }

    @Override
    public void drawSelected(Point point, Canvas canvas, Paint selectedPaint) {
        // The configured colour is saved before switching to white so the inner dot and ring can
        // use it again. The paint is left in STROKE style with width radius/20 afterwards.
        int color = selectedPaint.getColor();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.WHITE);
        canvas.drawCircle(point.x, point.y, point.radius, selectedPaint);

        selectedPaint.setColor(color);
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, selectedPaint);

        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(((float) point.radius) / 20f);
        canvas.drawCircle(point.x, point.y, ((float) point.radius), selectedPaint);
    }

    @Override
    public void drawError(Point point, Canvas canvas, Paint errorPaint) {

    }
}
