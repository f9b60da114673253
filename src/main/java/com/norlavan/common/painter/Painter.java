/*
 * Base for the gesture-lock point styles. It holds the idle, selected and error paints plus an
 * optional bitmap for each state, and subclasses decide how a point is drawn in each state. setup
 * binds the GestureLockView and fills the paints and bitmaps; the bitmap path reads the view's
 * radius and clip setting, so the view must be bound before any bitmap point is drawn. drawPoints
 * walks the 3x3 grid, using a state's bitmap when one is loaded and the subclass method otherwise.
 * drawLines strokes a path through the passed points to the finger position in the first point's
 * state colour.
 */
package com.norlavan.common.painter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.ColorInt;

import com.norlavan.common.utils.BitmapUtil;
import com.norlavan.common.view.GestureLockView;

import java.util.List;

public abstract class Painter {
    public final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap normalBitmap;
    public Bitmap selectedBitmap;
    public Bitmap errorBitmap;
    public GestureLockView lockView;
    public boolean showStroke = false;

    public GestureLockView getLockView() {
        return lockView;
    }

    public void setup(
            GestureLockView lockView,
            Context context,
            int normalPointColor,
            int selectedPointColor,
            int errorPointColor,
            int normalPointBitmap,
            int selectedPointBitmap,
            int errorPointBitmap) {
        this.lockView = lockView;
        setNormalColor(normalPointColor);
        setSelectedColor(selectedPointColor);
        setErrorColor(errorPointColor);
        // The view's radius at this moment is handed to the decoder for each of the three bitmaps.
        loadNormalBitmap(context, this.lockView.getRadius(), normalPointBitmap);
        loadSelectedBitmap(context, this.lockView.getRadius(), selectedPointBitmap);
        loadErrorBitmap(context, this.lockView.getRadius(), errorPointBitmap);
    }

    public final void drawImagePoint(Point point, int radius, Bitmap mBitmap, Canvas canvas, Paint paint) {
        // With clipping, a circle of the given radius is drawn first, and SRC_IN keeps only the
        // bitmap pixels that land on it, so a square image shows as a round point.
        if (lockView.isClipCircle()) {
            // 先画圆，再用 SRC_IN 把图片裁成圆形
            RectF rectF = new RectF(point.x - lockView.getRadius(), point.y - lockView.getRadius(), point.x + lockView.getRadius(), point.y + lockView.getRadius());
            // The offscreen layer, bounded by the point's square, makes SRC_IN combine only with
            // the circle and not with what is already on the canvas. restoreToCount merges the
            // layer back.
            int sc = canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(point.x, point.y, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mBitmap, point.x - lockView.getRadius(), point.y - lockView.getRadius(), paint);
            // The transfer mode is cleared so the shared paint draws normally on later calls.
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        } else {
            // Unclipped, the bitmap's top-left corner sits radius left of and above the centre.
            // Passing no paint means the state paint's colour and alpha don't apply.
            canvas.drawBitmap(mBitmap, point.x - radius, point.y - radius, null);
        }
    }

    public abstract void drawNormal(Point point, Canvas canvas, Paint normalPaint);

    public abstract void drawSelected(Point point, Canvas canvas, Paint selectedPaint);

    public abstract void drawError(Point point, Canvas canvas, Paint errorPaint);

    /**
     * Draws a 3x3 grid over a square of side length. The right and bottom edges use length - 1 so
     * they stay on the canvas: for length 300 the lines sit at 0, 100, 200 and 299.
     */
    public final void drawGrid(int length, Canvas canvas) {
        canvas.drawLine(0, 0, length, 0, normalPaint);
        canvas.drawLine(0, length / 3, length, length / 3, normalPaint);
        canvas.drawLine(0, length * 2 / 3, length, length * 2 / 3, normalPaint);
        canvas.drawLine(0, length - 1, length - 1, length - 1, normalPaint);
        canvas.drawLine(0, 0, 0, length, normalPaint);
        canvas.drawLine(length / 3, 0, length / 3, length, normalPaint);
        canvas.drawLine(length * 2 / 3, 0, length * 2 / 3, length, normalPaint);
        canvas.drawLine(length - 1, 0, length - 1, length - 1, normalPaint);
    }

    public void drawLines(List<Point> passedPoints, float moveX, float moveY, int lineWidth, Canvas canvas) {
        // An empty list draws nothing. The line colour follows the first passed point's state, so
        // a state 1 first point draws no line.
        if (passedPoints.size() <= 0) {
            return;
        }
        Path path = buildPath(passedPoints, moveX, moveY);
        switch (passedPoints.get(0).state) {
            case 2: // 选中状态
                // The paint is copied so the stroke style and width don't leak into the shared
                // selectedPaint used for points.
                Paint mPath = new Paint(selectedPaint);
                mPath.setStyle(Paint.Style.STROKE);
                mPath.setStrokeWidth(lineWidth);
                canvas.drawPath(path, mPath);
                break;
            case 3: // 错误状态
                Paint mPath2 = new Paint(errorPaint);
                mPath2.setStyle(Paint.Style.STROKE);
                mPath2.setStrokeWidth(lineWidth);
                canvas.drawPath(path, mPath2);
                break;
        }
    }

    public final Path buildPath(List<Point> passedPoints, float moveX, float moveY) {
        Path path = new Path();
        for (int i = 0; i < passedPoints.size(); i++) {
            Point mPoint = passedPoints.get(i);
            if (i == 0) {
                path.moveTo(mPoint.x, mPoint.y);
            } else {
                path.lineTo(mPoint.x, mPoint.y);
            }
        }
        // The path ends at the finger position (moveX, moveY), so a line trails from the last
        // passed point to the finger.
        path.lineTo(moveX, moveY);
        return path;
    }

    public final void drawPoints(Point[][] mPoints, Canvas canvas) {
        // Expects mPoints to be at least 3x3 with no null cells. A state other than 1, 2 or 3
        // draws nothing.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Point point = mPoints[i][j];
                switch (point.state) {
                    case 1: // 默认状态
                        if (normalBitmap != null) {
                            drawImagePoint(point, point.radius, normalBitmap, canvas, normalPaint);
                        } else {
                            drawNormal(point, canvas, normalPaint);
                        }
                        break;
                    case 2: // 选中状态
                        if (selectedBitmap != null) {
                            drawImagePoint(point, point.radius, selectedBitmap, canvas, selectedPaint);
                        } else {
                            drawSelected(point, canvas, selectedPaint);
                        }
                        break;
                    case 3: // 错误状态
                        if (errorBitmap != null) {
                            drawImagePoint(point, point.radius, errorBitmap, canvas, errorPaint);
                        } else {
                            drawError(point, canvas, errorPaint);
                        }
                        break;
                }
            }
        }
    }

    public void loadErrorBitmap(Context context, int radius, int drawableID) {
        // Resource id 0 means no image: the bitmap is cleared and drawPoints falls back to the
        // subclass drawing for that state. The normal and selected loaders follow the same rule.
        if (drawableID != 0) {
            this.errorBitmap = BitmapUtil.decodeBitmap(context, radius, drawableID);
        } else {
            this.errorBitmap = null;
        }
    }

    public void setErrorColor(@ColorInt int errorColor) {
        errorPaint.setColor(errorColor);
    }

    public void loadNormalBitmap(Context context, int radius, int drawableID) {
        if (drawableID != 0) {
            this.normalBitmap = BitmapUtil.decodeBitmap(context, radius, drawableID);
        } else {
            this.normalBitmap = null;
        }
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalPaint.setColor(normalColor);
    }

    public void loadSelectedBitmap(Context context, int radius, int drawableID) {
        if (drawableID != 0) {
            this.selectedBitmap = BitmapUtil.decodeBitmap(context, radius, drawableID);
        } else {
            this.selectedBitmap = null;
        }
    }

    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedPaint.setColor(selectedColor);
    }

    /**
     * GestureLockPainter reads this flag to decide whether to draw outer rings.
     */
    public void setShowStroke(boolean showStroke) {
        this.showStroke = showStroke;
    }
}
