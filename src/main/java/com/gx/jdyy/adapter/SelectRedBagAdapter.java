/*
 * Shows discount records in a selectable list, choosing between two lists by flag: a flag of 1
 * uses overLayList and any other value uses singleList. Each row loads an image from a fixed host
 * prefix plus the record's Image path. It also shows the name and validity range, and draws a
 * selected or unselected mark from the record's SELECT string. Tapping the mark flips SELECT
 * between "YES" and "NO" on the record itself. The overLay list allows any number of selections,
 * while the single list keeps at most one through selectposition and selectView.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.protocol.RED_BAG;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class SelectRedBagAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    /**
     * These empty lists are replaced by the constructor's arguments, so the adapter shares the
     * caller's list objects.
     */
    private ArrayList<RED_BAG> overLayList = new ArrayList<RED_BAG>(); 
    private ArrayList<RED_BAG> singleList = new ArrayList<RED_BAG>(); 
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Index in singleList of the record this adapter last selected, or -1 when none is remembered.
     * Only the single-list click handler reads or writes it.
     */
    private int selectposition = -1;
    /**
     * The mark view of the remembered row, kept so that a later selection can reset its drawable
     * without rebinding the list.
     */
    private View selectView = null;
    /**
     * Set once in the constructor. getCount, getItem and getView all branch on it, so they always
     * agree on which list is live.
     */
    private int flag;
    public SelectRedBagAdapter(Context context ,ArrayList<RED_BAG> overLayList,ArrayList<RED_BAG> singleList,int flag) 
    {
        this.context = context;
        this.overLayList = overLayList;
        this.singleList = singleList;
        inflater = LayoutInflater.from(context);
        // Initializes the shared ImageLoader singleton with a default configuration before any row
        // calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        this.flag = flag;
    }   

    public int getCount()   
    {
    	if (flag == 1) 
    	{
    		return overLayList.size();
		}
    	else 
    	{
			return singleList.size();
		}
    }   

    public Object getItem(int position)   
    {
        if (flag == 1) 
    	{
    		return overLayList.get(position);
		}
        else 
        {
			return singleList.get(position);
		}
    }   

    public long getItemId(int position)   
    {
        return position;
    }   

    public View getView(final int position, View convertView, ViewGroup parent)   
    {
        ViewHolder holder = null;
        // A null convertView means the row must be inflated and its four views cached in a new
        // holder. Otherwise the holder is read from the tag.
        if (convertView == null)   
        {
            holder = new ViewHolder();   
            convertView = inflater.inflate(R.layout.select_red_bag_cell,null);
            holder.select_flag = (ImageView)convertView.findViewById(R.id.select_flag);
            holder.pro_img = (ImageView)convertView.findViewById(R.id.pro_img);
            holder.pro_name =(TextView) convertView.findViewById(R.id.pro_name);
            holder.pro_valid =(TextView) convertView.findViewById(R.id.pro_valid);
            convertView.setTag(holder);   
        }
        
        else   
        {
            holder = (ViewHolder) convertView.getTag();   
        }
        if (flag == 1) 
        {
        	imageLoader.displayImage(("http://api.shop-images.example"+overLayList.get(position).Image), holder.pro_img, JdyyApp.options);
        	holder.pro_name.setText(overLayList.get(position).couponName);
        	// Validity is shown as start and end joined by " - ". The single-list branch joins
        	// them with "-" and no spaces.
        	holder.pro_valid.setText(overLayList.get(position).startTime+" - "+overLayList.get(position).endTime);
        	// Any SELECT value other than "YES", including "NO", draws the unselected mark. A null
        	// SELECT would throw.
        	if (overLayList.get(position).SELECT.equals("YES")) 
        	{
        		holder.select_flag.setBackgroundResource(R.drawable.shop_car_select);
			}
        	else 
        	{
				holder.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
			}
        	// The click listener needs a final reference to this row's holder, so the holder is
        	// copied into a final local.
        	final ViewHolder holder1 = holder;
        	// A new listener is set on every bind. It replaces the one left on a recycled row and
        	// captures this call's position.
        	holder.select_flag.setOnClickListener(new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v) 
				{
					// Toggles only this record, in place, so the state survives when the row is
					// rebound. No other row is affected.
					if (overLayList.get(position).SELECT.equals("YES")) 
					{
						overLayList.get(position).SELECT = "NO";
						holder1.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
					}
					else
					{
						overLayList.get(position).SELECT = "YES";
						holder1.select_flag.setBackgroundResource(R.drawable.shop_car_select);
					}
				}
			});
        }
        else 
        {
        	imageLoader.displayImage(("http://api.shop-images.example"+singleList.get(position).Image), holder.pro_img, JdyyApp.options);
        	holder.pro_name.setText(singleList.get(position).couponName);
        	holder.pro_valid.setText(singleList.get(position).startTime+"-"+singleList.get(position).endTime);
        	if (singleList.get(position).SELECT.equals("YES")) 
        	{
        		holder.select_flag.setBackgroundResource(R.drawable.shop_car_select);
			}
        	else 
        	{
				holder.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
			}
        	final ViewHolder holder1 = holder;
        	holder.select_flag.setOnClickListener(new View.OnClickListener() 
        	{
				@Override
				public void onClick(View v) 
				{
					// Deselecting the remembered choice also clears selectposition and selectView,
					// so the next selection has nothing to reset.
					if (singleList.get(position).SELECT.equals("YES")) 
					{
						singleList.get(position).SELECT = "NO";
						holder1.select_flag.setBackgroundResource(R.drawable.shop_car_no_select);
						selectposition = -1;
						selectView = null;
					}
					else
					{
						singleList.get(position).SELECT = "YES";
						holder1.select_flag.setBackgroundResource(R.drawable.shop_car_select);
						// If another record is remembered, it is switched off before this one
						// becomes the remembered selection. For example, with item 2 selected,
						// tapping item 5 sets item 2 to "NO" and redraws its stored mark as
						// unselected. selectposition then becomes 5.
						if (selectposition != -1) 
						{
							singleList.get(selectposition).SELECT = "NO";
							selectView.setBackgroundResource(R.drawable.shop_car_no_select);
							selectposition = position;
							selectView = holder1.select_flag;
						}
						else 
						{
							selectposition = position;
							selectView = holder1.select_flag;
						}
					}
				}
			});
        }
        return convertView; 
    }   
    
    class ViewHolder
    {
    	 ImageView select_flag;
    	 ImageView pro_img;
         TextView pro_name;
         TextView pro_valid;
    }
}
