package com.norlavan.denglin.utils;

import android.text.TextUtils;

import com.norlavan.denglin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * src of every img tag in an HTML text.
     */
    public static final Pattern IMG_SRC_PATTERN = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE);

    /**
     * Counts up to 9999 as they are, larger ones in units of ten thousand: 12345 gives "1.2w".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1fw", count / 10000.0);
    }

    /**
     * The items joined with the separator; null or empty gives "".
     */
    public static String join(List<?> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * src of the first image of the HTML, "" when there is none.
     */
    public static String getFirstImageSrc(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Matcher matcher = IMG_SRC_PATTERN.matcher(html);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * src of every image of the HTML that is not a web address yet (a local file still to be
     * uploaded), each once.
     */
    public static List<String> getRelativeImageSrcs(String html) {
        List<String> srcs = new ArrayList<>();
        if (TextUtils.isEmpty(html)) {
            return srcs;
        }
        Matcher matcher = IMG_SRC_PATTERN.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1);
            if (!isHttpUrl(src) && !srcs.contains(src)) {
                srcs.add(src);
            }
        }
        return srcs;
    }

    /**
     * One of ten default avatars, picked by the last digit of the member id.
     */
    public static int getIconForLastDigit(String memberId) {
        int digit = 0;
        if (!TextUtils.isEmpty(memberId)) {
            char last = memberId.charAt(memberId.length() - 1);
            if (last >= '0' && last <= '9') {
                digit = last - '0';
            }
        }
        switch (digit) {
            case 1:
                return R.mipmap.icon_imager_1;
            case 2:
                return R.mipmap.icon_imager_2;
            case 3:
                return R.mipmap.icon_imager_3;
            case 4:
                return R.mipmap.icon_imager_4;
            case 5:
                return R.mipmap.icon_imager_5;
            case 6:
                return R.mipmap.icon_imager_6;
            case 7:
                return R.mipmap.icon_imager_7;
            case 8:
                return R.mipmap.icon_imager_8;
            case 9:
                return R.mipmap.icon_imager_9;
            default:
                return R.mipmap.icon_imager_0;
        }
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
