/*
 * A panel row with a title and a SwitchCompat inflated from a layout. XML attributes set the
 * switch's initial checked and enabled state. The accessors keep field copies so they still answer
 * when the switch view is absent. Each constructor calls initView after the superclass
 * constructor.
 */
package com.tuya.smart.androiddefaultpanel.base.view.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.panel.i18n.PanelItemView;

public class TuyaDefaultPanelItemSwitch extends PanelItemView {

    /**
     * Fallback state that isChecked returns only when no switch view exists; it starts true,
     * matching the XML default.
     */
    public boolean checked = true;

    public boolean enabled = true;

    public SwitchCompat switchView = null;

    public TuyaDefaultPanelItemSwitch(Context context) {
        super(context);
        initView(context, null);
    }

    public TuyaDefaultPanelItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TuyaDefaultPanelItemSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TuyaDefaultPanelItemSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Prefers the live switch state, which reflects user toggles that never touch the checked
     * field.
     */
    public boolean isChecked() {
        if (switchView != null) {
            return switchView.isChecked();
        }
        return checked;
    }

    public boolean isSwitchEnabled() {
        if (switchView != null) {
            return switchView.isEnabled();
        }
        return enabled;
    }

    /**
     * SwitchCompat notifies a registered OnCheckedChangeListener whenever the checked state
     * changes, including changes made by this call. To avoid a callback, set the state before
     * attaching a listener.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    /**
     * Does nothing when the switch view is missing; the listener is not stored for later.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(listener);
        }
    }

    private void initView(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.tuya_default_panel_item_switch_layout, this, true);
        titleView = (AppCompatTextView) findViewById(R.id.tuyaDefaultPanelItemTitleView);
        switchView = (SwitchCompat) findViewById(R.id.tuyaDefaultPanelItemSwitchView);

        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TuyaDefaultPanelItem);
            // Both attributes default to true, so a switch declared in XML without them starts on
            // and enabled.
            boolean isChecked = typedArray.getBoolean(R.styleable.TuyaDefaultPanelItem_itemSwitchChecked, true);
            boolean isEnable = typedArray.getBoolean(R.styleable.TuyaDefaultPanelItem_itemSwitchEnable, true);

            applyTitleAttributes(typedArray);
            applyContentAttributes(typedArray);
            applyBackgroundAttributes(typedArray);

            // These XML values reach only the view; the checked and enabled fields keep their
            // defaults.
            if (switchView != null) {
                switchView.setChecked(isChecked);
                switchView.setEnabled(isEnable);
            }

            // The TypedArray is recycled after its last read so the framework can reuse it.
            typedArray.recycle();
        }
    }
}
