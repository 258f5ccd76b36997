/*
 * Collects small helpers for screen density and display metrics, the soft keyboard, text
 * highlighting and phone extraction. It also answers edition, org and network questions by
 * forwarding to LoginUserInfo, OpenManager, ClientConfig and NetworkUtils. adjustDensity changes
 * only the activity's own DisplayMetrics. That means it affects dp and sp conversions done
 * afterwards, such as inflating layouts, but not views already inflated.
 */
package com.belrebex.base.core.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.login.data.LoginUserInfo;
import com.belrebex.qoffice.biz.open.OpenManager;
import com.belrebex.uban.ClientConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(AppContext.getInstance(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Scales the activity's density so that the screen is 360 dp wide, the width its layouts are
     * drawn for; text keeps the user's font scale.
     */
    public static void adjustDensity(Activity activity) {
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Based on the application's width, so for example 1080 px / 360 gives density 3 and
        // densityDpi 480.
        float density = app.widthPixels / 360f;
        // The user's font scale is kept as a ratio; for example, with app scaledDensity / density
        // = 1.15, sp becomes 3 × 1.15 = 3.45.
        metrics.scaledDensity = density * app.scaledDensity / app.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because the input method only shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void addClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * The org that pickers and calls start in: the signed-in user's org.
     */
    public static long getDefaultOrgId() {
        return LoginUserInfo.getInstance().getOrgId();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isConnected();
    }

    /**
     * Whether this is the standard (org) edition of the app, not the team edition.
     */
    public static boolean isStandardEdition() {
        return !OpenManager.getInstance().isTeamVersion();
    }

    /**
     * Whether this client is made for one region.
     */
    public static boolean isCustomEdition() {
        // Any nonzero region code counts, such as the RegionCode values 1 to 3.
        return ClientConfig.region != 0;
    }

    /**
     * The first phone number in a text, its digits only; empty when it has none.
     */
    public static String extractPhoneNumber(String text) {
        // A match needs at least four characters: an optional plus, a digit, two or more digits,
        // spaces or hyphens, and a final digit. For example, "ext 345-67" yields "34567".
        Matcher matcher = Pattern.compile("\\+?\\d[\\d -]{2,}\\d").matcher(text);
        // The plus sign is kept along with the digits, so "+1 555-0100" gives "+15550100".
        return matcher.find() ? matcher.group().replaceAll("[^0-9+]", "") : "";
    }

    /**
     * Shows the text with each occurrence of the keyword in the color.
     */
    public static void highlightText(TextView textView, String text, String keyword, int colorRes) {
        // A null text is shown as empty instead of being passed to SpannableString.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(keyword)) {
            int color = textView.getResources().getColor(colorRes);
            // Each search resumes after the previous match, so matches never overlap; for example,
            // "aaa" with keyword "aa" gets one span, at 0.
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }
}
