/*
 * Builds a two-button dialog from one inflated layout whose title, message, content container,
 * cancel and enter buttons are looked up once in the constructor and then shown, hidden or filled
 * by the setters. setType picks which of the title, cancel button and divider are visible, and the
 * setContentView overrides put caller content into the container instead of replacing the layout.
 * Both buttons dismiss the dialog before notifying. Enter notifies the Callback and then the
 * EnterListener, so a caller that sets both gets two notifications per click.
 */
package com.bn.bniu.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.utils.DialogUtil;

/**
 * @description ${custom common dialog}
 */

public class CustomDialog extends Dialog {

    /**
     * Fired on enter clicks after the Callback; either may be null, in which case it is skipped.
     */
    private EnterListener enterListener;
    private Callback callback;
    private TextView titleTv;
    private TextView messageTv;
    private FrameLayout contentContainer;
    private Context mContext;
    private TextView cancelBtn;
    private View divider;
    private TextView enterBtn;

    public CustomDialog(Context context) {
        this(context, R.style.base_custom_dialog_style);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Views are bound here, so every setter below finds its fields filled as soon as
        // construction finishes.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent, so the root's layout params are not applied here; the view is
        // handed to DialogUtil.setupDialogWindow together with this dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog_common_view, null);
        titleTv = view.findViewById(R.id.dialog_title);
        messageTv = view.findViewById(R.id.msg);
        cancelBtn = view.findViewById(R.id.btn_dialog_simple_cancel);
        divider = view.findViewById(R.id.verItem);
        enterBtn = view.findViewById(R.id.btn_dialog_simple_enter);
        contentContainer = view.findViewById(R.id.content_view);

        DialogUtil.setupDialogWindow(context, this,view);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the callback sees an already dismissed
                // dialog.
                dismiss();
                if (callback != null) callback.onCancel();
            }
        });

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Callback is notified before the EnterListener; both run if both are set.
                if (callback != null) callback.onEnter(CustomDialog.this);
                if (enterListener != null) {
                    enterListener.onConfirm(CustomDialog.this);
                }
            }
        });
    }
    public void setTitle(String title) {
        // Setting a title forces the title visible even after setType hid it, so the order of
        // setTitle and setType decides the final state.
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(title);
    }

    public void setMessage(String firstMsg) {
        messageTv.setText(firstMsg);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Does not call the Dialog implementation, so the layout built in initView stays; the
        // inflated layout is appended to the container, and each call adds one more child.
        titleTv.setVisibility(View.GONE);
        messageTv.setVisibility(View.GONE);
        View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(@NonNull View view) {
        // SINGLE shows the title and hides the cancel button and divider, so content given as a
        // View always gets a one-button dialog; unlike the resource overload, the title is not
        // hidden.
        this.setType(Type.SINGLE);
        messageTv.setVisibility(View.GONE);
        contentContainer.addView(view);
    }

    public void setCancelText(String text) {
        cancelBtn.setText(text);
    }

    public void setCancelTextColor(int colorId) {
        // colorId is a color resource id, resolved through ContextCompat against the constructor's
        // context, not a packed ARGB value.
        cancelBtn.setTextColor(ContextCompat.getColor(mContext, colorId));
    }


    public CustomDialog setEnterText(String text) {
        enterBtn.setText(text);
        return this;
    }

    public void setEnterTextColor(int colorId) {
        enterBtn.setTextColor(ContextCompat.getColor(mContext, colorId));
    }

    public CustomDialog setType(Type type) {
        // Only the title, cancel button and divider are touched; the enter button and message keep
        // their visibility, and a null type matches no branch and changes nothing.
        if(type == Type.CONTENT){
            titleTv.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else if(type == Type.TITLE){
            titleTv.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }else if(type == Type.SINGLE){
            titleTv.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else if(type == Type.SINGLENOTITLE){
            titleTv.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else if(type == Type.SINGLETITLE){
            // SINGLETITLE leaves the title's current visibility alone, unlike SINGLE, which forces
            // it visible.
            cancelBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        return this;
    }

    public void setOnEnterListener(EnterListener enterListener) {
        this.enterListener = enterListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CustomDialog setMessageGravity(int gravity) {
        messageTv.setGravity(gravity);
        return this;
    }

    public interface EnterListener {
        void onConfirm(Dialog dialog);
    }

    public interface Callback {
        void onCancel();
        void onEnter(Dialog customDialog);
    }

    /**
     * 显示类型：
     */
    public enum Type {
        TITLE,//标题弹窗
        CONTENT,//内容弹窗
        SINGLE,//单按钮-带标题
        SINGLENOTITLE,//单按钮-不带标题
        SINGLETITLE//单按钮-带标题
    }

}
