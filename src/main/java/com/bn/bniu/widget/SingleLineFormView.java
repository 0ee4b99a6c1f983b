package com.bn.bniu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bn.bniu.AttrStyles;
import com.bn.bniu.R;

/**
 * One form row: left icon with text or an edit field, right text, image or switch, and a bottom
 * line. Each part is set from XML attributes or setters.
 */
public class SingleLineFormView extends LinearLayout {
    @BindView(R.id.single_form_parent)
    LinearLayout mRootView;//总布局
    @BindView(R.id.formview_left_et)
    EditText mLeftEt;//中间是editText
    @BindView(R.id.formview_left_text)
    TextView mLeftTv;//中间是text

    @BindView(R.id.formview_right_text)
    TextView mRightTv;//右侧文字

    @BindView(R.id.formview_img_text)
    TextView mImgTv;//图标右侧文字

    @BindView(R.id.formview_imgsecond_text)
    TextView mImgSecondTv;//右侧第二个textview

    @BindView(R.id.formview_right_img)
    ImageView mRightImg;//右侧图标

    @BindView(R.id.formview_left_img)
    ImageView mLeftImg;

    @BindView(R.id.formview_switch)
    Switch mSwitch;//开关

    @BindView(R.id.formview_bottom_line)
    View mBottomLine;//底部分割线

    public SingleLineFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Inflated with this as root, so the children attach to this layout and view is this
        // itself; ButterKnife binds onto it.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_single_form_view, this);
        ButterKnife.bind(view);
        // Only attributes set in XML are iterated, in index order. The defaults passed to the
        // getters apply only when a value can't be resolved.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyles.Styleables.SingleLineFormView);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            // Case numbers are positions in AttrStyles.Styleables.SingleLineFormView; reordering
            // that array changes which case handles which attribute.
            switch (attr) {
                case 0:
                    mLeftEt.setHintTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_999999)));
                    break;
                case 1:
                    mLeftEt.setHint(typedArray.getString(attr));
                    break;
                case 2:
                    mLeftEt.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case 3:
                    mLeftEt.setText(typedArray.getString(attr));
                    break;
                case 4:
                    // Sizes are in px. The 13 sp fallback is converted with the display metrics,
                    // e.g. 13 sp at scale 2.0 gives 26 px.
                    mLeftEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case 5:
                    // Setting this color or text also shows the view; setting the size alone does
                    // not.
                    mImgSecondTv.setVisibility(VISIBLE);
                    mImgSecondTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_999999)));
                    break;
                case 6:
                    mImgSecondTv.setVisibility(VISIBLE);
                    mImgSecondTv.setText(typedArray.getString(attr));
                    break;
                case 7:
                    mImgSecondTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case 8:
                    mImgTv.setVisibility(VISIBLE);
                    mImgTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case 9:
                    mImgTv.setVisibility(VISIBLE);
                    mImgTv.setText(typedArray.getString(attr));
                    break;
                case 10:
                    mImgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case 11:
                    mLeftTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case 12:
                    mLeftTv.setText(typedArray.getString(attr));
                    break;
                case 13:
                    mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case 14:
                    mLeftImg.setImageResource(typedArray.getResourceId(attr, -1));
                    break;
                case 15:
                    mRightTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case 16:
                    mRightTv.setVisibility(View.VISIBLE);
                    mRightTv.setText(typedArray.getString(attr));
                    break;
                case 17:
                    mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case 18:
                    mRightImg.setImageResource(typedArray.getResourceId(attr, -1));
                    break;
                case 19:
                    // False makes the line INVISIBLE, so it still takes up its space.
                    mBottomLine.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : INVISIBLE);
                    break;
                case 20:
                    // Edit mode hides the left text and the right text and image. Attributes with
                    // higher indexes, such as 22 or 23, are handled later and can show them again.
                    if (typedArray.getBoolean(attr, false)) {
                        mLeftEt.setVisibility(VISIBLE);
                        mLeftTv.setVisibility(GONE);
                        mRightTv.setVisibility(GONE);
                        mRightImg.setVisibility(GONE);
                    } else {
                        mLeftEt.setVisibility(GONE);
                    }
                    break;
                case 21:
                    mLeftImg.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                case 22:
                    mRightImg.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                case 23:
                    mRightTv.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                // Falls into case 24, which reads the same attribute again. True shows the switch
                // in place of the right image and checks it; false changes nothing.
                case 25:
                    if (typedArray.getBoolean(attr, false)) {
                        mSwitch.setVisibility(VISIBLE);
                        mRightImg.setVisibility(GONE);
                        mSwitch.setChecked(true);
                    }
                    // fall through
                case 24:
                    if (typedArray.getBoolean(attr, false)) {
                        mSwitch.setVisibility(VISIBLE);
                        mRightImg.setVisibility(GONE);
                    }
                    break;
                default:

            }

        }
        // The TypedArray must not be read after it is recycled.
        typedArray.recycle();
    }

    /**
     * 获取editText里面的内容
     */
    public String getEditContent() {
        // Trimmed, so input of only whitespace gives an empty string.
        return mLeftEt.getText().toString().trim();
    }


    /**
     * 设置editText  hint
     */
    public void setEditHintText(String text) {
        mLeftEt.setHint(text);
    }

    /**
     * 自定义左边实默认大小的文字
     */
    public void setLeftTV(String text) {
        mLeftTv.setText(text);
    }

    /**
     * 右侧实默认大小的文字
     */
    public void setRightTV(String text) {
        // Showing the right text hides the right image. setRightImg does not hide the text.
        mRightTv.setVisibility(VISIBLE);
        mRightImg.setVisibility(GONE);
        mRightImg.setVisibility(View.GONE);
        mRightTv.setText(text);
    }

    /**
     * 左侧图标右边的textview
     */
    public void setToRightOfImgTV(String text) {
        mImgTv.setVisibility(VISIBLE);
        mImgTv.setText(text);
    }
    public void setRightImg(int rid) {
        mRightImg.setVisibility(VISIBLE);
        mRightImg.setImageResource(rid);
    }

    /**
     * switch
     */
    public boolean isSwitchChecked() {
        // Reading the state also makes the switch visible.
        mSwitch.setVisibility(View.VISIBLE);
        return mSwitch.isChecked();
    }

    public void setSwitchChecked(boolean state) {
        mSwitch.setVisibility(VISIBLE);
        // Also makes the switch visible. A listener set through setOnSwitchCheckedChangeListener
        // is notified if the state changes.
        mSwitch.setChecked(state);
    }

    /**
     * 设置右侧第二个textview
     */
    public void setRightSecondText(String text) {
        mImgSecondTv.setVisibility(VISIBLE);
        mImgSecondTv.setText(text);
    }

    /**
     * 设置左侧的图标
     */
    public void setLeftImg(int rId) {
        mLeftImg.setVisibility(VISIBLE);
        mLeftImg.setImageResource(rId);
    }


    public void setOnSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }



}
