/*
 * Adds no behaviour of its own: both constructors pass straight to PercentProgressPiechart, which
 * does all the drawing.
 */
package com.soldevex.zywlandroid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 未来管理中心: 学生测评完成百分比环形图 (setPercent: 0 or 100), drawn as PercentProgressPiechart does.
 */
public class WeilaiPercentPiechart extends PercentProgressPiechart {

    public WeilaiPercentPiechart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeilaiPercentPiechart(Context context) {
        super(context);
    }
}
