/*
 * Shows a bitmap scaled to fit the view and centred, and lets the user draw and edit rectangular
 * zones on top of it. onLayout derives mDrawRect and mZoomFactor from the bitmap and view sizes,
 * and zones use both to convert between view pixels and bitmap pixels. addZone and setZones read
 * mDrawRect, which exists only after a bitmap is set and a layout pass has run, so they must be
 * called after that. Touch input picks a corner or the interior of the zone in edit mode and drags
 * it. Each change goes through updateDataWithFresh, which rebuilds the overlay geometry for that
 * zone and redraws.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcelable;
import com.landalia.utils.LogKeyUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ZoneView extends View {


    private final String TAG = "ZoneView";
    private Bitmap mBitmap;

    /**
     * Which part of the edit zone a drag changes. MODE_NONE has no case in handleActionMove, so
     * drags in that mode leave the zone as it is.
     */
    public static final int MODE_NONE = 0;
    public static final int LEFT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_TOP = 3;
    public static final int RIGHT_BOTTOM = 4;
    public static final int CENTER = 5;

    /**
     * Smallest size, in view pixels, that a corner drag can shrink a zone to. CENTER moves do not
     * change the size, so they need no check.
     */
    private static final int MIN_WIDTH = 120;
    private static final int MIN_HEIGHT = 120;

    /**
     * Set on ACTION_DOWN by judgeMoveMethod and reset to MODE_NONE on ACTION_UP or ACTION_CANCEL.
     */
    private int mCurMode = MODE_NONE;

    /**
     * Control whether onDraw adds the thirds grid and the corner marks to the edit zone.
     */
    private boolean mAuxiliaryLine = false;
    private boolean mAuxiliaryAngle = true;

    /**
     * View size comes from onSizeChanged, bitmap size from setImage, and draw size from onLayout.
     * mZoomFactor is view pixels per bitmap pixel.
     */
    private int mViewWith = 0, mViewHeight = 0;
    private int mBitmapWith = 0, mBitmapHeight = 0;
    private int mDrawHeight = 0, mDrawWith = 0;
    private float mZoomFactor;

    private Paint mBitmapPaint, mZonePaint, mSavedPaint, mShadowPaint, mAnglePaint;

    /**
     * Colours not held by any zone. addZone and setZones each take one, deleteZone and setZones
     * give them back. HashSet iteration order decides which colour a new zone gets.
     */
    private HashSet<Integer> mColorSet;

    private static final int MAX_RECT = 3;
    private int mRectNum = 0;
    /**
     * View-space area the bitmap is drawn into. It stays null until onLayout runs with a bitmap
     * set.
     */
    private Rect mDrawRect;
    /**
     * Four strips around the edit zone that onDraw darkens. updateData rebuilds them.
     */
    private Rect mShadowRectLeft, mShadowRectRight, mShadowRectTop, mShadowRectBottom;

    /**
     * Four lines of x0, y0, x1, y1 for Canvas.drawLines, splitting the edit zone into thirds.
     */
    private float[] mLinesArray;
    private Path mAnglesPath;

    /**
     * Touch point of the previous event. CENTER drags move the zone by the change since this
     * point, not since ACTION_DOWN.
     */
    private float lastX;
    private float lastY;

    private float diffX;
    private float diffY;

    private List<MyZone> mZoneList = new ArrayList<>();

    public ZoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mColorSet = new HashSet<>();
        mColorSet.add(Color.RED);
        mColorSet.add(Color.GREEN);
        mColorSet.add(Color.BLUE);

        mLinesArray = new float[16];
        mAnglesPath = new Path();

        mShadowRectLeft = new Rect();
        mShadowRectRight = new Rect();
        mShadowRectTop = new Rect();
        mShadowRectBottom = new Rect();

        // Paints are built once here and reused on every draw, so onDraw allocates nothing.
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        mZonePaint = new Paint();
        mZonePaint.setAntiAlias(true);
        mZonePaint.setColor(Color.WHITE);
        mZonePaint.setAlpha(150);
        mZonePaint.setStyle(Paint.Style.STROKE);
        mZonePaint.setStrokeWidth(2);

        mShadowPaint = new Paint();
        mShadowPaint.setColor(Color.BLACK);
        mShadowPaint.setAlpha(175);

        // onDraw sets this paint's colour per zone, and that colour replaces the alpha set here.
        mSavedPaint = new Paint();
        mSavedPaint.setAntiAlias(true);
        mSavedPaint.setStyle(Paint.Style.FILL);
        mSavedPaint.setAlpha(50);

        mAnglePaint = new Paint();
        mAnglePaint.setAntiAlias(true);
        mAnglePaint.setColor(Color.WHITE);
        mAnglePaint.setStyle(Paint.Style.FILL);
        mAnglePaint.setStrokeWidth(10);

        Log.i(TAG, "onCreate");
    }


    public ZoneView(Context context) {
        this(context, null);
        mZoneList = new ArrayList<>();
    }

    /**
     * Only the zone in edit mode reacts. editZone and addZone leave at most one zone in that mode,
     * and the loop keeps the last match.
     */
    private void handleActionMove(MotionEvent event) {

        MyZone zone = null;
        for (MyZone myZone : mZoneList) {
            if (myZone.isEditMode) {
                zone = myZone;
            }
        }

        if (zone == null) {
            return;
        }

        float x = event.getX();
        float y = event.getY();

        // Only y is clamped, to the image's top and bottom, so a corner drag cannot pull those
        // edges outside the image.
        if (y > mDrawRect.bottom) {
            y = mDrawRect.bottom;
        }

        if (y < mDrawRect.top) {
            y = mDrawRect.top;
        }

        // For CENTER, each axis is applied only if the whole zone stays strictly inside mDrawRect
        // on that axis. Example: with mDrawRect.top 0, zone top 5 and diffY -10, the new top -5
        // fails the check, so the vertical move is dropped while the horizontal one still applies.
        switch (mCurMode) {
            case CENTER:
                diffX = x - lastX;
                diffY = y - lastY;
                lastX = x;
                lastY = y;

                if (zone.rect.top + diffY > mDrawRect.top && zone.rect.bottom + diffY < mDrawRect.bottom) {
                    zone.rect.bottom += diffY;
                    zone.rect.top += diffY;
                }

                if (zone.rect.left + diffX > mDrawRect.left && zone.rect.right + diffX < mDrawRect.right) {
                    zone.rect.right += diffX;
                    zone.rect.left += diffX;
                }
                break;
            // A corner follows the finger, then the dragged edges are pushed back to keep the
            // minimum size. Example: right 300 and finger x 250 give a width of 50, so left
            // becomes 300 - 120 = 180.
            case LEFT_BOTTOM:
                zone.rect.left = (int) x;
                zone.rect.bottom = (int) y;

                if (zone.rect.right - zone.rect.left < MIN_WIDTH)
                    zone.rect.left = zone.rect.right - MIN_WIDTH;

                if (zone.rect.bottom - zone.rect.top < MIN_HEIGHT)
                    zone.rect.bottom = zone.rect.top + MIN_HEIGHT;

                break;
            case LEFT_TOP:
                zone.rect.left = (int) x;
                zone.rect.top = (int) y;

                if (zone.rect.right - zone.rect.left < MIN_WIDTH)
                    zone.rect.left = zone.rect.right - MIN_WIDTH;

                if (zone.rect.bottom - zone.rect.top < MIN_HEIGHT)
                    zone.rect.top = zone.rect.bottom - MIN_HEIGHT;

                break;
            case RIGHT_TOP:
                zone.rect.right = (int) x;
                zone.rect.top = (int) y;

                if (zone.rect.right - zone.rect.left < MIN_WIDTH)
                    zone.rect.right = zone.rect.left + MIN_WIDTH;

                if (zone.rect.bottom - zone.rect.top < MIN_HEIGHT)
                    zone.rect.top = zone.rect.bottom - MIN_HEIGHT;

                break;
            case RIGHT_BOTTOM:
                zone.rect.right = (int) x;
                zone.rect.bottom = (int) y;

                if (zone.rect.right - zone.rect.left < MIN_WIDTH)
                    zone.rect.right = zone.rect.left + MIN_WIDTH;

                if (zone.rect.bottom - zone.rect.top < MIN_HEIGHT)
                    zone.rect.bottom = zone.rect.top + MIN_HEIGHT;

                break;
        }

        // Runs for every move, including MODE_NONE, so the overlay always matches the zone.
        updateDataWithFresh();
    }

    /**
     * Stores the start point for CENTER deltas and picks the mode from where the touch lands. A
     * touch that misses the zone keeps the MODE_NONE left by the previous ACTION_UP.
     */
    private void handleActionDown(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        lastX = x;
        lastY = y;

        for (MyZone zone : mZoneList) {
            if (zone.isEditMode) {
                judgeMoveMethod(zone.rect, x, y);
            }
        }

    }

    private void handleActionUp() {
        mCurMode = MODE_NONE;
    }


    /**
     * Returning true on ACTION_DOWN makes the view receive the rest of the gesture. While moving,
     * the parent is told not to intercept, so a scrolling container cannot take over the drag;
     * ACTION_UP and ACTION_CANCEL lift that request. Other actions return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleActionUp();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                handleActionMove(event);
                return true;
        }

        return false;
    }

    /**
     * Corners are tested before the interior, each with a 50 px tolerance per axis, so a touch
     * just outside the zone near a corner still grabs that corner. At the 120 px minimum size the
     * corner areas (100 px across) do not overlap, so the test order only matters for the interior
     * test. A touch hitting nothing leaves mCurMode unchanged.
     */
    private void judgeMoveMethod(Rect rectF, float x, float y) {

        if (Math.abs(y - rectF.bottom) < 50
                && Math.abs(x - rectF.right) < 50) {

            mCurMode = RIGHT_BOTTOM;

            return;
        }


        if (Math.abs(x - rectF.left) < 50
                && Math.abs(y - rectF.top) < 50) {

            mCurMode = LEFT_TOP;

            return;
        }


        if (Math.abs(x - rectF.right) < 50
                && Math.abs(y - rectF.top) < 50) {

            mCurMode = RIGHT_TOP;

            return;
        }


        if (Math.abs(x - rectF.left) < 50
                && Math.abs(y - rectF.bottom) < 50) {

            mCurMode = LEFT_BOTTOM;

            return;
        }

        if (rectF.contains((int) x, (int) y)) {
            mCurMode = CENTER;
        }

    }

    /**
     * Puts the zone at index h into edit mode and takes every other zone out of it. A negative h
     * passes the size check and leaves no zone in edit mode, yet still returns true.
     */
    public boolean editZone(final int h) {

        if (h < mZoneList.size()) {

            for (int i = 0; i < mZoneList.size(); i++) {
                MyZone zone = mZoneList.get(i);
                zone.isEditMode = (h == i);
            }

            updateDataWithFresh();
            return true;
        }

        return false;
    }

    public boolean deleteZone(final int h) {

        if (h >= mZoneList.size()) {
            Log.e(TAG, "delete error position");
            return false;
        }

        // The colour goes back to the pool before removal so a later addZone can reuse it. If the
        // removed zone was in edit mode, none remains, so updateData returns early and onDraw
        // draws no overlay.
        mColorSet.add(mZoneList.get(h).colorValue);
        mZoneList.remove(h);
        updateDataWithFresh();
        return true;
    }

    /**
     * Adds a zone inset 50 px from each side of mDrawRect and makes it the only zone in edit mode.
     * It returns false once MAX_RECT zones exist.
     */
    public boolean addZone() {

        if (mZoneList.size() < MAX_RECT) {

            for (MyZone zone : mZoneList) {
                zone.isEditMode = false;
            }

            Rect mRect = new Rect(mDrawRect.left + 50,
                    mDrawRect.top + 50,
                    mDrawRect.right - 50,
                    mDrawRect.bottom - 50);

            MyZone zone = new MyZone(mRect, mZoomFactor);
            zone.isEditMode = true;

            int iterator = mColorSet.iterator().next();
            mColorSet.remove(iterator);

            zone.colorValue = iterator;

            mZoneList.add(zone);
            updateDataWithFresh();
            return true;
        }

        return false;
    }

    /**
     * Returns one row per zone of x, y, width and height in bitmap pixels, as given by MyZone.get.
     * If there are more than MAX_RECT zones, which setZones can load, it returns an empty array.
     */
    public int[][] getZones() {

        int zoneCount = getZoneCount();

        if (zoneCount <= 0) {
            return new int[0][0];
        }

        if (zoneCount <= MAX_RECT) {
            final int lengths = 4;

            int[][] rectScales = new int[zoneCount][lengths];

            for (int i = 0; i < zoneCount; i++) {

                for (int j = 0; j < lengths; j++) {
                    rectScales[i][j] = mZoneList.get(i).get(j);
                }
            }

            return rectScales;
        }


        return new int[0][0];
    }

    /**
     * Returns the live list, so callers changing it change what the view draws.
     */
    public List<MyZone> getZoneList() {
        return mZoneList;
    }

    public int getZoneCount() {
        return mZoneList.size();
    }

    /**
     * Replaces all zones from a flat array in bitmap pixels, converted through mZoomFactor and
     * mDrawRect, so it must run after onLayout. zoneNum 0 with an empty array clears every zone.
     * Old colours are returned to the pool first so the new zones can take them. None of the
     * loaded zones is in edit mode.
     */
    public void setZones(int[] arr, final int zoneNum) {

        // four values per zone: x, y, width, height
        if (arr == null || arr.length != zoneNum * 4) {
            return;
        }

        for (MyZone oldZone : mZoneList) {
            mColorSet.add(oldZone.colorValue);
        }

        mZoneList.clear();

        for (int i = 0; i < zoneNum; i++) {
            int lastIndex = i * 4;

            MyZone zone = new MyZone(arr[lastIndex],
                    arr[lastIndex + 1],
                    arr[lastIndex + 2],
                    arr[lastIndex + 3],
                    mZoomFactor);
            zone.isEditMode = false;

            int iterator = mColorSet.iterator().next();
            mColorSet.remove(iterator);

            zone.colorValue = iterator;

            mZoneList.add(zone);
        }

        updateDataWithFresh();
    }

    /**
     * Rebuilds the grid lines, shadow strips and corner marks for the edit zone. onDraw only reads
     * these fields, so any change to the zone or to mDrawRect must be followed by this call.
     */
    private void updateData() {

        MyZone zone = null;
        for (MyZone myZone : mZoneList) {
            if (myZone.isEditMode) {
                zone = myZone;
            }
        }

        if (zone == null) {
            return;
        }

        Rect mRect = mDrawRect;

        if (mRect == null) {
            return;
        }

        // Two vertical lines at one and two thirds of the width, then two horizontal lines at one
        // and two thirds of the height. Example: left 100 and right 400 give lines at x 200 and
        // 300.
        int line = 0;
        mLinesArray[line++] = (zone.rect.right - zone.rect.left) * 1f / 3 + zone.rect.left;
        mLinesArray[line++] = zone.rect.top;
        mLinesArray[line++] = (zone.rect.right - zone.rect.left) * 1f / 3 + zone.rect.left;
        mLinesArray[line++] = zone.rect.bottom;

        mLinesArray[line++] = (zone.rect.right - zone.rect.left) * 1f / 3 * 2 + zone.rect.left;
        mLinesArray[line++] = zone.rect.top;
        mLinesArray[line++] = (zone.rect.right - zone.rect.left) * 1f / 3 * 2 + zone.rect.left;
        mLinesArray[line++] = zone.rect.bottom;

        mLinesArray[line++] = zone.rect.right;
        mLinesArray[line++] = (zone.rect.bottom - zone.rect.top) * 1f / 3 + zone.rect.top;
        mLinesArray[line++] = zone.rect.left;
        mLinesArray[line++] = (zone.rect.bottom - zone.rect.top) * 1f / 3 + zone.rect.top;

        mLinesArray[line++] = zone.rect.right;
        mLinesArray[line++] = (zone.rect.bottom - zone.rect.top) * 1f / 3 * 2 + zone.rect.top;
        mLinesArray[line++] = zone.rect.left;
        mLinesArray[line++] = (zone.rect.bottom - zone.rect.top) * 1f / 3 * 2 + zone.rect.top;

        // left
        mShadowRectLeft.left = 0;
        // Side strips span only the zone's height. The top and bottom strips span from x 0 to
        // mDrawRect.right and reach mDrawRect's top and bottom, so the four strips do not overlap.
        mShadowRectLeft.top = zone.rect.top;
        mShadowRectLeft.right = zone.rect.left;
        mShadowRectLeft.bottom = zone.rect.bottom;

        // right
        mShadowRectRight.left = zone.rect.right;
        mShadowRectRight.top = zone.rect.top;
        mShadowRectRight.right = mRect.right;
        mShadowRectRight.bottom = zone.rect.bottom;

        // top
        mShadowRectTop.left = 0;
        mShadowRectTop.top = mRect.top;
        mShadowRectTop.right = mRect.right;
        mShadowRectTop.bottom = zone.rect.top;

        // bottom
        mShadowRectBottom.left = 0;
        mShadowRectBottom.top = zone.rect.bottom;
        mShadowRectBottom.right = mRect.right;
        mShadowRectBottom.bottom = mRect.bottom;

        // Each corner is an L shape 10 px thick, with arms running from 5 px outside the edge to
        // 30 px inside. The FILL paint closes each contour implicitly, so every mark is filled
        // even though only the last contour calls close().
        mAnglesPath.reset();

        mAnglesPath.moveTo(zone.rect.left - 5, zone.rect.top - 5);
        mAnglesPath.lineTo(zone.rect.left + 30, zone.rect.top - 5);

        mAnglesPath.lineTo(zone.rect.left + 30, zone.rect.top + 5);
        mAnglesPath.lineTo(zone.rect.left + 5, zone.rect.top + 5);

        mAnglesPath.lineTo(zone.rect.left + 5, zone.rect.top + 30);
        mAnglesPath.lineTo(zone.rect.left - 5, zone.rect.top + 30);

        mAnglesPath.moveTo(zone.rect.left - 5, zone.rect.bottom + 5);
        mAnglesPath.lineTo(zone.rect.left + 30, zone.rect.bottom + 5);

        mAnglesPath.lineTo(zone.rect.left + 30, zone.rect.bottom - 5);
        mAnglesPath.lineTo(zone.rect.left + 5, zone.rect.bottom - 5);

        mAnglesPath.lineTo(zone.rect.left + 5, zone.rect.bottom - 30);
        mAnglesPath.lineTo(zone.rect.left - 5, zone.rect.bottom - 30);

        mAnglesPath.moveTo(zone.rect.right + 5, zone.rect.top - 5);
        mAnglesPath.lineTo(zone.rect.right + 5, zone.rect.top + 30);

        mAnglesPath.lineTo(zone.rect.right - 5, zone.rect.top + 30);
        mAnglesPath.lineTo(zone.rect.right - 5, zone.rect.top + 5);

        mAnglesPath.lineTo(zone.rect.right - 30, zone.rect.top + 5);
        mAnglesPath.lineTo(zone.rect.right - 30, zone.rect.top - 5);

        mAnglesPath.moveTo(zone.rect.right + 5, zone.rect.bottom + 5);
        mAnglesPath.lineTo(zone.rect.right + 5, zone.rect.bottom - 30);

        mAnglesPath.lineTo(zone.rect.right - 5, zone.rect.bottom - 30);
        mAnglesPath.lineTo(zone.rect.right - 5, zone.rect.bottom - 5);

        mAnglesPath.lineTo(zone.rect.right - 30, zone.rect.bottom - 5);
        mAnglesPath.lineTo(zone.rect.right - 30, zone.rect.bottom + 5);

        mAnglesPath.close();
    }


    /**
     * Draw order gives the layering: the bitmap scaled into mDrawRect, then translucent fills for
     * zones not being edited, then the shadows, outline, optional grid and corner marks of the
     * edit zone. With no bitmap, nothing is drawn.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.i(TAG, "onDraw");

        if (mBitmap == null) {
            return;
        }

        canvas.drawBitmap(mBitmap, null, mDrawRect, mBitmapPaint);

        for (MyZone zone : mZoneList) {
            if (!zone.isEditMode) {
                mSavedPaint.setColor(zone.colorValue);
                // setColor replaces the alpha too, so the alpha has to be set after it.
                mSavedPaint.setAlpha(80);
                canvas.drawRect(zone.rect, mSavedPaint);
            }
        }

        for (MyZone zone : mZoneList) {
            if (zone.isEditMode) {
                canvas.drawRect(mShadowRectLeft, mShadowPaint);
                canvas.drawRect(mShadowRectRight, mShadowPaint);
                canvas.drawRect(mShadowRectTop, mShadowPaint);
                canvas.drawRect(mShadowRectBottom, mShadowPaint);

                canvas.drawRect(zone.rect, mZonePaint);
                if (mAuxiliaryLine) {
                    canvas.drawLines(mLinesArray, mZonePaint);
                }

                if (mAuxiliaryAngle) {
                    canvas.drawPath(mAnglesPath, mAnglePaint);
                }
            }
        }
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        Log.i(TAG, "onFinishInflate[0]");
    }

    /**
     * Zones are shifted up by half the height change so they stay over the same part of the
     * vertically centred image. Example: a height change from 1000 to 800 gives an offset of 100,
     * and every zone moves up 100 px, as does the image centre. Horizontal size changes do not
     * move zones.
     */
    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.mViewWith = w;
        this.mViewHeight = h;

        int offsetY = oldh - h;

        offsetY /= 2;

        for (MyZone zone : mZoneList) {
            zone.rect.top -= offsetY;
            zone.rect.bottom -= offsetY;
        }

        Log.i(TAG, String.format("onSizeChanged[2]: - [%d,%d,%d,%d]", w, h, oldw, oldh));
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(TAG, "onMeasure[1,2]");
    }

    /**
     * This fits the bitmap to the view width first. If the result is taller than the view, it fits
     * to the height instead, with the zoom factor of the height. For example, a 1080x1920 view
     * with a 640x360 bitmap gives a draw height of 1080*360/640 = 607 and a zoom factor of
     * 1080/640 = 1.6875. Nothing is computed until a bitmap is set, which also avoids dividing by
     * a zero bitmap width.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mBitmap == null) {
            return;
        }

        mDrawWith = mViewWith;

        // Integer division, so the draw height is rounded down.
        mDrawHeight = mViewWith * mBitmapHeight / mBitmapWith;

        mZoomFactor = mViewWith * 1f / mBitmapWith;

        if (mDrawHeight > mViewHeight) {
            mDrawHeight = mViewHeight;
            mDrawWith = mViewHeight * mBitmapWith / mBitmapHeight;
            mZoomFactor = mViewHeight * 1f / mBitmapHeight;
        }

        if (null == mDrawRect) {

            // The rect is centred in the view with the draw size, so the image keeps its shape.
            mDrawRect = new Rect(mViewWith / 2 - mDrawWith / 2,
                    mViewHeight / 2 - mDrawHeight / 2,
                    mViewWith / 2 + mDrawWith / 2,
                    mViewHeight / 2 + mDrawHeight / 2);

            Log.i(TAG, String.format("onLayout[3]: %s - [%d,%d,%d,%d]", changed, l, t, r, b));

        } else {

            // When the layout changes, the draw area is recentred and the overlay rebuilt. Zone
            // rects themselves are not rescaled here.
            mDrawRect.left = mViewWith / 2 - mDrawWith / 2;
            mDrawRect.right = mViewWith / 2 + mDrawWith / 2;
            mDrawRect.top = mViewHeight / 2 - mDrawHeight / 2;
            mDrawRect.bottom = mViewHeight / 2 + mDrawHeight / 2;
            updateDataWithFresh();

            Log.i(TAG, String.format("onLayout[3]: %s - [%d,%d,%d,%d]", changed, l, t, r, b));

        }

    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);

        Log.i(TAG, "onRestoreInstanceState");

    }

    @Nullable
    @Override
    protected final Parcelable onSaveInstanceState() {

        Log.i(TAG, "onSaveInstanceState");

        return super.onSaveInstanceState();
    }

    /**
     * decodeFile returns null when the file cannot be decoded. The previous bitmap is then gone
     * too, so onLayout and onDraw skip their work. requestLayout makes onLayout recompute
     * mDrawRect for the new size, and it is skipped while a layout pass is already running.
     */
    public void setImage(String path) {
        mBitmap = BitmapFactory.decodeFile(path);

        if (mBitmap == null) {
            return;
        }

        mBitmapWith = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        if (!isInLayout()) {
            requestLayout();
        }

        Log.i(TAG, "ZoneView bitmap size : " + mBitmap.getWidth() + " - " + mBitmap.getHeight());
    }

    /**
     * Decodes in two passes so that a large resource is subsampled towards 640 x 320 instead of
     * being loaded at full size.
     */
    public void setImage(int id) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), id, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 640, 320);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeResource(getResources(), id, options);

        mBitmapWith = mBitmap.getWidth();
        mBitmapHeight = mBitmap.getHeight();

        if (!isInLayout()) {
            requestLayout();
        }

        Log.i(TAG, "ZoneView bitmap size : " + mBitmap.getWidth() + " - " + mBitmap.getHeight());
    }

    /**
     * Public entry for rebuilding the overlay. invalidate only schedules onDraw, so the drawing
     * happens later on the UI thread.
     */
    public void updateDataWithFresh() {
        updateData();
        invalidate();
    }

    /**
     * Uses the larger of the rounded height and width ratios, so both sides end near or below the
     * requested size. Example: 1920 x 1080 against 640 x 320 gives ratios round(3.375) = 3 and 3,
     * so 3. The decoder may round the value down to a power of two.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Inner class, so it reads the outer view's mDrawRect when converting. rect is in view pixels,
     * and the getters convert back to bitmap pixels with the zoomFactor stored at creation, which
     * onLayout does not update.
     */
    public class MyZone {
        public int colorValue;

        float zoomFactor;

        public boolean isEditMode = false;

        Rect rect;

        /**
         * This converts bitmap coordinates into view coordinates, offset by the corner of
         * mDrawRect.
         */
        MyZone(int x, int y, int w, int h, float factor) {

            this.zoomFactor = factor;

            Log.e(TAG, "factor: " + zoomFactor);

            // Example: factor 1.6875, mDrawRect left 0 and x 100 give a left edge of (int) 168.75
            // = 168.
            rect = new Rect((int) (x * zoomFactor + mDrawRect.left),
                    (int) (y * zoomFactor + mDrawRect.top),
                    (int) ((x + w) * zoomFactor + mDrawRect.left),
                    (int) ((y + h) * zoomFactor + mDrawRect.top));
        }


        /**
         * Copies the Rect so the zone does not share the caller's instance.
         */
        MyZone(Rect rect, float factor) {
            this.rect = new Rect(rect);
            this.zoomFactor = factor;
            Log.e(TAG, "factor: " + zoomFactor);
        }

        /**
         * Indices 0 to 3 give x, y, width and height in the order getZones uses. Any other index
         * returns 0.
         */
        public int get(int i) {
            int value = 0;
            switch (i) {
                case 0:
                    value = getX();
                    break;
                case 1:
                    value = getY();
                    break;
                case 2:
                    value = getWidth();
                    break;
                case 3:
                    value = getHeight();
                    break;
            }

            return value;
        }

        /**
         * Reverses the constructor's mapping, and truncation can lose a pixel. Example: left 168,
         * mDrawRect left 0 and factor 1.6875 give 99.55, returned as 99 instead of the original
         * 100.
         */
        public int getX() {
            int value = (int) ((rect.left - mDrawRect.left) / zoomFactor);
            LogKeyUtils.logWarning("zone View getX ", value, TAG);
            return value;
        }

        public int getY() {
            int top = (int) ((rect.top - mDrawRect.top) / zoomFactor);
            LogKeyUtils.logWarning("zone View getY ", top, TAG);
            return top;
        }

        public int getWidth() {
            int width = (int) ((rect.right - rect.left) / zoomFactor);
            LogKeyUtils.logWarning("zone View getWidth ", width, TAG);
            // Any width of 639 or more is reported as 640.
            return width >= 639 ? 640 : width;
        }

        public int getHeight() {

            int value = (int) ((rect.bottom - rect.top) / zoomFactor);
            LogKeyUtils.logWarning("zone View getHeight ", value, TAG);
            // Any height of 359 or more is reported as 360.
            return value >= 359 ? 360 : value;
        }
    }
}
