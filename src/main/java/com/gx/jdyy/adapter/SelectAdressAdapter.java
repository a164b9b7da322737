/*
 * Binds a list of ADDRESS records to the rows of a selection list. Each row view is inflated once
 * and its text views are cached in a holder for reuse. A row shows the contact name, the mobile
 * number, one joined address line and a default badge. The badge's visibility comes from the
 * address model rather than from the adapter's own list.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.model.AdressManagerModel;
import com.gx.jdyy.protocol.ADDRESS;

import java.util.ArrayList;
import java.util.List;

public class SelectAdressAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    /**
     * Backing rows for the adapter. getCount and getItem index into this list directly, so
     * positions must stay within its size.
     */
    private List<ADDRESS> addresstList;   
    AdressManagerModel addressModel;
    int position;
    public SelectAdressAdapter(Context context, ArrayList<ADDRESS> addresstList, AdressManagerModel addressModel)
    {   
        this.addresstList = addresstList;      
        this.addressModel = addressModel;
        inflater = LayoutInflater.from(context);
    }   
    public int getCount() 
    {      
        return addresstList.size();   
    }  
    public Object getItem(int position) 
    {      
        return addresstList.get(position);   
    }   
    public long getItemId(int position) 
    {      
        return position;  
    }   
    public View getView(final int position, View convertView, ViewGroup parent) 
    {       
        ViewHolder holder = null;      
        // A null convertView means there is no row to reuse. In that case the layout is inflated,
        // its views are looked up once and the holder is stored as the tag. A reused row just
        // reads the tag back.
        if (convertView == null) 
        {          
            holder = new ViewHolder();          
            convertView = inflater.inflate(R.layout.address_manager_item3, null);
            holder.tv_user = (TextView)convertView.findViewById(R.id.tv_user);
            holder.tv_user_number = (TextView)convertView.findViewById(R.id.tv_user_number);         
            holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
            holder.tv_default_address = (TextView)convertView.findViewById(R.id.tv_default_address);          
            convertView.setTag(holder);      
        } 
        else 
        {          
            holder = (ViewHolder) convertView.getTag();      
        } 
        // The default flag is read from the model's addressList at the same index. A value of "1"
        // shows the badge and any other value hides it. A null AddressDefault would throw here.
        if (addressModel.addressList.get(position).AddressDefault.equals("1")) 
        {
        	holder.tv_default_address.setVisibility(View.VISIBLE); 
		}
        else 
        {
        	// The badge must be hidden explicitly, not only shown, because a recycled row may
        	// still show a badge from its previous item.
        	holder.tv_default_address.setVisibility(View.GONE); 
        }
        holder.tv_user.setText(addresstList.get(position).Player);      
        holder.tv_user_number.setText(addresstList.get(position).Mobile);      
        // City, area name, street address and the extra address part are joined with no separator
        // between them.
        holder.tv_address.setText(addresstList.get(position).city+
        		addresstList.get(position).areaname+
        		addresstList.get(position).Address+
        		addresstList.get(position).EnterAddress);
        return convertView;  
    }
    class ViewHolder 
    {   
        TextView tv_user;  
        TextView tv_user_number;  
        TextView tv_address; 
        TextView tv_default_address;
    }
    

}
