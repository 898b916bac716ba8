package br.com.evvotec.tracker_old.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of an attachment card; the pagers scale it on both axes while paging.
 */
public class CardLinearLayout extends LinearLayout {

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One factor for both axes keeps the card's proportions; 0.7 makes it 70% as wide and as tall.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
