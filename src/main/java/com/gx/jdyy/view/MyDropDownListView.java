/*
 * Shows a list under an EditText in a PopupWindow, like a drop-down of choices. The constructor
 * builds a plain ListView around the given adapter and wraps it in the popup. show() sets the
 * width, opens the popup below the EditText and clears the field's focus when it closes. A tap on
 * a row is forwarded to the listener set with setOnMyDropDownItemClickListener, and then the popup
 * closes.
 */
package com.gx.jdyy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gx.jdyy.R;

public class MyDropDownListView {

    int gravity = Gravity.CENTER;
    EditText editText;
    Context context;
    Activity activity;
    ListView listView;
    public PopupWindow popupWindow;
    float bgAlpha = 0.5f;
    boolean isCancelable = true;
    int OffsetX = 0;
    int OffsetY = 0;
    int ppwidth;
    RelativeLayout messageViewO;
    boolean isFullScreen = false;

    public MyDropDownListView(Context context, EditText editText, ListAdapter listAdapter) {
        this.editText = editText;
        this.context = context;
        activity = (Activity) context;
        listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setHeaderDividersEnabled(true);
        listView.setDivider(new ColorDrawable(0xffdddddd));
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The caller's listener runs before the popup closes, so it still sees the list
                // and the tapped view. setOnMyDropDownItemClickListener has to be called before
                // any row is tapped.
                itemClickListener.onItemClick(adapterView, view, i, l);
                popupWindow.dismiss();
            }
        });
        // The EditText width read here can be 0 if the field is not laid out yet, so show() sets
        // the width again from the current size.
        popupWindow = new PopupWindow(listView, editText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.dropdown_popwindow_anim_style);
    }

    public void fullScreen(boolean b) {
        isFullScreen = b;
    }

    public void show() {
        // Full screen makes the list as wide as its parent window; otherwise it matches the
        // EditText's width at the moment of showing.
        if(isFullScreen){
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            popupWindow.setWidth(editText.getWidth());
        }
        popupWindow.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAsDropDown(editText);
        // Every close, whether from a row tap or otherwise, removes focus from the EditText.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                editText.clearFocus();
            }
        });
    }

    private OnMyDropDownItemClickListener itemClickListener;

    public void setOnMyDropDownItemClickListener(OnMyDropDownItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnMyDropDownItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }
}
