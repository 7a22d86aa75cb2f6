/*
 * Lists the zones held by a ZoneView and routes count, items, edit, delete and add through that
 * view. Each row shows the zone's color tag at half opacity, styles its edit button by the zone's
 * edit mode, and hides the delete button when chanel is 1. After a change the adapter refreshes
 * itself, and after adding or deleting it also calls OnFreshListHeightCallback so the host can
 * resize the list. A ViewHolder stored as the row tag keeps the looked-up child views for reuse.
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
import com.landalia.widget.ZoneView;

public class ZoneAdapter extends BaseAdapter{

	private ZoneView mZoneView;
	
	private Context mContext;
	
	/**
	 * A value of 1 hides each row's delete button; no branch sets it visible again.
	 */
	private int chanel;
	
	/**
	 * Called only after add or delete, the two actions that change the row count; edit does not
	 * call it.
	 */
	public interface OnFreshListHeightCallback{
		public void onFreshHeight();
	}
	
	private OnFreshListHeightCallback onFreshListHeightCallback;
	
	public ZoneAdapter(ZoneView zoneView,Context context,int chanel){
		mZoneView = zoneView;
		mContext = context;
		this.chanel = chanel;
	}
	
	/**
	 * Stored in the row's tag so a reused row skips findViewById.
	 */
	class ViewHolder{
		private TextView tvName;
		private TextView tvDelete;
		private TextView tvEdit;
		private View viewTag;
		private ImageView imgEdit;
		public ImageView getImgEdit() {
			return imgEdit;
		}
		public TextView getTvDelete() {
			return tvDelete;
		}

		public TextView getTvEdit() {
			return tvEdit;
		}
		
		public TextView getTvName() {
			return tvName;
		}
		
		public View getViewTag() {
			return viewTag;
		}
		public void setImgEdit(ImageView imgEdit) {
			this.imgEdit = imgEdit;
		}

		public void setTvDelete(TextView tvDelete) {
			this.tvDelete = tvDelete;
		}

		public void setTvEdit(TextView tvEdit) {
			this.tvEdit = tvEdit;
		}

		public void setTvName(TextView tvName) {
			this.tvName = tvName;
		}

		public void setViewTag(View viewTag) {
			this.viewTag = viewTag;
		}
	}
	public void setOnFreshListHeightCallback(OnFreshListHeightCallback onFreshListHeightCallback) {
		this.onFreshListHeightCallback = onFreshListHeightCallback;
	}
	
	/**
	 * The ZoneView removes the zone before the refresh, so the redraw and the height callback both
	 * see the new count.
	 */
	private void deleteZone(int position){
		mZoneView.deleteZone(position);
		this.notifyDataSetChanged();
		if(onFreshListHeightCallback!=null)
			onFreshListHeightCallback.onFreshHeight();
	}
	
	private void editZone(int position){
		mZoneView.editZone(position);
		this.notifyDataSetChanged();
	}
	
	/**
	 * The refresh and height callback run whether or not the ZoneView reports that a zone was
	 * added, and its result is returned unchanged.
	 */
	public boolean addZone(){
		boolean flag = mZoneView.addZone();
		this.notifyDataSetChanged();
		if(onFreshListHeightCallback!=null)
			onFreshListHeightCallback.onFreshHeight();
		return flag;
	}
	
	@Override
	public int getCount() {
		return mZoneView.getZoneCount();
	}
	@Override
	public Object getItem(int position) {
		return mZoneView.getZoneList().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zone_tools, null);
			holder = new ViewHolder();
			 holder.setTvName((TextView)convertView.findViewById(R.id.tvName));
			 holder.setTvDelete((TextView)convertView.findViewById(R.id.tvDelete));
			 holder.setTvEdit((TextView)convertView.findViewById(R.id.tvEdit));
			 holder.setViewTag(convertView.findViewById(R.id.viewTag));
			 holder.setImgEdit((ImageView)convertView.findViewById(R.id.imgEdit));
			 
			 convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(chanel==1){
			holder.getTvDelete().setVisibility(View.GONE);
		}
		
		// Listeners are replaced on each bind so a reused row edits or deletes its current
		// position.
		holder.getTvEdit().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				editZone(position);
			}
		});
		
		holder.getTvDelete().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				deleteZone(position);
			}
		});
		
		// Entries from getZoneList are cast to ZoneView.MyZone, so the list must hold that type.
		if(((ZoneView.MyZone)mZoneView.getZoneList().get(position)).isEditMode){
			holder.getImgEdit().setVisibility(View.VISIBLE);
			holder.getTvEdit().setTextColor(mContext.getResources().getColor(android.R.color.white));
			// Padding is read first because setBackgroundResource applies the drawable's own
			// padding; setting it back afterward keeps the button's spacing the same in both
			// modes.
			int left = holder.getTvEdit().getPaddingLeft();
			int right = holder.getTvEdit().getPaddingRight();
			int top = holder.getTvEdit().getPaddingTop();
			int bottom = holder.getTvEdit().getPaddingBottom();
			holder.getTvEdit().setBackgroundResource(R.drawable.selector_main_solid_tag);
			holder.getTvEdit().setPadding(left, top, right, bottom);
		}else{
			holder.getImgEdit().setVisibility(View.GONE);
			holder.getTvEdit().setTextColor(mContext.getResources().getColor(R.color.colorMainUnClick));
			int left = holder.getTvEdit().getPaddingLeft();
			int right = holder.getTvEdit().getPaddingRight();
			int top = holder.getTvEdit().getPaddingTop();
			int bottom = holder.getTvEdit().getPaddingBottom();
			holder.getTvEdit().setBackgroundResource(R.drawable.selector_main_tag);
			holder.getTvEdit().setPadding(left, top, right, bottom);
		}

		
		// colorValue is used directly as the color; setAlpha(.5f) then draws the whole tag view at
		// half opacity.
		holder.getViewTag().setBackgroundColor(((ZoneView.MyZone)mZoneView.getZoneList().get(position)).colorValue);
		holder.getViewTag().setAlpha(.5f);
		
		
		return convertView;
	}
}
