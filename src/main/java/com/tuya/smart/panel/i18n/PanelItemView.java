/*
 * A fixed-height row layout holding a title text view, which can carry a left icon, and a content
 * field that may be a text view, an edit text or both. The three child fields start null and are
 * not created here, so every method null-checks them. Setters store the value in a field and push
 * it to whichever child exists. Getters read from the child when present, with contentTextView
 * winning over contentEditText, and fall back to the stored field otherwise. The apply*Attributes
 * methods read styled attributes from a caller-supplied TypedArray.
 */
package com.tuya.smart.panel.i18n;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tuya.smart.androiddefaultpanel.R;

/**
 * ControlPanelItem
 */
public class PanelItemView extends RelativeLayout {

    /**
     * Assigned by code outside this class; until then, setters only record values in the fields
     * below.
     */
    public AppCompatTextView titleView = null;
    public AppCompatTextView contentTextView = null;
    public AppCompatEditText contentEditText = null;

    //title
    public String titleText = null;
    /**
     * Holds a color resource id, resolved through ContextCompat.getColor, not a color value. 0
     * means unset.
     */
    @ColorRes
    public int titleTextColor = 0;

    //content
    public String contentText = null;
    public String contentHint = null;
    /**
     * Holds a resolved color value, unlike titleTextColor, and is applied directly with
     * setTextColor.
     */
    public int contentColorInt = 0;
    /**
     * 0 means no limit has been recorded; setContentMaxLength applies a filter only for values
     * above 0.
     */
    public int contentMaxLength = 0;
    public boolean contentEnable = true;

    //左边图标
    @DrawableRes
    public int leftIconSrc = 0;
    /**
     * Stored separately from leftIconSrc; whichever of setLeftIconDrawable or setLeftIconSrc runs
     * last decides the icon on titleView.
     */
    public Drawable leftIconDrawable = null;

    //背景
    @DrawableRes
    public int backgroundRes = 0;

    public PanelItemView(Context context) {
        super(context);
        initView(context);
    }

    public PanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PanelItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public boolean isContentEnable() {
        return contentEnable;
    }


    /**
     * Both content views get the same text, hint, gravity, length limit, size and enabled state.
     * Gravity 1 (the default) maps to END and any other value to START. A max length or size of -1
     * means the attribute was absent, and the view is left as is. Enable 1 enables the view, so 0
     * disables it. Only the views change: contentText, contentHint, contentMaxLength and
     * contentEnable keep their earlier values, so getContentMaxLength and isContentEnable do not
     * reflect these attributes.
     */
    public void applyContentAttributes(TypedArray typedArray) {
        String content = typedArray.getString(R.styleable.TuyaDefaultPanelItem_itemContent);
        String contentHint = typedArray.getString(R.styleable.TuyaDefaultPanelItem_itemContentHint);
        int contentGravity = typedArray.getInt(R.styleable.TuyaDefaultPanelItem_itemContentGravity, 1);
        int contentMaxLength = typedArray.getInteger(R.styleable.TuyaDefaultPanelItem_itemContentMaxLength, -1);
        // getDimensionPixelSize already converts dp or sp to pixels, which is why setTextSize
        // below uses COMPLEX_UNIT_PX rather than scaling a second time.
        int contentSize = typedArray.getDimensionPixelSize(R.styleable.TuyaDefaultPanelItem_itemContentSize, -1);
        int contentEnable = typedArray.getInt(R.styleable.TuyaDefaultPanelItem_itemContentEnable, 1);

        if (contentTextView != null) {
            contentTextView.setText(content);
            contentTextView.setHint(contentHint);
            contentTextView.setGravity(1 == contentGravity ? Gravity.END : Gravity.START);
            if (contentMaxLength != -1) {
                // setFilters replaces every filter on the view, so the length limit becomes the
                // only input filter.
                InputFilter[] filters = {new InputFilter.LengthFilter(contentMaxLength)};
                contentTextView.setFilters(filters);
            }
            if (contentSize != -1) {
                contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            }
            contentTextView.setEnabled(1 == contentEnable);
        }
        if (contentEditText != null) {
            contentEditText.setText(content);
            // IME options and input type apply only to the editable field; they default to
            // IME_NULL and plain TYPE_CLASS_TEXT.
            contentEditText.setImeOptions(typedArray.getInt(R.styleable.TuyaDefaultPanelItem_android_imeOptions, EditorInfo.IME_NULL));
            contentEditText.setInputType(typedArray.getInt(R.styleable.TuyaDefaultPanelItem_android_inputType, InputType.TYPE_CLASS_TEXT));
            contentEditText.setHint(contentHint);
            contentEditText.setGravity(1 == contentGravity ? Gravity.END : Gravity.START);
            if (contentMaxLength != -1) {
                InputFilter[] filters = {new InputFilter.LengthFilter(contentMaxLength)};
                contentEditText.setFilters(filters);
            }
            if (contentSize != -1) {
                contentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            }
            contentEditText.setEnabled(1 == contentEnable);
        }

    }

    public void applyTitleAttributes(TypedArray typedArray) {
        String title = typedArray.getString(R.styleable.TuyaDefaultPanelItem_itemTitle);
        // Without the attribute, the title uses the default primary text color resource. Only
        // leftIconSrc is stored; titleText and titleTextColor are left unchanged.
        int titleColor = typedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemTitleColor, R.color.tuya_default_panel_color_primary_text);
        int leftIconSrc = typedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemLeftIconSrc, 0);
        this.leftIconSrc = leftIconSrc;
        if (titleView != null) {
            // A resource id of 0 means no drawable, so a missing icon attribute removes any
            // existing left icon.
            titleView.setCompoundDrawablesWithIntrinsicBounds(leftIconSrc, 0, 0, 0);
            // The gap between icon and title comes from a fixed dimension, applied even when there
            // is no icon.
            titleView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_item_left_icon_padding));
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(getContext(), titleColor));
        }
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * The color comes from the live child when one exists, so a color set directly on the child
     * wins over contentColorInt.
     */
    public int getContentColorInt() {
        if (contentTextView != null) {
            return contentTextView.getCurrentTextColor();
        }
        if (contentEditText != null) {
            return contentEditText.getCurrentTextColor();
        }
        return contentColorInt;
    }

    public String getContentHint() {
        if (contentTextView != null) {
            // getHint() returns null when no hint is set, and null is then returned as well.
            return contentTextView.getHint() == null ? null : contentTextView.getHint().toString();
        }
        if (contentEditText != null) {
            return contentEditText.getHint() == null ? null : contentEditText.getHint().toString();
        }
        return contentHint;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public String getContentText() {
        if (contentTextView != null) {
            return contentTextView.getText().toString();
        }
        if (contentEditText != null) {
            return contentEditText.getText().toString();
        }
        return contentText;
    }

    public Drawable getLeftIconDrawable() {
        return leftIconDrawable;
    }

    public int getLeftIconSrc() {
        return leftIconSrc;
    }

    public String getTitleText() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return titleText;
    }

    public int getTitleTextColor() {
        if (null != titleView) {
            return titleView.getCurrentTextColor();
        }
        return titleTextColor;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly the item-height dimension whatever the layout asked for;
        // the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_item_height), MeasureSpec.EXACTLY));
    }


    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        // The id is stored so getBackgroundRes can report it, then applied right away.
        setBackgroundResource(backgroundRes);
    }

    public void setContentColorInt(int contentColorInt) {
        this.contentColorInt = contentColorInt;
        if (contentTextView != null) {
            contentTextView.setTextColor(contentColorInt);
        }
        if (contentEditText != null) {
            contentEditText.setTextColor(contentColorInt);
        }
    }

    public void setContentEnable(boolean contentEnable) {
        this.contentEnable = contentEnable;
        if (contentTextView != null) {
            contentTextView.setEnabled(contentEnable);
        }
        if (contentEditText != null) {
            contentEditText.setEnabled(contentEnable);
        }
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
        if (contentTextView != null) {
            contentTextView.setHint(contentHint);
        }
        if (contentEditText != null) {
            contentEditText.setHint(contentHint);
        }
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
        // Values of 0 or less are stored, but any filter already on the views stays in place.
        if (contentMaxLength > 0) {
            // One filter array is shared by both content views.
            InputFilter[] filters = {new InputFilter.LengthFilter(contentMaxLength)};
            if (contentTextView != null) {
                contentTextView.setFilters(filters);
            }
            if (contentEditText != null) {
                contentEditText.setFilters(filters);
            }
        }
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
        if (contentTextView != null) {
            contentTextView.setText(contentText);
        }
        if (contentEditText != null) {
            contentEditText.setText(contentText);
        }
    }

    public void setLeftIconDrawable(Drawable leftIconDrawable) {
        this.leftIconDrawable = leftIconDrawable;
        if (titleView != null) {
            // Passing null for the other three sides clears any top, right or bottom drawable on
            // the title.
            titleView.setCompoundDrawablesWithIntrinsicBounds(leftIconDrawable, null, null, null);
        }
    }

    public void setLeftIconSrc(int leftIconSrc) {
        this.leftIconSrc = leftIconSrc;
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(leftIconSrc, 0, 0, 0);
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        // A value of 0 is recorded but skipped, so the title keeps its current color.
        if (0 != titleTextColor && titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), titleTextColor));
        }
    }


    public void applyBackgroundAttributes(TypedArray typedArray) {
        // -1 marks an absent attribute, which keeps the default background set in initView.
        int backgroundResId = typedArray.getResourceId(R.styleable.TuyaDefaultPanelItem_itemBackground, -1);
        if (backgroundResId != -1) {
            backgroundRes = backgroundResId;
            setBackgroundResource(backgroundResId);
        }
    }

    /**
     * Called by every constructor: it gives left and right padding from a shared dimension, no
     * vertical padding, and the default button background.
     */
    private void initView(Context context) {
        int space = context.getResources().getDimensionPixelSize(R.dimen.tuya_default_panel_space_right_left);
        setPadding(space, 0, space, 0);//设置左右padding
        setBackgroundResource(R.drawable.tuya_default_panel_button_primary_bg);//设置默认背景
        // FOCUS_AFTER_DESCENDANTS lets the row take focus itself only when no child, such as the
        // edit text, wants it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }
}
