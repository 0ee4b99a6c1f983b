/*
 * Text field that shows a clear icon in its right compound slot while it is focused and holds
 * text, and empties itself when that icon is tapped. It registers itself as its own focus, touch
 * and text listener. The public listener setters therefore only record the caller's listener, and
 * the view forwards to it from its own handlers.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bn.bniu.R;

public class ClearAbleEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener {
    /**
     * Caller's listeners, kept aside because the view holds the real listener slots itself.
     */
    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;
    private Drawable clearIcon;

    public ClearAbleEditText(Context context) {
        super(context);
        initClearIcon();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        // Slot 2 is the right drawable: one set in layout XML is reused, otherwise a default icon
        // is loaded.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.icon_clear_edit);
        }
        // setCompoundDrawables uses the bounds as given, so they are fixed once here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.base_dimen_8));
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

    private void setClearIconVisible(boolean isVisible){
        Drawable iconRight = isVisible ? clearIcon : null;
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], iconRight, compoundDrawables[3]);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        setClearIconVisible(hasFocus && !TextUtils.isEmpty(getText()));
        if (focusListener != null){
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The icon zone is the last intrinsic icon width before the right padding: width 600,
        // padding 16 and icon 48 put it past x = 536. An empty slot 2 means the icon is hidden, so
        // taps there go to the text.
        if (getCompoundDrawables()[2] != null && motionEvent.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())){ //点在图标上
            // Clearing on ACTION_UP while returning true for every event in the zone keeps down
            // and move events from the caller's listener.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                setText("");
            }
            return true;
        }
        return touchListener != null ? touchListener.onTouch(view, motionEvent) : false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Also runs after the clear from onTouch, hiding the icon once the field is empty.
        setClearIconVisible(isFocused() && !TextUtils.isEmpty(editable));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        super.onTextChanged(charSequence, i, i1, i2);
    }
}
