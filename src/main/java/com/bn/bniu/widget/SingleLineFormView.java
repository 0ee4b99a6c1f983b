/*
 * Form row built from one layout that holds a left icon, left text, an edit field, texts beside
 * the icon and on the right, a right icon, a switch and a bottom line. The constructor inflates
 * that layout into this LinearLayout and binds the fields through ButterKnife. It then applies
 * each XML attribute that is present to those views, in index order, so later attributes can undo
 * visibility set by earlier ones. The public setters change the same views afterwards, and most of
 * them also make the view they touch visible.
 */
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

import com.bn.bniu.R;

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

    /**
     * Only the AttributeSet constructor exists, so the row is always created with attributes, as
     * when inflated from XML.
     */
    public SingleLineFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With this as root, the layout is attached to the row and inflate returns this, so
        // bind(view) fills this view's own fields; binding must come before the loop, which uses
        // them.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_single_form_view, this);
        ButterKnife.bind(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineFormView);
        // The index list covers only attributes that are set, so unset ones leave the layout's own
        // defaults in place.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.SingleLineFormView_sf00_edit_hint_color:
                    mLeftEt.setHintTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_999999)));
                    break;
                case R.styleable.SingleLineFormView_sf01_edit_hint:
                    mLeftEt.setHint(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf02_edit_text_color:
                    mLeftEt.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case R.styleable.SingleLineFormView_sf03_edit_text:
                    mLeftEt.setText(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf04_edit_text_size:
                    // Sizes are read in pixels and applied as px, so a dimension given in sp or dp
                    // is converted once; the fallback is 13 sp, for example 26 px at a scaled
                    // density of 2.
                    mLeftEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case R.styleable.SingleLineFormView_sf05_second_text_color:
                    // Setting the second text's color or text makes it visible, while its size
                    // attribute alone does not.
                    mImgSecondTv.setVisibility(VISIBLE);
                    mImgSecondTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_999999)));
                    break;
                case R.styleable.SingleLineFormView_sf06_second_text:
                    mImgSecondTv.setVisibility(VISIBLE);
                    mImgSecondTv.setText(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf07_second_text_size:
                    mImgSecondTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case R.styleable.SingleLineFormView_sf08_img_text_color:
                    // The text beside the icon follows the same rule: color or text shows it, size
                    // alone does not.
                    mImgTv.setVisibility(VISIBLE);
                    mImgTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case R.styleable.SingleLineFormView_sf09_img_text:
                    mImgTv.setVisibility(VISIBLE);
                    mImgTv.setText(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf10_img_text_size:
                    mImgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case R.styleable.SingleLineFormView_sf11_left_text_color:
                    mLeftTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case R.styleable.SingleLineFormView_sf12_left_text:
                    mLeftTv.setText(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf13_left_text_size:
                    mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case R.styleable.SingleLineFormView_sf14_left_img:
                    mLeftImg.setImageResource(typedArray.getResourceId(attr, -1));
                    break;
                case R.styleable.SingleLineFormView_sf15_right_text_color:
                    mRightTv.setTextColor(typedArray.getColor(attr, getResources().getColor(R.color.gray_333333)));
                    break;
                case R.styleable.SingleLineFormView_sf16_right_text:
                    // Setting the right text shows it, but a right-text visibility attribute
                    // handled later can hide it again.
                    mRightTv.setVisibility(View.VISIBLE);
                    mRightTv.setText(typedArray.getString(attr));
                    break;
                case R.styleable.SingleLineFormView_sf17_right_text_size:
                    mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
                    break;
                case R.styleable.SingleLineFormView_sf18_right_img:
                    mRightImg.setImageResource(typedArray.getResourceId(attr, -1));
                    break;
                case R.styleable.SingleLineFormView_sf19_bottom_line:
                    // False uses INVISIBLE rather than GONE, so the line keeps its space and the
                    // row height does not change.
                    mBottomLine.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : INVISIBLE);
                    break;
                case R.styleable.SingleLineFormView_sf20_edit_mode:
                    // Edit mode hides the left text and the right text and image. Attributes with
                    // higher indexes, such as sf22_right_img_visible, are handled later and can show
                    // them again.
                    if (typedArray.getBoolean(attr, false)) {
                        mLeftEt.setVisibility(VISIBLE);
                        mLeftTv.setVisibility(GONE);
                        mRightTv.setVisibility(GONE);
                        mRightImg.setVisibility(GONE);
                    } else {
                        mLeftEt.setVisibility(GONE);
                    }
                    break;
                case R.styleable.SingleLineFormView_sf21_left_img_visible:
                    // These visibility flags use GONE, so a hidden view gives up its space, unlike
                    // the bottom line.
                    mLeftImg.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                case R.styleable.SingleLineFormView_sf22_right_img_visible:
                    mRightImg.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                case R.styleable.SingleLineFormView_sf23_right_text_visible:
                    mRightTv.setVisibility(typedArray.getBoolean(attr, true) ? VISIBLE : GONE);
                    break;
                // Falls into the sf24_switch_visible case, which reads the same attribute again. True
                // shows the switch in place of the right image and checks it; false changes nothing.
                case R.styleable.SingleLineFormView_sf25_switch_checked:
                    if (typedArray.getBoolean(attr, false)) {
                        mSwitch.setVisibility(VISIBLE);
                        mRightImg.setVisibility(GONE);
                        mSwitch.setChecked(true);
                    }
                    // fall through
                case R.styleable.SingleLineFormView_sf24_switch_visible:
                    if (typedArray.getBoolean(attr, false)) {
                        mSwitch.setVisibility(VISIBLE);
                        mRightImg.setVisibility(GONE);
                    }
                    break;
                default:

            }

        }
        // Recycling hands the array back to the resource system; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * 获取editText里面的内容
     */
    public String getEditContent() {
        // Leading and trailing whitespace is trimmed, so a field holding only spaces yields an
        // empty string.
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
        // Shows the right text in place of the right icon.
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
        // The right text and switch are not hidden here, so they can show together with the icon.
        mRightImg.setVisibility(VISIBLE);
        mRightImg.setImageResource(rid);
    }

    /**
     * switch
     */
    public boolean isSwitchChecked() {
        // Reading the state also makes the switch visible, on every call.
        mSwitch.setVisibility(View.VISIBLE);
        return mSwitch.isChecked();
    }

    public void setSwitchChecked(boolean state) {
        mSwitch.setVisibility(VISIBLE);
        // setChecked notifies a listener from setOnSwitchCheckedChangeListener only when the state
        // actually changes.
        mSwitch.setChecked(state);
    }

    /**
     * 设置右侧第二个textview
     */
    public void setRightSecondText(String text) {
        // Makes the second text visible before setting it, so it shows even if no XML attribute
        // did.
        mImgSecondTv.setVisibility(VISIBLE);
        mImgSecondTv.setText(text);
    }

    /**
     * 设置左侧的图标
     */
    public void setLeftImg(int rId) {
        // Forces the left icon visible, overriding a left-icon visibility attribute set to false.
        mLeftImg.setVisibility(VISIBLE);
        mLeftImg.setImageResource(rId);
    }


    public void setOnSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // A listener set here misses a checked state applied from XML, because the constructor
        // applied it before any listener existed.
        mSwitch.setOnCheckedChangeListener(listener);
    }



}
