/*
 * Shows a dialog holding a calendar view and a current-date label, inflated from a layout.
 * onCreateView removes the dialog's title bar, sets a background colour resource and a custom
 * window animation, and then looks up the child views.
 */
package com.landalia.widget.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.haibin.calendarview.CalendarView;
import com.hikam.R;

public class CalendarDialog extends DialogFragment {
    private View mView;
    private TextView tv_current_date;
    private CalendarView calendarView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_calendar, container, false);
        // The title feature has to be requested before the dialog's content is set, and
        // DialogFragment sets that content only after onCreateView returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white_ban_transparent);
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        initView();
        return mView;
    }

    private void initView() {
        tv_current_date = mView.findViewById(R.id.tv_current_date);
        calendarView = mView.findViewById(R.id.calendarView);
    }
}
