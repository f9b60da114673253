/*
 * Draws idle points as a small dot at a third of the radius. Selected and error points become a
 * faint full-size disc with an opaque dot at a third of the radius drawn on top.
 */
package com.norlavan.common.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 京东金融
 */
public class JDFinancePainter extends Painter {

    /**
     * normal状态，只绘制内层小圆
     */
    @Override
    public void drawNormal(Point point, Canvas canvas, Paint normalPaint) {
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, normalPaint);
    }

    /**
     * checked状态
     * 外层圆透明度为32，内层小圆不透明
     */
    @Override
    public void drawSelected(Point point, Canvas canvas, Paint selectedPaint) {
        // Alpha is set back to 255 after the faint disc, so the paint leaves each call fully
        // opaque whatever alpha it had before.
        selectedPaint.setAlpha(32);
        canvas.drawCircle(point.x, point.y, point.radius, selectedPaint);
        selectedPaint.setAlpha(255);
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, selectedPaint);
    }

    /**
     * checked状态，错误
     * 外层圆透明度为32，内层小圆不透明
     */
    @Override
    public void drawError(Point point, Canvas canvas, Paint errorPaint) {
        errorPaint.setAlpha(32);
        canvas.drawCircle(point.x, point.y, point.radius, errorPaint);
        errorPaint.setAlpha(255);
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, errorPaint);
    }
}
