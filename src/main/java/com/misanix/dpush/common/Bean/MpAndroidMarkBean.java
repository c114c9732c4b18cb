/*
 * Holds the text for a chart marker, a time label plus up to two name and value lines, which
 * toString joins into the string the marker displays.
 */
package com.misanix.dpush.common.Bean;

/**
 * 图表标记的内容：时间段与一到两组数据
 */
public class MpAndroidMarkBean {
    private String time;
    private String text1;
    private String text1Data;
    private String text2;
    private String text2Data;

    public void setTime(String time) {
        this.time = time;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setText1Data(String text1Data) {
        this.text1Data = text1Data;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText2Data() {
        return text2Data;
    }

    public void setText2Data(String text2Data) {
        this.text2Data = text2Data;
    }

    /**
     * 标记上显示的文字：时间段，下面每行一组数据
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(time);
        // A line is added whenever the name is non-null, so an empty text1 still adds a line that
        // starts with a space; the second line also needs a non-empty text2.
        if (text1 != null) {
            text.append('\n').append(text1).append(' ').append(text1Data);
        }
        if (text2 != null && !text2.isEmpty()) {
            text.append('\n').append(text2).append(' ').append(text2Data);
        }
        return text.toString();
    }
}
