/*
 * Builds a confirm popup over an activity, with a title, either a text message or a
 * caller-supplied view, and Yes and No buttons. It shows in a PopupWindow that dims the activity
 * window while open. Setters store texts, callbacks and placement in fields and mostly return this
 * for chaining; nothing reaches the widgets until show(), which copies the texts, builds the popup
 * and installs a dismiss listener. Both buttons share clickListener, which hides the keyboard,
 * runs the matching callback and dismisses. dismissedInCode tells the dismiss listener whether a
 * close came from dismiss() or from outside, so an outside close runs the No path.
 */
package com.gx.jdyy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gx.jdyy.R;

public class MyConfirmDialog {
    int gravity = Gravity.CENTER;
    Context context;
    Activity activity;
    View view;
    View messageView;
    int styleAnimation = R.style.remind_popwindow_anim_style;
    float bgAlpha = 0.7f;
    boolean isCancelable = true;
    PopupWindow popupWindow;
    int OffsetX = 0;
    int OffsetY = 0;
    /**
     * These default texts are used until setTitle, setMessage or the listener setters replace
     * them.
     */
    String title = "标题";
    String message = "是否删除数据？";
    String yes = "确认";
    String no = "取消";
    TextView titleO;
    TextView messageO;
    RelativeLayout messageViewO;
    TextView line;
    TextView yesO;
    TextView noO;
    /**
     * The popup width is 80% of the display width, fixed at construction; for example, a display
     * 1080 pixels wide gives 864.
     */
    int ppwidth;

    public MyConfirmDialog(Context context) {
        this.context = context;
        // The context must be an Activity, because this cast and the window calls that follow rely
        // on it.
        activity = (Activity) context;
        view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        titleO = (TextView) view.findViewById(R.id.dialog_title);
        messageO = (TextView) view.findViewById(R.id.dialog_message);
        messageViewO = (RelativeLayout) view.findViewById(R.id.dialog_message_view);
        line = (TextView) view.findViewById(R.id.line);
        yesO = (TextView) view.findViewById(R.id.dialog_yes);
        noO = (TextView) view.findViewById(R.id.dialog_no);
        yesO.setOnClickListener(clickListener);
        noO.setOnClickListener(clickListener);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        ppwidth = (int) (width * 0.8);
    }

    /**
     * true shows the Yes button and the divider, and false hides both. setCancelButtonDismiss uses
     * the same divider, so whichever of the two is called last decides whether the divider shows.
     */
    public void setYesButtonDismiss(boolean isVisible) {
        if (isVisible) {
            line.setVisibility(View.VISIBLE);
            yesO.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            yesO.setVisibility(View.GONE);
        }
    }

    public void setCancelButtonDismiss(boolean isVisible) {
        if (isVisible) {
            line.setVisibility(View.VISIBLE);
            noO.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            noO.setVisibility(View.GONE);
        }
    }

    public MyConfirmDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MyConfirmDialog setAnimations(int styleAnimation) {
        this.styleAnimation = styleAnimation;
        return this;
    }

    public void show() {
        titleO.setText(title);
        yesO.setText(yes);
        noO.setText(no);
        // A show() while the popup is showing only updates its texts in the shown popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            messageO.setText(message);
            return;
        }
        // A custom view replaces the text message and gets the popup width. It is added to the
        // container on every show(), after it is detached from any previous parent.
        if (messageView == null) {
            messageO.setVisibility(View.VISIBLE);
            messageO.setText(message);
        } else {
            messageView.setLayoutParams(new ViewGroup.LayoutParams(ppwidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            messageO.setVisibility(View.GONE);
            messageViewO.setVisibility(View.VISIBLE);
            if (messageView.getParent() != null) {
                ((ViewGroup) messageView.getParent()).removeView(messageView);
            }
            messageViewO.addView(messageView);
        }
        // A new PopupWindow is built on every show() of a popup that is not showing.
        popupWindow = new PopupWindow(view, ppwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(styleAnimation);
        popupWindow.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only a cancelable dialog gets a background drawable, which PopupWindow uses to receive
        // outside touches and Back. A fully transparent color keeps the layout's own look.
        if (isCancelable) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // The popup is made focusable so it takes key events and any input field in a custom
        // message view can get the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.update();
        // Dims the activity by lowering its window alpha to bgAlpha, 0.7 by default, before the
        // popup appears.
        backgroundAlpha(bgAlpha);
        // The flag is cleared before showing, so the dismiss listener of this popup treats a close
        // as external until dismiss() sets it.
        dismissedInCode = false;
        popupWindow.showAtLocation(view, gravity, OffsetX, OffsetY);
        // A dismissal that does not come from dismiss(), e.g. a tap outside or Back, goes through
        // the No click, so the No callback runs. The dim flag and alpha are always reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!dismissedInCode) {
                    noO.performClick();
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), and adds
     * the dim flag. It returns this so the call can be chained.
     */
    public MyConfirmDialog backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;// 0.0-1.0
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;

    }

    /**
     * The flag is set before popupWindow.dismiss() because that call runs the dismiss listener,
     * which must see the flag to skip the No click. show() has to have run first, since
     * popupWindow is created there.
     */
    public void dismiss() {
        dismissedInCode = true;
        popupWindow.dismiss();
        backgroundAlpha(1.0f);
    }

    public MyConfirmDialog setCancelable(boolean b) {
        isCancelable = b;
        return this;
    }

    public MyConfirmDialog setOffset(int x, int y) {
        OffsetX = x;
        OffsetY = y;
        return this;
    }

    public MyConfirmDialog setTitle(String s) {
        title = s;
        return this;
    }

    public MyConfirmDialog setMessage(String s) {
        message = s;
        return this;
    }

    public MyConfirmDialog setMessage(View view) {
        messageView = view;
        return this;
    }

    /**
     * The text becomes the Yes button label on the next show(), and the callback runs on each Yes
     * tap.
     */
    public MyConfirmDialog setOnYesListener(String s, IMyConfirmDialogYes i) {
        confirmDialogYesImple = i;
        yes = s;
        return this;
    }

    public MyConfirmDialog setOnNoListener(String s, IMyConfirmDialogNo i) {
        confirmDialogNoImple = i;
        no = s;
        return this;
    }

    public interface IMyConfirmDialogYes {
        void yes();
    }

    public interface IMyConfirmDialogNo {
        void no();
    }

    IMyConfirmDialogNo confirmDialogNoImple;
    IMyConfirmDialogYes confirmDialogYesImple;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden first so it does not stay open after the popup closes.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (view.getId() == yesO.getId()) {
                if (confirmDialogYesImple != null) {
                    confirmDialogYesImple.yes();
                }
                // With auto-dismiss turned off, Yes only runs the callback, and the caller has to
                // call dismiss() itself. No always dismisses.
                if (isYesAutoDismiss) {
                    dismiss();
                }
            } else if (view.getId() == noO.getId()) {
                if (confirmDialogNoImple != null) {
                    confirmDialogNoImple.no();
                }
                dismiss();
            }
        }
    };

    public boolean getIsYesAutoDismiss() {
        return isYesAutoDismiss;
    }

    public void setIsYesAutoDismiss(boolean isYesAutoDismiss) {
        this.isYesAutoDismiss = isYesAutoDismiss;
    }

    /**
     * true by default, so a Yes tap closes the dialog after the callback runs.
     */
    private boolean isYesAutoDismiss=true;

    private boolean dismissedInCode;

}
