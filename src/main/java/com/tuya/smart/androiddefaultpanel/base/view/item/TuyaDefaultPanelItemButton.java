/*
 * A panel row with a title, content text and a right-arrow icon, all inflated from a layout.
 * Attributes from the TuyaDefaultPanelItem styleable set the arrow's visibility and icon. The
 * arrow getters and setters keep field copies, so they still work when the arrow view is absent.
 * Every constructor calls initView after the superclass constructor.
 */
package com.tuya.smart.androiddefaultpanel.base.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.panel.i18n.PanelItemView;

public class TuyaDefaultPanelItemButton extends PanelItemView {

    /**
     * Holds the last icon resource that was set. It defaults to the right-arrow image and is kept
     * even when no arrow view exists.
     */
    @DrawableRes
    public int arrowIconSrc = R.mipmap.tuya_default_panel_arrow_right;

    /**
     * Visibility last passed to setIsArrowVisible; it is read only when the arrow view is missing.
     */
    public int arrowVisible = VISIBLE;

    public ImageView arrowView = null;

    public TuyaDefaultPanelItemButton(Context context) {
        super(context);
        initView(context, null);
    }

    public TuyaDefaultPanelItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TuyaDefaultPanelItemButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TuyaDefaultPanelItemButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public int getArrowIconSrc() {
        return arrowIconSrc;
    }

    /**
     * Returns the live view visibility when the arrow view exists, so a value set from XML in
     * initView is reported even though initView does not update arrowVisible.
     */
    public int getIsArrowVisible() {
        if (arrowView != null) {
            return arrowView.getVisibility();
        }
        return arrowVisible;
    }

    public void setArrowIconSrc(@DrawableRes int arrowIcon) {
        arrowIconSrc = arrowIcon;
        if (arrowView != null) {
            arrowView.setImageResource(arrowIconSrc);
        }
    }

    public void setIsArrowVisible(int arrowVisible) {
        this.arrowVisible = arrowVisible;
        if (arrowView != null) {
            arrowView.setVisibility(arrowVisible);
        }
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.tuya_default_panel_item_button_layout, this, true);
        titleView = (AppCompatTextView) findViewById(R.id.tuyaDefaultPanelItemTitleView);
        contentTextView = (AppCompatTextView) findViewById(R.id.tuyaDefaultPanelContentView);
        arrowView = (ImageView) findViewById(R.id.arrowRightView);

        // The one-argument constructor passes null attributes, which leaves the arrow as the
        // layout defines it.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TuyaDefaultPanelItem);
            // When the attributes are absent, the arrow defaults to visible with the right-arrow
            // image. A false value maps to GONE, so the row gives up the arrow's space.
            boolean visible = typedArray.getBoolean(R.styleable.TuyaDefaultPanelItem_itemArrowVisible, true);
            int iconSrc = typedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemArrowSrc, R.mipmap.tuya_default_panel_arrow_right);

            applyTitleAttributes(typedArray);
            applyContentAttributes(typedArray);
            applyBackgroundAttributes(typedArray);

            arrowIconSrc = iconSrc;
            if (arrowView != null) {
                arrowView.setVisibility(visible ? VISIBLE : GONE);
                arrowView.setImageResource(iconSrc);
            }
            // The TypedArray is recycled after its last read so the framework can reuse it.
            typedArray.recycle();
        }
    }
}
