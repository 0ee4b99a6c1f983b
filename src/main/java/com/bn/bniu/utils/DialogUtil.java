/*
 * Builds the app's dialogs: CustomDialog message and confirm boxes, loading spinners, a bottom
 * two-choice sheet, update prompts, a comment input sheet and a registration reward popup. It also
 * holds a global double-click guard and a phone-call helper. Most builders inflate a layout and
 * wire clicks to small listener interfaces. They size the window through either setupDialogWindow
 * (centered, three quarters of the screen width, not shown) or showDialog (full width at the
 * bottom, shown at once). The loading builders return their dialog unshown, so callers must show
 * it themselves.
 */
package com.bn.bniu.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.widget.CustomDialog;
import com.wang.avi.AVLoadingIndicatorView;

public class DialogUtil {

    /**
     * Shared by every caller in the process, so an accepted click on one screen can block a click
     * on another for 500 ms.
     */
    private static long lastClickTime;
    //判断500毫秒内的点击事件不进行执行（防双击----通用方法）

    public synchronized static boolean isFastClick() {
        // A rejected click does not update lastClickTime, so the window counts from the last
        // accepted click. If a click is accepted at 1000, one at 1400 returns true and one at 1600
        // returns false. The first call passes because lastClickTime starts at 0.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 内容对话框
     */
    public static CustomDialog showContentDialog(Context context, String message, String cancelText, String enterText, CustomDialog.Callback callback) {
        // Shows the dialog at once and returns it so the caller can dismiss it. The cancel text
        // gets a fixed dark color.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setType(CustomDialog.Type.CONTENT);
        dialog.setMessage(message);
        dialog.setEnterText(enterText);
        dialog.setCancelText(cancelText);
        dialog.setCancelTextColor(R.color.color_313131);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    /**
     * 内容对话框
     */
    public static CustomDialog showContentDialog(Context context, String message, CustomDialog.Callback callback) {
        // Leaves the button texts and colors at CustomDialog's defaults.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setType(CustomDialog.Type.CONTENT);
        dialog.setMessage(message);
        dialog.setCallback(callback);
        dialog.show();
        return dialog;
    }

    /**
     * 显示单按钮提示框
     */
    public static void showSingleDialog(Context context, String message, CustomDialog.EnterListener enterListener) {
        showSingleDialog(context, message, null, enterListener);
    }

    /**
     * 显示单按钮提示框
     */
    public static void showSingleDialog(Context context, String message, String enterText, CustomDialog.EnterListener enterListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setType(CustomDialog.Type.SINGLENOTITLE);
        dialog.setMessage(message);
        // A null or empty enterText keeps CustomDialog's default button label.
        if (!TextUtils.isEmpty(enterText)) {
            dialog.setEnterText(enterText);
        }
        dialog.setOnEnterListener(enterListener);
        dialog.show();
    }

    /**
     * 显示有标题性提示对话框
     */
    public static CustomDialog showTitleDialog(Context context, String title, String message, String cancelText, String enterText, CustomDialog.Callback enterListener) {
        // Cancel is grey and confirm uses the theme color. Button events go to the Callback, not
        // to an EnterListener.
        CustomDialog dialog = new CustomDialog(context);
        dialog.setType(CustomDialog.Type.TITLE);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setEnterText(enterText);
        dialog.setCancelText(cancelText);
        dialog.setCancelTextColor(R.color.gray_999999);
        dialog.setEnterTextColor(R.color.base_theme_color);
        dialog.setCallback(enterListener);
        dialog.show();
        return dialog;
    }

    /**
     * 显示圆形加载框
     */
    public static Dialog showLoadingDialog(Context context) {
        // Returned without being shown, so the caller must call show() and later dismiss().
        final Dialog dialog = new Dialog(context, R.style.base_loading_style);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CardView layout = (CardView) inflater.inflate(R.layout.base_progress_dialog_layout, null);
        final AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) layout.findViewById(R.id.loading_view);
        // The indicator starts animating here, and the dismiss listener below stops it, so it runs
        // only while the dialog exists.
        loadingView.show();
        int dialogWidth = ScreenUtil.getScreenWidth(context);
        Window window = dialog.getWindow();
        if (window != null) {
            // One third of the screen width; for example, 1080 px gives 360.
            window.setLayout(dialogWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置布局
            window.setContentView(layout);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                loadingView.hide();
            }
        });
        return dialog;
    }

    /**
     * 显示gif加载框
     */
    public static Dialog showGifDialog(Context context) {
        // Same window setup as showLoadingDialog, but with no indicator to start or stop. It is
        // also returned unshown.
        final Dialog dialog = new Dialog(context, R.style.base_loading_style);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.base_gif_dialog_layout, null);
        int dialogWidth = ScreenUtil.getScreenWidth(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(dialogWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置布局
            window.setContentView(layout);
        }
        return dialog;
    }

    /**
     * 显示自定义样式的对话框
     */
    public static void showLayoutDialog(Context context, int layoutId) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setType(CustomDialog.Type.SINGLENOTITLE);
        // The content is set after the type, so the given layout replaces CustomDialog's own
        // content.
        dialog.setContentView(layoutId);
        dialog.show();
    }

    /**
     * 二选一弹框
     */
    public static void showSelectDialog(Context context, final String firstText, final String secondText, final SelectListener selectListener) {
        // The option views show firstText and secondText, and the same strings are passed back on
        // click.
        View customView = LayoutInflater.from(context).inflate(R.layout.select_popup_layout, null);
        TextView one = (TextView) customView.findViewById(R.id.one);
        one.setText(firstText);
        TextView two = (TextView) customView.findViewById(R.id.two);
        two.setText(secondText);
        TextView cancel = (TextView) customView.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        // showDialog places the sheet full width at the bottom and shows it.
        showDialog(context, dialog, customView);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking an option dismisses the sheet only when a listener exists. With a null
                // listener, only cancel closes it.
                if (null != selectListener) {
                    selectListener.onFirstClick(firstText);
                    dialog.dismiss();
                }
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != selectListener) {
                    selectListener.onSecondClick(secondText);
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public interface SelectListener {
        void onFirstClick(String text);

        void onSecondClick(String text);
    }

    /**
     * 显示自定义样式的对话框
     */
    public static void showUpdateDialog(final Context context, String title, String content, boolean isForceUpdate, final CustomDialog.EnterListener enterListener) {
        // When forced, neither back nor an outside tap can cancel, and the close icon is
        // invisible, so only the update button remains. That button never dismisses the dialog; it
        // hands the dialog to enterListener. AppUpdater reaches this overload when it holds a
        // plain Context.
        View customView = LayoutInflater.from(context).inflate(R.layout.update_version_layout, null);
        ImageView close = (ImageView) customView.findViewById(R.id.update_close_img);
        TextView versionTv = (TextView) customView.findViewById(R.id.update_version_tv);
        versionTv.setText(title);
        TextView versionContent = (TextView) customView.findViewById(R.id.update_version_content);
        versionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        versionContent.setText(content);
        Button updateBtn = (Button) customView.findViewById(R.id.update_btn);

        final Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        dialog.setCancelable(!isForceUpdate);
        dialog.setCanceledOnTouchOutside(!isForceUpdate);
        setupDialogWindow(context, dialog, customView);
        dialog.show();

        if (isForceUpdate) {
            // INVISIBLE keeps the icon's space, so the layout looks the same in both modes.
            close.setVisibility(View.INVISIBLE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterListener != null) {
                    enterListener.onConfirm(dialog);
                }
            }
        });
    }

    /**
     * 显示自定义样式的对话框
     */
    public static void showUpdateDialog(final Activity context, String title, String content, boolean isForceUpdate, final CustomDialog.EnterListener enterListener) {
        // Same as the Context overload, plus back-key handling for forced updates.
        View customView = LayoutInflater.from(context).inflate(R.layout.update_version_layout, null);
        ImageView close = (ImageView) customView.findViewById(R.id.update_close_img);
        TextView versionTv = (TextView) customView.findViewById(R.id.update_version_tv);
        versionTv.setText(title);
        TextView versionContent = (TextView) customView.findViewById(R.id.update_version_content);
        versionContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        versionContent.setText(content);
        Button updateBtn = (Button) customView.findViewById(R.id.update_btn);

        final Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        dialog.setCancelable(!isForceUpdate);
        dialog.setCanceledOnTouchOutside(!isForceUpdate);
        setupDialogWindow(context, dialog, customView);
        dialog.show();
        if (isForceUpdate) {
            //强制更新，拦截返回键
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        context.finish();
                    }
                    return false;
                }
            });
        }

        if (isForceUpdate) {
            close.setVisibility(View.INVISIBLE);
        } else {
            close.setVisibility(View.VISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterListener != null) {
                    enterListener.onConfirm(dialog);
                }
            }
        });
    }

    /**
     * 电话呼叫
     */
    public static void callPhone(Context context, String phone) {
        // From API 23 the CALL_PHONE permission is checked at runtime. If it is missing, only the
        // request is made (request code 0) and nothing is dialed, so the caller must call again
        // after the grant. That branch casts context to Activity, so the context must be an
        // Activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                dialCall(context, phone);
            }
        } else {
            dialCall(context, phone);
        }
    }

    /**
     * 拨打电话
     */
    private static void dialCall(Context context, String phone) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is needed.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 软键盘输入框
     */
    @SuppressLint("SetTextI18n")
    public static Dialog showReviewDialog(final Context context, final ReviewListener listener, final String hint) {
        // Inflated with the application context, while the dialog uses the given one. showDialog
        // shows it once, and the window is reconfigured and shown again at the end.
        View dialogView = View.inflate(BiNiuApplication.getAppContext(), R.layout.add_review_layout, null);
        final Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        showDialog(context, dialog, dialogView);
        final TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        final TextView btnIssue = (TextView) dialogView.findViewById(R.id.btn_issue);
        final EditText editText = (EditText) dialogView.findViewById(R.id.add_review_edit);
        final TextView textSign = (TextView) dialogView.findViewById(R.id.m_update_sign_tv);
        editText.setHint(hint);
        // Back pressed while the text field has focus closes the whole dialog and consumes the
        // key.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        textSign.setText("0/300");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The issue click goes through the shared 500 ms guard. A click that comes too
                // fast shows a toast and closes the dialog instead of submitting.
                if (!isFastClick()) {
                    if (null != listener) {
                        // The listener gets both the dialog and the field, so it reads the text
                        // and decides when to close.
                        listener.onIssue(dialog, editText);
                    }
                } else {
                    ToastUtils.showShort("操作太频繁啦，休息一下");
                    dialog.dismiss();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // The counter and button state use the trimmed text, so whitespace-only input
                // counts as 0 and disables the button. A toast appears when the trimmed length is
                // exactly 300.
                String inputString = editText.getText().toString().trim();
                textSign.setText(inputString.length() + "/300");
                if (inputString.length() == 0) {
                    btnIssue.setClickable(false);
                    btnIssue.setTextColor(ContextCompat.getColor(context, R.color.gray_999999));
                } else {
                    btnIssue.setClickable(true);
                    btnIssue.setTextColor(ContextCompat.getColor(context, R.color.base_theme_color));
                    if (inputString.length() == 300) {
                        ToastUtils.showShort(context.getString(R.string.tv_max_limit_input));
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        // Keeps the soft keyboard open while the dialog is visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        //显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //设置旁边距离和底部距离为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(wlp);
        // Sets the content again, this time on the dialog, after showDialog already set it on the
        // window.
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    public interface ReviewListener {
        void onIssue(Dialog dialog, EditText editText);
    }

    public static void showRegisterDialog(Context context, String money, final RegisterListener listener) {
        View customView = LayoutInflater.from(context).inflate(R.layout.register_dialog_layout, null);
        TextView registerTvMoney = (TextView) customView.findViewById(R.id.register_tv_money);
        ImageView registerBtnClose = (ImageView) customView.findViewById(R.id.register_btn_close);
        TextView registerBtnGet = (TextView) customView.findViewById(R.id.register_btn_get);

        String content = SpanTextHelper.join(money, "NBH");
        registerTvMoney.setText(content);
        // money must be non-null because its length bounds the styled range. Characters 0 to
        // money.length() get the 2.0F factor and the accent color.
        SpanTextHelper.applyStyledSpan(registerTvMoney, content, 2.0F, 0, money.length(), R.color.color_FF5E4D, null);

        Dialog dialog = new Dialog(context, R.style.base_custom_dialog_style);
        // Uses its own enter and exit animation. setupDialogWindow sizes the window just before
        // show.
        dialog.getWindow().setWindowAnimations(R.style.DialogOutAndInStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Get does not dismiss; the listener receives the dialog and closes it. Close, by
        // contrast, dismisses first and then reports onClose.
        registerBtnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGet(dialog);
                }
            }
        });
        registerBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.onClose();
                }
            }
        });
        setupDialogWindow(context, dialog, customView);
        dialog.show();
    }

    public interface RegisterListener {
        void onGet(Dialog dialog);

        void onClose();
    }


    /**
     * 对话框显示效果
     */
    public static void setupDialogWindow(Context context, Dialog dialog, View customView) {
        //测量显示框的宽度,设置到对话框
        int dialogWidth = ScreenUtil.getScreenWidth(context);
        // Only sizes the window and sets its content; the caller shows the dialog. The width is
        // divided before multiplying, so 1080 px gives 270*3 = 810, and 1081 also gives 810.
        // Nothing happens if the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            //总宽度的四分之三(可以设置大一点)
            window.setLayout(dialogWidth / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置布局
            window.setContentView(customView);
        }
    }

    /**
     * 对话框显示效果
     */
    public static void showDialog(Context context, Dialog dialog, View customView) {
        //测量显示框的宽度,设置到对话框
        int dialogWidth = ScreenUtil.getScreenWidth(context);
        // Full screen width at the bottom with the input-method slide animation. Unlike
        // setupDialogWindow, it shows the dialog itself, even when there is no window to
        // configure.
        Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            //自定义动画样式
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            //显示全屏
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置布局
            window.setContentView(customView);
            //显示在屏幕底部
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
    }
}
