/*
 * Draws each point as a filled dot at a third of its radius, plus an outer ring when showStroke is
 * set, in the normal, selected or error paint. Each method saves the paint's style and stroke
 * width and restores them at the end, because the same Paint objects are shared with the base
 * class's other drawing.
 */
package com.norlavan.common.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GestureLockPainter extends Painter {
    @Override
    public void drawNormal(Point point, Canvas canvas, Paint normalPaint) {
        Paint.Style oldStyle = normalPaint.getStyle();
        float oldWidth = normalPaint.getStrokeWidth();
        normalPaint.setStyle(Paint.Style.FILL);
        // point.radius / 3 is integer division, so the dot radius is truncated: radius 50 gives
        // 16.
        canvas.drawCircle(point.x, point.y, point.radius / 3, normalPaint);
        if (showStroke) {
            normalPaint.setStyle(Paint.Style.STROKE);
            // The idle ring is half as thick as the selected and error rings (radius/32 against
            // radius/16): radius 64 gives 2 against 4 pixels.
            normalPaint.setStrokeWidth(point.radius / 32);
            canvas.drawCircle(point.x, point.y, point.radius, normalPaint);
        }
        normalPaint.setStyle(oldStyle);
        normalPaint.setStrokeWidth(oldWidth);
    }

    @Override
    public void drawSelected(Point point, Canvas canvas, Paint selectedPaint) {
        Paint.Style oldStyle = selectedPaint.getStyle();
        float oldWidth = selectedPaint.getStrokeWidth();

        selectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, point.radius / 3, selectedPaint);
        if (showStroke) {
            selectedPaint.setStyle(Paint.Style.STROKE);
            selectedPaint.setStrokeWidth(point.radius / 16);
            canvas.drawCircle(point.x, point.y, point.radius, selectedPaint);
        }
        selectedPaint.setStyle(oldStyle);
        selectedPaint.setStrokeWidth(oldWidth);
    }

    @Override
    public void drawError(Point point, Canvas canvas, Paint errorPaint) {
        Paint.Style oldStyle = errorPaint.getStyle();
        float oldWidth = errorPaint.getStrokeWidth();

        errorPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, point.radius / 3, errorPaint);
        if (showStroke) {
            errorPaint.setStyle(Paint.Style.STROKE);
            errorPaint.setStrokeWidth(point.radius / 16);
            canvas.drawCircle(point.x, point.y, point.radius, errorPaint);
        }
        errorPaint.setStyle(oldStyle);
        errorPaint.setStrokeWidth(oldWidth);
    }
}
