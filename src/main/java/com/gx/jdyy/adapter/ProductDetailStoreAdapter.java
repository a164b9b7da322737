/*
 * Lists stores that carry the same product, one shop2h_cell3 row each. A row shows the name, a
 * rating with a star image picked from it, the review count, address, distance, and a grey
 * background for the selected store. The phone icon opens an ActionSheetDialog. It offers a fixed
 * service number plus the store's number or numbers, and the chosen entry starts the dialer. The
 * caller's list is held directly and read by every adapter method.
 */
package com.gx.jdyy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.jdyy.R;
import com.gx.jdyy.external.widget.ActionSheetDialog;
import com.gx.jdyy.protocol.STORE;

import java.util.ArrayList;

/**
 * 找同款--门店列表适配器
 */
public class ProductDetailStoreAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list reference. getCount, getItem and getView all index into it, so
     * positions match its order.
     */
    private ArrayList<STORE> shopList;

    private LayoutInflater inflater;

    public ProductDetailStoreAdapter(Context context, ArrayList<STORE> shopList) {
        this.shopList = shopList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row ID.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag. Recycled rows reuse that
        // holder instead of searching the layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.shop2h_cell3, null);

            holder.shop_name = (TextView) convertView
                    .findViewById(R.id.shop_name);
            holder.star = (ImageView) convertView.findViewById(R.id.star);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.comments = (TextView) convertView
                    .findViewById(R.id.comments);
            holder.location = (TextView) convertView
                    .findViewById(R.id.location);
            holder.distance = (TextView) convertView
                    .findViewById(R.id.distance);

            holder.click_all = (LinearLayout) convertView.findViewById(R.id.click_all);
            holder.iv1 = (ImageView)convertView.findViewById(R.id.iv1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shop_name.setText(shopList.get(position).StoreName);

        // ShopEvaluation is shown as text and then parsed as a double below. A null or non-numeric
        // value makes Double.valueOf throw.
        holder.score.setText(shopList.get(position).ShopEvaluation);

        // The comparisons are strictly greater-than, checked from the top down. For example, 4.6
        // gives star5, exactly 4.5 gives star45, 4.2 gives star45, 3.8 gives star4, and 3.0 or
        // anything lower gives star3.
        Double score = Double.valueOf(shopList.get(position).ShopEvaluation);
        if (score > 4.5) {
            holder.star.setBackgroundResource(R.drawable.star5);
        } else if (score > 4.0) {
            holder.star.setBackgroundResource(R.drawable.star45);
        } else if (score > 3.5) {
            holder.star.setBackgroundResource(R.drawable.star4);
        } else if (score > 3.0) {
            holder.star.setBackgroundResource(R.drawable.star35);
        } else {
            holder.star.setBackgroundResource(R.drawable.star3);
        }

        // The review count is wrapped in parentheses: 12 becomes "(12)".
        holder.comments.setText("("+shopList.get(position).EvaluationTimes+")");
        holder.location.setText(shopList.get(position).Address);

        // Distance is formatted only when non-empty. "%.2f" rounds to two places using the default
        // locale, so "1.236" becomes "1.24km".
        if(shopList.get(position).Distance.length()>0){
            String result = String.format("%.2f",Double.valueOf(shopList.get(position).Distance));
            holder.distance.setText(result+"km");
        }

        // A select value of 1 marks the highlighted store with a light grey background, and any
        // other value gets white. Both branches set a colour, so a recycled row does not keep the
        // previous row's highlight.
        if (shopList.get(position).select == 1) {
            holder.click_all.setBackgroundColor(0xfff1f1f1);
        } else {
            holder.click_all.setBackgroundColor(Color.WHITE);
        }

        //拨打药店电话
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            // The dialog is built on each tap from the store at this row's position.
            @Override
            public void onClick(View arg0) {
                // The phone string is read when the tap happens, so it reflects the list at that
                // moment.
                final String s2 = shopList.get(position).tel;
                //如果药店有2个电话
                if(s2.contains("/"))
                {
                    // A "/" in tel means the store has two numbers. The first two split parts
                    // become phone1 and phone2.
                    String[] a = s2.split("/");
                    final String phone1 = a[0];
                    final String phone2 = a[1];
                    // Cancelable and cancel-on-outside-touch are both set to false on this sheet.
                    new ActionSheetDialog(context)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)


                            .addSheetItem("客服号码    4000-123-456",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, without placing the call.
                                            // FLAG_ACTIVITY_NEW_TASK lets the dialer start from
                                            // any Context type.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }
                                    })
                            .addSheetItem("药店号码    "+phone1,
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // The store number is dialed only when the device
                                            // reports a phone type other than PHONE_TYPE_NONE.
                                            // Otherwise the tap does nothing. The service-number
                                            // entry has no such check.
                                            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                                            int callState = tm.getPhoneType();
                                            if (callState != TelephonyManager.PHONE_TYPE_NONE) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                                        + phone1));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }).addSheetItem("药店号码    "+phone2,
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // This is the same phone-type check as the first store
                                            // number, applied to the second number.
                                            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                                            int callState = tm.getPhoneType();
                                            if (callState != TelephonyManager.PHONE_TYPE_NONE) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                                        + phone2));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    }).show();
                }
                else{
                    //如果药店只有一个电话
                    new ActionSheetDialog(context)
                            .builder()
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)


                            .addSheetItem("客服号码    4000-123-456",
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }
                                    })
                            .addSheetItem("药店号码    "+s2,
                                    ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        // With no "/" present, the whole tel string is treated as
                                        // one number and dialed as-is.
                                        @Override
                                        public void onClick(int which) {
                                            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                                            int callState = tm.getPhoneType();
                                            if (callState != TelephonyManager.PHONE_TYPE_NONE) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                                        + s2));
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            }
                                        }
                                    })
                            .show();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows need no repeated lookups.
     */
    class ViewHolder {
        TextView shop_name;
        ImageView star;
        TextView score;
        TextView comments;
        TextView location;
        TextView distance;
        /**
         * This is the phone icon whose tap opens the number sheet.
         */
        ImageView iv1; //打电话
        LinearLayout click_all;
    }
}
