/*
 * Shows a full-width menu at the bottom of the screen listing the strings passed in its arguments,
 * and passes the chosen string and its position to a listener set from outside. onCreateView
 * inflates the layout, styles the window, copies the arguments into the list and builds the
 * adapter. The adapter is given a fixed internal listener that looks up the outside listener on
 * each click, so setOnItemClickListener works whether it is called before or after the dialog is
 * shown.
 */
package com.landalia.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出菜单
 */
public class BottomSpinnerDialog extends DialogFragment {

    private List<String> list;
    private RecyclerView recycler;
    private View mView;
    private OnItemClickListener mlistener;
    private BottomSpinnerAdapter adapter;

    public BottomSpinnerDialog() {
        list = new ArrayList<>();
    }

    private void initData(Bundle savedInstanceState) {
        //获取传递过来的list数据
        ArrayList<String> otherOptionList = getArguments().getStringArrayList("list");
        // The list field outlives the view, so clearing it stops rows from being added twice when
        // onCreateView runs again.
        list.clear();
        list.addAll(otherOptionList);
    }

    private void initView() {
        recycler = mView.findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(mLayoutManager);
        adapter = new BottomSpinnerAdapter(list, listener);
        recycler.setAdapter(adapter);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.popup_bottom_spinner, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题
        getDialog().getWindow().setBackgroundDrawableResource(R.color.white_ban_transparent);
        getDialog().getWindow().setWindowAnimations(R.style.menu_animation);
        initData(savedInstanceState);
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度充满屏幕
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 80 equals Gravity.BOTTOM, so together with MATCH_PARENT width the dialog spans the
        // screen's bottom edge.
        params.gravity = 80;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onStop() {
        // Sets the exit animation on the root view before the base class stops the fragment.
        getView().setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.menu_disappear));
        super.onStop();
    }

    /**
     * 设置监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mlistener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(String item, int position);
    }

    /**
     * Reads mlistener on every click rather than when the adapter is built, so a listener set or
     * replaced later is still used; while it is null, clicks are ignored.
     */
    private OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClickListener(String item, int position) {
            if (mlistener != null) {
                mlistener.onItemClickListener(item, position);
            }
        }
    };
}
