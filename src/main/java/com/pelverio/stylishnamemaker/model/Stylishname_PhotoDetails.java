/*
 * Builds one detail object per template from parallel resource arrays, with the template counts
 * taken from the number of entries in the "singleword" and "doubleword" asset folders. Single-word
 * details read the first s entries of every array, where s is the single-word count; double-word
 * ones start at s, so both lists index the same arrays. The name stays null until setName is
 * called.
 */
package com.pelverio.stylishnamemaker.model;

import android.content.Context;
import android.content.res.Resources;

import com.pelverio.stylishnamemaker.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One template's texts and how they are laid out: X and Y in a 720-unit square, sizes in dip,
 * colours as Color.parseColor strings. Index 1 is the second text (happy birthday), index 2 the
 * name. The detail arrays list the single-word templates first, then the double-word ones, each
 * in the order of its asset folder.
 */
public class Stylishname_PhotoDetails {

    /**
     * Never set by getDetails; stays null until a caller uses setName.
     */
    private String name;
    private String happyBirthday;
    /**
     * x1/y1 place the second text and come from dimensX/dimensY; x2/y2 place the name and come
     * from the "modified" arrays.
     */
    private int x1, y1, x2, y2;
    /**
     * size1 is the second text's size, size2 the name's.
     */
    private int size1, size2;
    /**
     * Both colours come from the same colorList entry, so a template's two texts always start in
     * one colour.
     */
    private String color1, color2;
    /**
     * Both flags come from the same centerGravity entry: any non-zero value centres both texts.
     */
    private boolean center, centerName;

    public static ArrayList<Stylishname_PhotoDetails> getSingleWordDetails(Context context) {
        return getDetails(context, 0, countTemplates(context, "singleword"));
    }

    public static ArrayList<Stylishname_PhotoDetails> getDoubleWordDetails(Context context) {
        // Offset by the single-word count: with 5 single-word and 3 double-word assets, this reads
        // indexes 5, 6 and 7.
        return getDetails(context, countTemplates(context, "singleword"),
                countTemplates(context, "doubleword"));
    }

    private static int countTemplates(Context context, String folder) {
        try {
            // Every name the folder lists counts, so any extra file placed there adds a template
            // and shifts the double-word offset.
            return context.getAssets().list(folder).length;
        } catch (IOException e) {
            // A failed listing counts as empty; if it is the single-word folder, the double-word
            // templates then read from index 0.
            return 0;
        }
    }

    /**
     * Every array must hold at least first + count entries, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ArrayList<Stylishname_PhotoDetails> getDetails(Context context, int first, int count) {
        Resources res = context.getResources();
        int[] centerGravity = res.getIntArray(R.array.centerGravity);
        String[] happyBirthday = res.getStringArray(R.array.happyBirthdayArray);
        int[] nameSize = res.getIntArray(R.array.birthdayNameFontSize);
        int[] happyBirthdaySize = res.getIntArray(R.array.happyBirthdayFontSize);
        String[] colors = res.getStringArray(R.array.colorList);
        int[] x = res.getIntArray(R.array.dimensX);
        int[] y = res.getIntArray(R.array.dimensY);
        int[] xName = res.getIntArray(R.array.dimensXmodified);
        int[] yName = res.getIntArray(R.array.dimensYmodified);

        ArrayList<Stylishname_PhotoDetails> details = new ArrayList<>();
        // i is the absolute index into the arrays, while the returned list counts from 0, so list
        // entry k holds resource index first + k.
        for (int i = first; i < first + count; i++) {
            Stylishname_PhotoDetails detail = new Stylishname_PhotoDetails();
            detail.happyBirthday = happyBirthday[i];
            detail.x1 = x[i];
            detail.y1 = y[i];
            detail.x2 = xName[i];
            detail.y2 = yName[i];
            detail.size1 = happyBirthdaySize[i];
            detail.size2 = nameSize[i];
            detail.color1 = colors[i];
            detail.color2 = colors[i];
            detail.center = centerGravity[i] != 0;
            detail.centerName = centerGravity[i] != 0;
            details.add(detail);
        }
        return details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHappyBirthday() {
        return happyBirthday;
    }

    public void setHappyBirthday(String happyBirthday) {
        this.happyBirthday = happyBirthday;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public int getSize1() {
        return size1;
    }

    public int getSize2() {
        return size2;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public boolean isCenter() {
        return center;
    }

    public boolean isCenterName() {
        return centerName;
    }
}
