/*
 * Shows a list of call-log entries, one row per NearlyTell in the order of the given list. Each
 * row gets a state icon chosen from tellState, a time string formatted from tellTime, and a kind
 * icon chosen from tellType. Row views are reused when the list view passes one back. updateData
 * swaps in a new list and asks the list view to redraw.
 */
package com.landalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikam.R;
import com.landalia.data.NearlyTell;
import com.landalia.utils.Utils;

import java.util.List;

public class TellDetailAdapter extends BaseAdapter
{
	Context context;
	List<NearlyTell> tellList;
	
	public TellDetailAdapter(Context context,List<NearlyTell> tellList)
	{
		this.context=context;
		this.tellList=tellList;
	}
	
	

	@Override
	public int getCount() {
		// The row count comes straight from the list, so the list must not be null.
		return tellList.size();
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		if(convertView==null)
		{
			// Rows are reused, so a tellState outside 0–3 sets no image and the row keeps the icon
			// it showed before.
			convertView=LayoutInflater.from(context).inflate(R.layout.list_tell_detail_item, null);
		}
		
		ImageView tell_state=(ImageView)convertView.findViewById(R.id.callState);
		TextView tellDate=(TextView)convertView.findViewById(R.id.tellDate);
		ImageView tell_type=(ImageView)convertView.findViewById(R.id.call_type);
		
		NearlyTell nearlyTell=tellList.get(position);
		
		switch (nearlyTell.tellState) 
		{
			//未接来电
			case 0:
				tell_state.setImageResource(R.drawable.call_in_reject);
				break;
				//已接来电
			case 1:
				tell_state.setImageResource(R.drawable.call_in_accept);
				break;
				//已拨未接
			case 2:
				tell_state.setImageResource(R.drawable.call_out_reject);
				break;
				//已拨已接
			case 3:
				tell_state.setImageResource(R.drawable.call_out_accept);
				break;
		}
		// The context is passed to Utils along with the raw call time to build the displayed date
		// text.
		tellDate.setText(Utils.getFormatTellDate(context, nearlyTell.tellTime));
		if(nearlyTell.tellType==0)
		{
			// The kind icon is set as the background, while the state icon is set as the image
			// source; a tellType other than 0 or 1 leaves a reused row's background unchanged.
			tell_type.setBackgroundResource(R.drawable.call);
		}
		else if(nearlyTell.tellType==1)
		{
			tell_type.setBackgroundResource(R.drawable.monitore);
		}
		
		return convertView;
		
	}
	
	/**
	 * The new list reference replaces the old one, and notifyDataSetChanged makes the list view
	 * rebind its visible rows from it.
	 */
	public void updateData(List<NearlyTell> tellList)
	{
		this.tellList=tellList;
		
		this.notifyDataSetChanged();
	}

}
