/*
 * Reads a text asset into one string and joins a list of strings with a separator. readAssetFile
 * concatenates lines without their line breaks. If an IOException occurs, it returns whatever was
 * read so far, which may be empty.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ReadAssetsFileUtil {

    public static String readAssetFile(Context context, String filePath) {
        StringBuilder result = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // try-with-resources closes the reader, and with it the asset stream, even when
            // readLine throws.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(filePath)))) {
                String line = "";
                while ((line = bf.readLine()) != null) {
                    result.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String formatStringWithComma(List<String> inputList, String tab){
        StringBuffer sb = new StringBuffer();

        for(String str : inputList){
            sb.append(str);
            sb.append(tab);
        }

        if(sb.length() > 0) {
            // Drops the last appended character, so ["a","b"] joined with "," gives "a,b"; an
            // empty list yields "".
            sb.deleteCharAt(sb.length() - 1);
        }

        String result = sb.toString();

        return result;
    }

}
