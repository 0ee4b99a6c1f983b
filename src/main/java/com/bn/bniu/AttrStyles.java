package com.bn.bniu;

/**
 * Attribute sets of the app's own views, in the index order their readers switch on.
 */
public class AttrStyles {
    public static class Styleables {
        public static final int[] SingleLineFormView = R.styleable.SingleLineFormView;
    }
}
