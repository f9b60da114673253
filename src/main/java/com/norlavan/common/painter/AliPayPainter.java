/*
 * Draws gesture-lock points as rings. An idle point is a thin ring. A selected or error point is a
 * filled dot at a third of the radius inside a thicker ring. drawLines keeps the base path drawing
 * and adds a small filled triangle on each segment between consecutive passed points. The triangle
 * sits near the segment's start point, points toward the next point and takes the start point's
 * state colour.
 */
package com.norlavan.common.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class AliPayPainter extends Painter {
    @Override
    public void drawNormal(Point point, Canvas canvas, Paint normalPaint) {
        normalPaint.setStyle(Paint.Style.STROKE);
        // Ring width scales with the point: radius 60 gives a 2-pixel stroke, against 3 pixels
        // (radius/20) for selected and error rings.
        normalPaint.setStrokeWidth(((float) point.radius) / 30f);
        canvas.drawCircle(point.x, point.y, point.radius, normalPaint);
    }

    @Override
    public void drawSelected(Point point, Canvas canvas, Paint selectedPaint) {
        selectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, selectedPaint);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(((float) point.radius) / 20f);
        canvas.drawCircle(point.x, point.y, ((float) point.radius), selectedPaint);
    }

    @Override
    public void drawError(Point point, Canvas canvas, Paint errorPaint) {
        errorPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x, point.y, ((float) point.radius) / 3f, errorPaint);
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setStrokeWidth(((float) point.radius) / 20f);
        canvas.drawCircle(point.x, point.y, ((float) point.radius), errorPaint);
    }

    @Override
    public void drawLines(List<Point> passedPoints, float moveX, float moveY, int lineWidth, Canvas canvas) {
        // The connecting line is drawn first so the arrowheads are painted over it.
        super.drawLines(passedPoints, moveX, moveY, lineWidth, canvas);
        int lockRadius = getLockView().getRadius();
        for (int i = 0; i < passedPoints.size() - 1; i++) {
            Point startPoint = passedPoints.get(i);
            Point topPoint = passedPoints.get(i + 1);

            int dx = topPoint.x - startPoint.x;
            int dy = topPoint.y - startPoint.y;
            //  箭头顶点到起点的距离
            int topPointRadius = lockRadius * 2 / 3;
            //  箭头底边中点到起点的距离
            int bottomPointRadius = lockRadius / 2;

            // The tip lies two thirds of the view radius along the segment from the start point,
            // and the base centre lies half the radius along it. Example: lockRadius 60, start
            // (100,100), next (400,100) gives dx 300, tip (140,100) and base centre (130,100).
            int topPointX = (int) (dx * topPointRadius / Math.sqrt(dx * dx + dy * dy)) + startPoint.x;
            int topPointY = (int) (dy * topPointRadius / Math.sqrt(dx * dx + dy * dy)) + startPoint.y;
            int bottomPointX = (int) (dx * bottomPointRadius / Math.sqrt(dx * dx + dy * dy)) + startPoint.x;
            int bottomPointY = (int) (dy * bottomPointRadius / Math.sqrt(dx * dx + dy * dy)) + startPoint.y;
            //  箭头底边的半宽等于底边中点到顶点的距离
            int arrowDx = topPointX - bottomPointX;
            int arrowDy = topPointY - bottomPointY;
            // The half width equals the tip-to-base distance, 10 in the example. offsetX and
            // offsetY are that length along the segment direction, here (10,0).
            int halfWidth = (int) Math.sqrt(arrowDx * arrowDx + arrowDy * arrowDy);
            int offsetX = (int) (dx * halfWidth / Math.sqrt(dx * dx + dy * dy));
            int offsetY = (int) (halfWidth * dy / Math.sqrt(dx * dx + dy * dy));
            // Rotating the offset a quarter turn puts the two base corners on either side of the
            // segment. In the example they are (130,110) and (130,90), giving the triangle
            // (130,90), (130,110), (140,100).
            int leftPointX = bottomPointX - offsetY;
            int leftPointY = bottomPointY + offsetX;
            int rightPointX = bottomPointX + offsetY;
            int rightPointY = bottomPointY - offsetX;
            Path path = new Path();
            path.moveTo(rightPointX, rightPointY);
            path.lineTo(leftPointX, leftPointY);
            path.lineTo(topPointX, topPointY);
            path.close();
            // States 2 (selected) and 3 (error) get a filled arrow in the field paint's colour.
            // The paint's style is put back afterwards because the same paint also draws the
            // points. A state 1 start point gets no arrow.
            if (startPoint.state == 2) {
                Paint.Style oldStyle = selectedPaint.getStyle();
                selectedPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, selectedPaint);
                selectedPaint.setStyle(oldStyle);
            } else if (startPoint.state == 3) {
                Paint.Style oldStyle = errorPaint.getStyle();
                errorPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, errorPaint);
                errorPaint.setStyle(oldStyle);
            }
        }
    }
}
