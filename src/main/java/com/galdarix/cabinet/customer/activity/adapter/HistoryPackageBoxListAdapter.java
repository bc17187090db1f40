/*
 * Binds a list of PackageBox records to list rows, each showing cabinet name, box number, package
 * number, postman phone, delivery time and pickup time. The list passed to the constructor is
 * stored by reference, and the count, item and row lookups all read it by position. getView
 * inflates a row only when no recycled view is given, caching its text views in a ViewHolder kept
 * as the view's tag.
 */
package com.galdarix.cabinet.customer.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;
import cn.pelteno.common.qujian.entity.PackageBox;

import java.util.List;

public class HistoryPackageBoxListAdapter extends BaseAdapter {

	List<PackageBox> mPackagetList;
	private LayoutInflater mInflater;
	private Context mContext;
	private Resources mResources;

	public HistoryPackageBoxListAdapter(Context context, List<PackageBox> list) {
		mContext = context;
		mPackagetList = list;
		mInflater = LayoutInflater.from(context);
		mResources = mContext.getResources();
	}

	@Override
	public int getCount() {
		return mPackagetList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPackagetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if earlier items are removed or
		// inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Passing parent with attachToRoot false lets the row take layout params from the list
			// while the list itself adds the row.
			convertView = mInflater.inflate(R.layout.layout_history_package_box_list_item,
					parent, false);
			holder.cabinetNameText = (TextView) convertView
					.findViewById(R.id.cabinet_location_text);
			holder.packageBoxNoText = (TextView) convertView
					.findViewById(R.id.packagebox_no_text);
			holder.expressNoText = (TextView) convertView.findViewById(R.id.express_no_text);
			holder.postmanMobileText = (TextView) convertView.findViewById(R.id.postman_telephone_text);
			holder.deliveryTimeText = (TextView) convertView.findViewById(R.id.delivery_time_text);
			holder.pickTimeText = (TextView) convertView.findViewById(R.id.pickup_time_text);

			convertView.setTag(holder);

		} else {
			// A recycled row already carries the holder set at creation, so the findViewById
			// lookups are skipped.
			holder = (ViewHolder) convertView.getTag();

		}

		PackageBox packageBox = mPackagetList.get(position);
		
		holder.cabinetNameText.setText(packageBox.cabinetName);
		
		// The box number fills the package_box_no string resource as a format, so that resource's
		// placeholder must accept boxNo's type.
		String packageBoxNo = String.format(mResources.getString(R.string.package_box_no), packageBox.boxNo);
		holder.packageBoxNoText.setText(packageBoxNo);
		
		// Appending to an empty string turns packageNo into text whatever its type; a null
		// reference shows as the word null.
		String expressNo = packageBox.packageNo + "";
		holder.expressNoText.setText(expressNo);
		
		holder.postmanMobileText.setText(packageBox.postmanMobile);
		
		holder.deliveryTimeText.setText(packageBox.deliveredTime);
		
		holder.pickTimeText.setText(packageBox.pickTime);
		

		return convertView;
	}

	class ViewHolder {

		TextView cabinetNameText;
		TextView packageBoxNoText;
		TextView expressNoText;
		TextView postmanMobileText;
		TextView deliveryTimeText;
		TextView pickTimeText;
		
	}
}
