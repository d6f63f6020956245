/*
 * Holds the ad type and touch coordinates shared by the ad beans, plus two helpers that turn a
 * JSON array of strings into an array or a list of report URLs. setCoordinateXY fills either the
 * down group or the up group of fields from one MotionEvent, so a full click needs one call with
 * true on press and one with false on release. Both parse helpers return null instead of an empty
 * container, so callers must null-check each result.
 */
package com.calsator.libs.bean;

import android.view.MotionEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BaseBean implements Serializable {
    //获取当前的广告类型
    public int advertType;

        /* 坐标设置 */
        /**
         * 窗口的down坐标
         */
        public float window_down_x;
        public float window_down_y;

        /**
         * 广告View 的down坐标
         */
        public float view_down_x;
        public float view_down_y;

        /**
         * 广告View的宽高
         */
        public int view_width;
        /**
         * Nothing in this class sets view_width or view_height; they stay 0 until assigned.
         */
        public int view_height;

        /**
         * 窗口的up坐标
         */
        public float window_up_x;
        public float window_up_y;

        /**
         * 广告View 的up坐标
         */
        public float view_up_x;
        public float view_up_y;

        /**
         * 有坐标就取原坐标参数，否则不取
         * @param event
         * @param isDownControl true 记录 down 坐标，false 记录 up 坐标
         */
        public void setCoordinateXY(MotionEvent event,boolean isDownControl){
            // A null event leaves all coordinate fields at their previous values.
            if (event != null) {
                if (isDownControl) {
                    window_down_x = event.getRawX();
                    window_down_y = event.getRawY();
                    view_down_x = event.getX();
                    view_down_y = event.getY();
                    //rawX和rawY 小于1时，改用View内坐标
                    if(window_down_x<1){
                        window_down_x = view_down_x;
                    }
                    if(window_down_y<1){
                        window_down_y = view_down_y;
                    }
                }else {
                    window_up_x = event.getRawX();
                    window_up_y = event.getRawY();
                    view_up_x = event.getX();
                    view_up_y = event.getY();
                    //rawX和rawY 小于1时，改用View内坐标
                    if(window_up_x<1){
                        window_up_x = view_up_x;
                    }
                    if(window_up_y<1){
                        window_up_y = view_up_y;
                    }
                }
            }
        }

        /**
     * 解析上报地址数组
     */
    public static String[] parseReportArray(JSONArray array) {
        // Returns null, not a zero-length array, when the input is null or empty; any exception
        // during the copy also gives null rather than a partly filled array.
        String[] reportArray = null;
        try {
            if (array != null && array.length() >= 1) {
                reportArray = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    reportArray[i] = url;
                }
            }
        } catch (Exception e) {
            reportArray = null;
        }
        return reportArray;
    }

    /**
     * 解析上报地址List
     */
    public static List<String> parseReportList(JSONArray array) {
        // Same contract as parseReportArray: null for a null or empty array or on any exception,
        // otherwise one string per element in index order.
        List<String> reportList = null;
        try {
            if (array != null && array.length() >= 1) {
                reportList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String str = array.optString(i);
                    reportList.add(str);
                }
            }
        } catch (Exception e) {
            reportList = null;
        }
        return reportList;
    }
}
