/*
 * Binds one store's settlement line items to list rows. Each row shows the image, name,
 * specification, unit price, quantity, line total, a free-delivery label and ladder pricing.
 * Prices arrive as strings and are parsed, then formatted to two decimals. The ladder tiers
 * produce a tip text listing every tier and a saving taken from the first tier the quantity
 * reaches. Tapping a row opens ProductDetailActivity for that product, using the store id given to
 * the constructor.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.JdyyApp;
import com.gx.jdyy.R;
import com.gx.jdyy.activity.ProductDetailActivity;
import com.gx.jdyy.protocol.PRODUCT_SETTLEMENT;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SettlementCellAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    private ArrayList<PRODUCT_SETTLEMENT> product = new ArrayList<PRODUCT_SETTLEMENT>(); 
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Store id passed unchanged to the detail screen on every row click.
     */
    private String storeId;
    public SettlementCellAdapter(Context context, ArrayList<PRODUCT_SETTLEMENT> product,String storeId) 
    {
        this.context = context;
        this.product = product;
        this.storeId = storeId;
        inflater = LayoutInflater.from(context);
        // Initializes the shared ImageLoader singleton with a default configuration before rows
        // call displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }   

    public int getCount()   
    {
        return product.size();
    }   

    public Object getItem(int position)   
    {
        return product.get(position);
    }   

    public long getItemId(int position)   
    {
        return position;
    }   

    public View getView(final int position, View convertView, ViewGroup parent)   
    {
        ViewHolder holder = null;
        // A null convertView means the layout is inflated and all eleven views are looked up once
        // into a holder stored as the tag. Reused rows read the holder back from the tag.
        if (convertView == null)   
        {

            holder = new ViewHolder();   
            convertView = inflater.inflate(R.layout.settlement_cell_cell,null);
            holder.pro_img = (ImageView)convertView.findViewById(R.id.pro_img);
            holder.pro_name =(TextView) convertView.findViewById(R.id.pro_name);
            holder.pro_baoyou =(TextView) convertView.findViewById(R.id.baoyou);
            holder.pro_format =(TextView) convertView.findViewById(R.id.pro_format);
            holder.pro_price =(TextView) convertView.findViewById(R.id.pro_price);
            holder.pro_num =(TextView) convertView.findViewById(R.id.pro_num);
            holder.pro_sum =(TextView) convertView.findViewById(R.id.pro_sum);
            holder.click_all =(LinearLayout) convertView.findViewById(R.id.click_all);
            holder.ladderPrice =(TextView)convertView.findViewById(R.id.ladderPrice);
            holder.ladderPriceDiscount =(TextView)convertView.findViewById(R.id.ladderPriceDiscount);
            holder.rl_discount =(LinearLayout)convertView.findViewById(R.id.rl_discount);
            convertView.setTag(holder);   

        }
        
        else   
        {
            holder = (ViewHolder) convertView.getTag();   
        }
        // The pattern "#0.00" always gives two decimals and at least one integer digit. For
        // example, 12 becomes "12.00" and 0.5 becomes "0.50".
        DecimalFormat df=new DecimalFormat("#0.00");
        imageLoader.displayImage(("http://api.shop-images.example"+product.get(position).Pic), holder.pro_img, JdyyApp.options);
        holder.pro_name.setText(product.get(position).ProductName);
        holder.pro_format.setText(product.get(position).Specification);
        // isPromPro is null-checked before the comparison. A value of "1" adds a special-price
        // prefix to the price. Price is parsed with Double.valueOf, so a non-numeric Price throws
        // NumberFormatException.
        if (product.get(position).isPromPro != null &&product.get(position).isPromPro.equals("1")) 
        {
        	holder.pro_price.setText("(特价)￥"+df.format(Double.valueOf(product.get(position).Price)));
		}
        else 
        {
        	holder.pro_price.setText("￥"+df.format(Double.valueOf(product.get(position).Price)));
		}
        // freeDelivery equal to 1 shows the free-delivery label. Any other value sets different
        // text but hides the view, so that text is never displayed.
        if (product.get(position).freeDelivery == 1) 
        {
        	holder.pro_baoyou.setText("包邮");
        	holder.pro_baoyou.setVisibility(View.VISIBLE);
		}
        else 
        {
        	holder.pro_baoyou.setText("不包邮");
        	holder.pro_baoyou.setVisibility(View.GONE);
        }
        // Cou is the quantity and is shown after a multiplication sign. It is also parsed as an
        // integer for the ladder check below.
        holder.pro_num.setText("×"+product.get(position).Cou);
        holder.pro_sum.setText("￥"+df.format(Double.valueOf(product.get(position).TotalPrice)));
        //设置阶梯价格
        int i;
        String tipString = "";
        Float discountPrice =0.0F;
        // Builds one sentence per tier, in list order. For tiers (quantity 5, price "9") and
        // (quantity 10, price "8"), the text reads 满5件,单价9.00元.满10件,单价8.00元.
        for (i = 0; i < product.get(position).ladderPriceList.size(); i++) 
        {
        	Double dis =Double.valueOf(product.get(position).ladderPriceList.get(i).price);  
        	String result=String.format("%.2f", dis);
        	tipString = tipString + "满" +
        			product.get(position).ladderPriceList.get(i).quantity + "件,单价" + result + "元.";
		}
    	// Uses the first tier in list order whose quantity Cou reaches, then stops. The saving is
    	// Cou × (Price − tier price). With Price 10, Cou 12 and the tiers above, the 5-piece tier
    	// matches first and gives 12 × (10 − 9) = 12.00. The loop breaks before the 10-piece tier
    	// is checked.
    	for (i = 0; i < product.get(position).ladderPriceList.size(); i++) 
    	{
    		if (Integer.valueOf(product.get(position).Cou) >= Integer.valueOf(product.get(position).ladderPriceList.get(i).quantity))
    		{
    			float f =  Float.valueOf(product.get(position).Price)
    					- Float.valueOf(product.get(position).ladderPriceList.get(i).price);
    			// If no tier matches, discountPrice stays 0.0 and the saving line reads 0.00.
    			discountPrice = Integer.valueOf(product.get(position).Cou) * f;
    			break;
    		}
		}
        holder.ladderPrice.setText(tipString);
        holder.ladderPriceDiscount.setText("节省：￥ " + df.format(discountPrice));
        // The ladder block is shown only when at least one tier exists. It is hidden otherwise,
        // which also clears it on recycled rows.
        if (product.get(position).ladderPriceList.size() > 0) 
        {
        	holder.rl_discount.setVisibility(View.VISIBLE);
		}
        else
        {
        	holder.rl_discount.setVisibility(View.GONE);
		}
        // A new listener is set on every bind and captures this position. On click it passes the
        // product id, the store id and two fixed string extras to the detail activity.
        holder.click_all.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				Intent it = new Intent(context ,ProductDetailActivity.class);
				it.putExtra("Merchandiseid",product.get(position).Productid);
				it.putExtra("Storeid",storeId);
				it.putExtra("flag","4");
				it.putExtra("limit","1");
				context.startActivity(it);
			}
		});
        return convertView; 
    }   
    
    class ViewHolder
    {
    	 ImageView pro_img;
         TextView pro_name;
         TextView pro_baoyou;
         TextView pro_format;
         TextView pro_price;
         TextView pro_num;
         TextView pro_sum;
         LinearLayout click_all;
         TextView ladderPrice;
         TextView ladderPriceDiscount;
         LinearLayout rl_discount;
    }
}
