/*
 * Turns touch gestures on the video surface into pan and zoom commands for the device controller,
 * while keeping a local model of the zoomed content rect. onTouchEvent reads each masked action.
 * The first finger down captures the view bounds into oriRect and curRect and starts pan mode, and
 * a second finger records the pinch start. Later moves go to moveRect for one finger or to
 * resizeRect for a pinch. Both helpers update curRect, and resizeRect also sets mWidth and
 * mHeight, before they call moveVideo or zoomVideo. A down event must come before any move,
 * because the helpers read the rects that the down creates.
 */
package com.landalia.activity.fenrofen;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;

public class FenrofenVideoScale {
    private final FenrofenDeviceController deviceController;
    private FenrofenSurfaceView pView;
    private RelativeLayout relView;
    public float mHeight;
    public float mWidth;
    /**
     * Current zoom factor, starting at 1. resizeRect stores each value it applies, and each new
     * pinch copies it into oldScale.
     */
    protected float scale = 1;
    private static final float MAX_SCALE = 8F;

    /**
     * Gesture state: 0 is idle after the last finger lifts and 1 is a one-finger pan. It goes up
     * by one for each extra finger that lands, so 2 or more means a pinch. It becomes -1 when a
     * non-last finger lifts, which stops both pan and zoom until the next first-finger down.
     */
    private int mode;
    private float oldDist;
    private float oldScale;
    private float oldX;
    private float oldY;
    private float touchCenterX;
    private float touchCenterY;
    /**
     * oriRect holds the view's bounds placed at the origin, and curRect is the zoomed content rect
     * measured against it. Both stay null until the first ACTION_DOWN creates them.
     */
    private Rect oriRect = null;
    private Rect curRect = null;

    public FenrofenVideoScale(FenrofenSurfaceView view, RelativeLayout relView) {
        this.pView = view;
        this.relView = relView;
        this.deviceController = FenrofenUser.getInstance().getController();
    }

    private float centerX(MotionEvent motionEvent) {
        return (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
    }

    private float centerY(MotionEvent motionEvent) {
        return (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
    }

    /**
     * Pans by one third of the finger's travel since the previous event, because oldX and oldY are
     * updated on each move. An axis is moved only while the zoomed rect still covers the original
     * bounds on that axis.
     */
    private void moveRect(MotionEvent motionEvent) {
        float f;
        float x = this.oldX - motionEvent.getX();
        float y = this.oldY - motionEvent.getY();
        this.oldX = motionEvent.getX();
        this.oldY = motionEvent.getY();
        // Suppress the minor axis of the drag when its offset is small
        if (Math.abs(x) > Math.abs(y)) {
            if (y < 3.0f) {
                f = x;
                y = 0.0f;
            } else {
                f = x;
            }
        } else if (x < 3.0f) {
            f = 0.0f;
        } else {
            f = x;
        }
        // The rect shifts by a third of the offset. A drag from X 300 to X 240 gives an offset of
        // 60, so left and right move by 20. The far edges come from mWidth and mHeight, not from
        // the old right and bottom.
        int i2 = (int) (this.curRect.left + (f / 3.0f));
        int i3 = (int) (this.curRect.top + (y / 3.0f));
        int i4 = (int) (i2 + this.mWidth);
        int i5 = (int) (i3 + this.mHeight);
        if (i2 <= this.oriRect.left && i4 >= this.oriRect.right) {
            Rect rect = this.curRect;
            rect.left = i2;
            rect.right = i4;
        }
        if (i3 <= this.oriRect.top && i5 >= this.oriRect.bottom) {
            Rect rect2 = this.curRect;
            rect2.top = i3;
            rect2.bottom = i5;
        }
        // The controller gets the same third offsets whether or not either axis was accepted into
        // curRect.
        deviceController.moveVideo(f/3.0f, y / 3.0f);
    }


    /**
     * Applies the new scale f to the local rect and then to the device. The guards test the stored
     * scale, not f, because onTouchEvent already clamps f to 1..8. Width is the original width
     * times f, and height is forced to 16:9 from that width. For an original width of 1600 at f =
     * 2, mWidth becomes 3200 and mHeight 1800, and the centred left and top offsets are -800 and
     * -450.
     */
    private void resizeRect(float f, float f2, float f3) {
        if (this.scale < 1.0f) {
            return;
        }
        if (this.scale > 8.0f) {
            return;
        }
        int i = this.oriRect.right;
        int i2 = this.oriRect.left;
        int i3 = this.oriRect.bottom;
        float f4 = i - i2;
        float f5 = this.oriRect.top;
        float f6 = f4 * f;
        this.mWidth = f6;
        float f7 = f6 * 9.0f;
        this.mHeight = f7 / 16.0f;
        int i4 = (int) (-(f6 - f4)/2);
        int i5 = (int) (-(this.mHeight - (i3 - f5))/2);
        int i6 = (int) (f6 - i4);
        int i7 = (int) (this.mHeight - i5);
        this.scale = f;
        // An edge that would land inside the original bounds is pinned to the original edge. The
        // opposite edge is then recomputed from the scaled size.
        if (i4 > i2) {
            i6 = (int) (i2 + this.mWidth);
        } else {
            i2 = i4;
        }
        if (i5 > f5) {
            i7 = (int) (f5 + this.mHeight);
        } else {
            f5 = i5;
        }
        if (i6 < i) {
            i2 = (int) (i - this.mWidth);
        } else {
            i = i6;
        }
        if (i7 < i3) {
            f5 = (int) (i3 - this.mHeight);
        } else {
            i3 = i7;
        }
        Rect rect = this.curRect;
        rect.left = i2;
        rect.right = i;
        rect.top = (int) f5;
        rect.bottom = i3;
        deviceController.zoomVideo(f);
    }

    /**
     * Distance between the first two pointers. It is only called on pointer-down and pinch moves,
     * when at least two pointers exist.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public void onTouchEvent(MotionEvent motionEvent) {
        // Masking with 255 keeps the action code and drops the pointer index. 0 is down, 1 up, 2
        // move, and 5 and 6 are a non-first pointer going down or up. Cancel (3) and outside (4)
        // do nothing.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.mode = 1;
                this.oldX = motionEvent.getX();
                this.oldY = motionEvent.getY();
                if (this.oriRect == null) {
                    // Sizes come from the view's layout at this moment, so the rects keep the size
                    // the surface had at the first touch.
                    Rect rect = new Rect(0, 0, this.pView.getRight() - this.pView.getLeft(), this.pView.getBottom() - this.pView.getTop());
                    this.oriRect = rect;
                    this.mWidth = rect.width();
                    this.mHeight = this.oriRect.height();
                }
                if (this.curRect == null) {
                    this.curRect = new Rect(0, 0, this.pView.getRight() - this.pView.getLeft(), this.pView.getBottom() - this.pView.getTop());
                    return;
                }
                return;
            case 1:
                this.mode = 0;
                return;
            case 2:
                if (this.mode >= 2) {
                    float spacing = spacing(motionEvent);
                    float f = this.oldDist;
                    float f2 = spacing - f;
                    // The change in finger spacing is measured against the screen width, and
                    // spreading counts four times as strongly as pinching in. On a 1080 px screen,
                    // spreading by 270 gives 270/1080*8+1 = 3, while pinching by 270 gives
                    // -0.25*2+1 = 0.5.
                    float f3 = this.pView.getResources().getDisplayMetrics().widthPixels;
                    if (f2 > 0.0f) {
                        f2 = ((f2 / f3) * MAX_SCALE) + 1.0f;
                    } else {
                        f2 = ((f2 / f3) * 2.0f) + 1.0f;
                    }
                    // The factor applies to the scale at pinch start, so successive moves do not
                    // compound. The result is clamped to 1..8: oldScale 4 times 3 gives 12, which
                    // is stored as 8.
                    float f5 = f2 * this.oldScale;
                    if (f5 < 1.0f) {
                        f5 = 1.0f;
                    } else if (f5 > MAX_SCALE) {
                        f5 = MAX_SCALE;
                    }
                    resizeRect(f5, this.touchCenterX, this.touchCenterY);
                    return;
                } else if (this.mode == 1) {
                    moveRect(motionEvent);
                    return;
                } else {
                    return;
                }
            case 3:
            case 4:
            default:
                return;
            case 5:
                // Records the pinch start: the spacing and midpoint of the first two pointers, and
                // the current scale.
                this.oldDist = spacing(motionEvent);
                this.touchCenterX = centerX(motionEvent);
                this.touchCenterY = centerY(motionEvent);
                this.oldScale = this.scale;
                this.mode++;
                return;
            case 6:
                this.mode = -1;
                return;
        }
    }
}
