package com.soldevex.zywlandroid;

/**
 * The styleable attribute arrays the custom views read (res/values attrs: declare-styleable).
 */
public final class Attrs {

    public static final class Styleable {
        public static final int[] PercentProgressPiechart = R.styleable.PercentProgressPiechart;
        public static final int[] RoundBgTextView = R.styleable.RoundBgTextView;
    }
}
