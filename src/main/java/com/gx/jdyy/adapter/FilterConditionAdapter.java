/*
 * Feeds an expandable list of filter groups, where each FilterCondition is a group and its
 * filterConditionItem list supplies the children. A group row shows the group name, a comma-joined
 * summary of its selected items, and an arrow that points right when collapsed and down when
 * expanded. A child row shows the item name with a selected or unselected image. The adapter only
 * reads the items' select flags, so code that toggles them must refresh the list before summaries
 * and images change. Both arrow bitmaps are built once in the constructor and shared by every
 * group row.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.protocol.FilterCondition;
import com.gx.jdyy.protocol.FilterConditionItem;

import java.util.List;

public class FilterConditionAdapter extends BaseExpandableListAdapter {

	List<FilterCondition> data;
	LayoutInflater inflater;
	Context context;
	/**
	 * img is the decoded right-pointing arrow and newImg is its rotated copy; both live as long as
	 * the adapter.
	 */
	Bitmap img,newImg;
	public FilterConditionAdapter(Context context, List<FilterCondition> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		img = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_jiantou_right);
		// arrow rotated to point down for expanded groups
		Matrix matrix =  new Matrix();
		matrix.postRotate(90);
		int width = img.getWidth();
		int height = img.getHeight();

		 // The whole source is rotated with filtering on, so a non-square icon swaps its sides: a
		 // 10x20 arrow becomes 20x10.
		 newImg = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group first, then the item within it; a position outside either current list
		// throws IndexOutOfBoundsException.
		return data.get(groupPosition).filterConditionItem.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports them as stable, which holds while
		// groups and items keep their order.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).filterConditionItem.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A new row is inflated and its views looked up once, then kept in the tag so recycled
		// rows skip findViewById.
		if (null == convertView) {
			holder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.filter_condition_group_layout,
					parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.name) ;
			holder.selectName = (TextView)convertView.findViewById(R.id.selectName) ;
			holder.jiantou = (ImageView)convertView.findViewById(R.id.jiantou) ;
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		FilterCondition fc = (FilterCondition)getGroup(groupPosition);
		holder.name.setText(fc.FilterName);
		// Appends each selected name plus a comma, so selecting A and B gives "A,B," with a
		// trailing comma. With nothing selected the string stays empty and a fixed placeholder is
		// shown instead.
		String selectNameString = "";
		for (FilterConditionItem fci : fc.filterConditionItem)
		{
			if (fci.select)
			{
				selectNameString += fci.FilterItemName+",";
			}
		}
		holder.selectName.setText(selectNameString.equals("")?"全部":selectNameString);
		// Both branches set a bitmap because a recycled row may still show the other arrow.
		if (isExpanded)
		{
			holder.jiantou.setImageBitmap(newImg);
		}
		else {
			holder.jiantou.setImageBitmap(img);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (null == convertView) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.filter_condition_child_layout,
					parent, false);
			holder.name = (TextView)convertView.findViewById(R.id.name) ;
			holder.selectImage = (ImageView)convertView.findViewById(R.id.selectImage) ;
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		FilterConditionItem fci = data.get(groupPosition).filterConditionItem.get(childPosition);
		holder.name.setText(fci.FilterItemName);
		// Both branches set an image so a recycled child row never keeps another item's selection
		// mark.
		if (fci.select)
		{
			holder.selectImage.setImageResource(R.drawable.shop_car_select);
		}
		else {
			holder.selectImage.setImageResource(R.drawable.shop_car_no_select);
		}
		return convertView;
	}
	class GroupViewHolder {
		TextView name,selectName;
		ImageView jiantou;
	}
	class ChildViewHolder {
		TextView name;
		ImageView selectImage;
	}

}
