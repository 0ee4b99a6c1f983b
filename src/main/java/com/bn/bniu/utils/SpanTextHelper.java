/*
 * Holds string checks and builders of styled text for TextViews, plus one network call. Each span
 * helper applies color, relative size, a size from a dimension resource, or an underlined click to
 * a range of characters. applyStyledSpan is the shared path behind both clickable-suffix setters
 * and the points toast. submitMission posts a "trigger" JSON-RPC request and reports the decoded
 * MissionConfirmEntity or the error through MissionCallback.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.ApiService;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.MissionConfirmEntity;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.HashMap;

import okhttp3.RequestBody;

public class SpanTextHelper {
    public static boolean isBlank(String content) {
        // Whitespace is trimmed first, and the literal text "null" also counts as blank, so " null
        // " returns true.
        return content == null || content.trim().equals("") || content.trim().equals("null");

    }

    public static String join(String... strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str);
        }
        return sb.toString();
    }

    //比较版本号的大小,后者大则返回true,否则返回false
    public static boolean isVersionGreater(String version1, String version2) {
        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
            return false;
        }
        // The dotted parts are compared as numbers from the left, by their digits, a missing part
        // counting as 0, so "1.9.0" vs "1.10.0" gives true and "1.5" vs "1.5.0" gives false.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // The leading "0" makes a part with no digits parse as 0 instead of throwing, and
            // "1a2" reads as 12. A run of digits too long for a long throws NumberFormatException.
            long part1 = i < parts1.length ? Long.parseLong("0" + parts1[i].replaceAll("\\D", "")) : 0;
            long part2 = i < parts2.length ? Long.parseLong("0" + parts2[i].replaceAll("\\D", "")) : 0;
            if (part1 != part2) {
                return part2 > part1;
            }
        }
        // Equal versions give false.
        return false;
    }

    public static boolean isPhoneNumber(String phoneNum) {

        String regex = "^1\\d{10}$";
        // The number must be exactly 11 digits starting with 1, and a null argument throws.
        return phoneNum.matches(regex);
    }

    public static String maskMiddle(String num) {

        // Input shorter than 5 characters gives "". Otherwise the first two and last two
        // characters surround four asterisks, so "13812345678" becomes "13****78".
        return num.isEmpty() || num.length() < 5 ? "" : num.subSequence(0, 2) + "****" + num.subSequence(num.length() - 2, num.length());
    }

    public static SpannableStringBuilder highlightText(Context context, String content, String prefix, int colorId) {
        content = prefix + content;
        // The prefix was just prepended, so start is always 0 and only the prefix is colored. With
        // EXCLUSIVE_INCLUSIVE, text inserted right at its end also takes the color.
        int start = content.indexOf(prefix);
        int end = start + prefix.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder highlightSubstring(Context context, String content, String prefix, int colorId) {
        // Only the first match is colored. If prefix is absent, start is -1 and setSpan throws.
        int start = content.indexOf(prefix);
        int end = start + prefix.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }


    public static void setClickableSuffix(TextView tv,
                                          String content, int suffixLength,
                                          OnClickCallback callback) {
        // The last suffixLength characters get 1.4x size, the fixed color and a click, so "Read
        // terms" with 5 styles "terms". A suffixLength above the length makes start negative and
        // setSpan throws.
        applyStyledSpan(tv, content, 1.4f, content.length() - suffixLength, content.length(), R.color.color_FF5E4D, callback);

    }

    public static void setClickableSuffixWithSize(TextView tv,
                                                  String content, int suffixLength, float fontProportion,
                                                  OnClickCallback callback) {
        applyStyledSpan(tv, content, fontProportion, content.length() - suffixLength, content.length(), R.color.base_theme_color, callback);
    }

    public static void applyStyledSpan(TextView tv, String content,
                                       float fontProportion, int start, int end,
                                       int fontColor, OnClickCallback callback) {
        // All spans cover the same range from start up to but not including end.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BiNiuApplication.getAppContext(),
                fontColor)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new RelativeSizeSpan(fontProportion),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // With no callback there is no click span and no underline, but color and size still
        // apply; showGetIntegralToast relies on this.
        if (callback != null)
            ss.setSpan(new UnderlineClickSpan(callback),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        // LinkMovementMethod is what passes taps on to ClickableSpan, so without it onClick would
        // never fire. The transparent highlight hides the press flash.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());


    }

    public static void applyRelativeSize(TextView tv, String content,
                                         float fontProportion, int start, int end) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new RelativeSizeSpan(fontProportion),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * This returns "", not text, when either argument is empty or subText is missing. fontSize is
     * a dimension resource id, not pixels.
     */
    public static CharSequence styleSubstring(String subText, String text, int fontSize) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(subText)) {
            return "";
        }

        if (!text.contains(subText)) {
            return "";
        }

        int start = text.indexOf(subText);
        int end = start + subText.length();
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new TextSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    public static CharSequence styleSubstringWithColor(Context context,String subText, String text, int fontSize,int fontColor) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(subText)) {
            return "";
        }

        if (!text.contains(subText)) {
            return "";
        }

        // Only the first occurrence of subText is styled.
        int start = text.indexOf(subText);
        int end = start + subText.length();
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new TextSizeSpan(fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new ForegroundColorSpan(context.getResources().getColor(fontColor)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableText;
    }

    /**
     * Sets the paint to a pixel size read from a dimension resource through the application
     * context, both when the text is measured and when it is drawn.
     */
    private static class TextSizeSpan extends MetricAffectingSpan {
        /**
         * This holds a dimension resource id, resolved to pixels each time the paint is updated.
         */
        private int sizeRes;

        public TextSizeSpan(int resId) {
            this.sizeRes = resId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTextSize(BiNiuApplication.getAppContext().getResources().getDimensionPixelSize(sizeRes));
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            // Measuring with the same size makes the layout leave room for the larger or smaller
            // glyphs.
            updateDrawState(paint);
        }
    }

    /**
     * Forwards taps to an OnClickCallback. updateDrawState does not call super, so the link color
     * is not applied: the foreground color span set alongside decides the color, and only the
     * underline is added.
     */
    private static class UnderlineClickSpan extends ClickableSpan {

        private OnClickCallback callback;

        UnderlineClickSpan(OnClickCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onClick(View widget) {
            // callback is never null here because applyStyledSpan only adds this span when a
            // callback is given.
            callback.onClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    public static void submitMission(Context context, String code, String useId, String postId, String coinId, MissionCallback callback) {
        JsonRpcUtil jsonUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        // Null arguments are still put into the map under their keys.
        params.put("event_code", code);
        params.put("userId", useId);
        params.put("post_id", postId);
        params.put("coin_id", coinId);

        RequestBody requestBody = jsonUtil.buildRequestBody(params, "trigger");
        ProgressSubscriber pSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @RequiresApi(api = 21)
            @Override
            public void onNext(Object result) {
                // This cast throws ClassCastException if the pipeline delivers any other type.
                MissionConfirmEntity confirmEntity = (MissionConfirmEntity) result;
                handleConfirmed(confirmEntity);
            }

            @RequiresApi(api = 21)
            public void handleConfirmed(MissionConfirmEntity entity) {
                if (callback != null)
                    callback.onSuccess(entity);
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                if (callback != null)
                    callback.onFailure(throwable);
            }
        }, context, false);
        // The base URL is read from preferences each call, under the same "environment_flag" key
        // that OssUploader uses.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .confirmMission(requestBody).compose(new DefaultTransformer()).subscribe(pSubscriber);
    }

    public interface MissionCallback {
        void onSuccess(MissionConfirmEntity entity);

        void onFailure(ResponeThrowable throwable);
    }

    public interface OnClickCallback {
        void onClick();
    }
}
