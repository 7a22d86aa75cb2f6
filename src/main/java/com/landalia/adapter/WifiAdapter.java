/*
 * Shows Wi-Fi networks from three parallel arrays indexed by row position: a security type, a
 * signal level and a name. The row at selectedIndex shows a check image. Tapping a row opens a
 * confirmation dialog, and on OK the clicked network's type and name go to the NetControlFrag if
 * one was given, otherwise to the ApModeGuideDoneActivity. The two constructors that take a host
 * start with a count of 0, so nothing shows until updateData supplies the arrays.
 */
package com.landalia.adapter;

import android.content.Context;
import com.landalia.utils.LogHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.fragment.NetControlFrag;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.guide.ApModeGuideDoneActivity;

/**
 * wifi适配器
 * 
 */
public class WifiAdapter extends BaseAdapter {

	Context context;
	/**当前选择的索引，不能是wifi的个数*/
	int selectedIndex;
	/**
	 * Number of rows; each of the three arrays needs at least this many entries because getView
	 * indexes all of them by position.
	 */
	int count;
	/**
	 * 判断加密方式
	 */
	int[] wifiTypes;
	/**
	 * 判断信号的强度
	 */
	int[] signalLevels;
	/**
	 * wifi名称
	 */
	String[] ssids;
	
	/**
	 * The host that receives the chosen network; when it is null, the click goes to
	 * apModeActivity.
	 */
	NetControlFrag netControlFragment;
	ApModeGuideDoneActivity apModeActivity;

	/**
	 * Takes data directly and leaves both hosts null.
	 */
	public WifiAdapter(Context context,int count,int[] wifiTypes,int[] signalLevels, String[] ssids) {
		this.context = context;
		this.count=count;
		this.wifiTypes=wifiTypes;
		this.signalLevels=signalLevels;
		this.ssids=ssids;
		
	}
	
	/**
	 * With count 0 the list is empty until updateData is called.
	 */
	public WifiAdapter(Context context,NetControlFrag netControlFragment) {
		this.context = context;
		this.count=0;
		this.netControlFragment=netControlFragment;
	}
	
	/**
	 * The selectedIndex field keeps its default of 0 here until updateData sets it.
	 */
	public WifiAdapter(Context context,int selectedIndex,ApModeGuideDoneActivity apModeActivity) {
		this.context = context;
		this.count=0;
		this.apModeActivity=apModeActivity;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		// Logs the type and name each time a row is bound; this reads both arrays before any view
		// work.
		LogHelper.log(new StringBuilder().append(wifiTypes[position]).append(" "), ssids[position], "datas");

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_wifi_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView strength = (ImageView) convertView
				.findViewById(R.id.wifi_strength);
		ImageView choose_img = (ImageView) convertView
				.findViewById(R.id.choose_img);
		ImageView type = (ImageView) convertView.findViewById(R.id.wifi_type);

		// A type of 0 hides the type icon and any other value shows it; both branches are set
		// because the row may be reused.
		if (wifiTypes[position] == 0) {
			type.setVisibility(View.GONE);
			LogHelper.log(new StringBuilder().append(wifiTypes[position]).append(" "), ssids[position], "gone");
		} else
			type.setVisibility(View.VISIBLE);

		// Any exception while reading the name leaves the label empty instead of stopping the
		// bind.
		try {

			name.setText(ssids[position]);

		} catch (Exception e) {
			name.setText("");
		}

		// Both visibility branches are needed so a reused row does not keep the check image from
		// another position.
		if (position == selectedIndex) {
			choose_img.setVisibility(View.VISIBLE);
		} else {
			choose_img.setVisibility(View.GONE);
			
		}

		// Levels 0 to 4 map to five strength icons in order; any other level leaves a reused row's
		// previous icon.
		switch (signalLevels[position]) {

		case 0:
			strength.setImageResource(R.drawable.ic_strength1);
			break;
		case 1:
			strength.setImageResource(R.drawable.ic_strength2);
			break;
		case 2:
			strength.setImageResource(R.drawable.ic_strength3);
			break;
		case 3:
			strength.setImageResource(R.drawable.ic_strength4);
			break;
		case 4:
			strength.setImageResource(R.drawable.ic_strength5);
			break;

		}
		
		// A new listener is set on every bind, so it captures the position the view currently
		// shows rather than the one it was inflated for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//设置wifi
				NormalDialog dialog = new NormalDialog(context,"" ,context.getResources().getString(R.string.modify_net_warning), context.getResources().getString(R.string.okay),context.getResources().getString(R.string.cancel));
				dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
					
					@Override
					public void onClick() {
						// With no names loaded, OK does nothing.
						if(ssids == null)
						{
							return ;
						}
						if(netControlFragment != null)
						{
							// result is true when selectedIndex falls outside the range or the
							// clicked network's name differs from the selected one. With 3 names
							// and selectedIndex 3, the range check applies before ssids[3] is read.
							boolean result = (selectedIndex < 0 || selectedIndex >= ssids.length) || !ssids[position].equals(ssids[selectedIndex]);
							netControlFragment.showModfyWifi(wifiTypes[position], ssids[position],result);
						}else {
							// This path passes no result flag.
							apModeActivity.showModfyWifi(wifiTypes[position], ssids[position]);
						}
					}
				});
				dialog.showNormalDialog();
				// Called after the dialog is shown, so a tap outside it does not dismiss it.
				dialog.setCanceledOnTouchOutside(false);
			}
		});

		return convertView;
	}

	/**
	 * 更新数据
	 */
	public void updateData(int selectedIndex,int count,int[] wifiTypes,int[] signalLevels,String[] ssids)
	{
		// All five values are replaced together so the arrays, count and selection stay in step
		// before the list redraws.
		this.selectedIndex=selectedIndex;
		this.count=count;
		this.wifiTypes=wifiTypes;
		this.signalLevels=signalLevels;
		this.ssids=ssids;
		this.notifyDataSetChanged();
	}

}
