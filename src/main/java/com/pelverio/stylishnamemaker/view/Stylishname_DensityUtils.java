package com.pelverio.stylishnamemaker.view;

/**
 * The names typed on the entry screens, read by the editor.
 */
public class Stylishname_DensityUtils {
    public static String Name1 = "";
    public static String Name2 = "";
}
