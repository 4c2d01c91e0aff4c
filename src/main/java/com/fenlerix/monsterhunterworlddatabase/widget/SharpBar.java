/*
 * Compound view that splits the sharp_bar row into seven colored segments plus a dark remainder,
 * with each segment's width set by its LinearLayout weight. Values are capped so that their
 * running sum never passes an expected total, and the dark segment takes whatever is left. For
 * non-negative input, the weights then always add up to that total, so each segment's share of the
 * row is its value divided by the total. onFinishInflate must have run before set is called,
 * because set uses the looked-up segment fields.
 */
package com.fenlerix.monsterhunterworlddatabase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlerix.monsterhunterworlddatabase.R;

import mhw.core.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SharpBar extends LinearLayout {
    private View redBar;
    private View orangeBar;
    private View yellowBar;
    private View greenBar;
    private View blueBar;
    private View whiteBar;
    private View purpleBar;
    //black bar表示没填满的地方
    private View darkBar;
    
    public SharpBar(Context context) {
        super(context);
        inflateLayout(context);
        // Made in code, the view gets no onFinishInflate call, so it is made here.
        onFinishInflate();
    }
    
    public SharpBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (inflater != null) {
            inflater.inflate(R.layout.sharp_bar, this, true);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        redBar = findViewById(R.id.sharpRed);
        orangeBar = findViewById(R.id.sharpOrange);
        yellowBar = findViewById(R.id.sharpYellow);
        greenBar = findViewById(R.id.sharpGreen);
        blueBar = findViewById(R.id.sharpBlue);
        whiteBar = findViewById(R.id.sharpWhite);
        purpleBar = findViewById(R.id.sharpPurple);
        darkBar = findViewById(R.id.sharpDark);
    }
    
    public void set(List<Integer> sharpnessList) {
        // A total of 40 is the full length of the bar for set; callers that need another scale use
        // setSharpnessValues directly.
        int expectedTotal = 40;
        setSharpnessValues(sharpnessList, expectedTotal);
    }
    
    /**
     * 设置锋利度数值
     *
     * @param sharpnessList 对应每档锋利度值
     * @param expectedTotal 预期值
     */
    public void setSharpnessValues(List<Integer> sharpnessList, int expectedTotal) {
        // A list of more than seven values is rejected whole, and the bar keeps its current
        // weights.
        if (sharpnessList.size() > 7) {
            DebugLog.log("SB", "SharpnessBar: set: invalid sharpnessList size: " + sharpnessList.size() + "(> 7)");
            return;
        }
        
        //预处理
        List<Integer> preProcessedSharpnessList = new ArrayList<>();
        int realTotal = 0;
        for (Integer value : sharpnessList) {
            // The first value that would pass the total is cut to the remainder, and the loop
            // stops. Example with a total of 40: [10, 15, 20] becomes [10, 15, 15] with realTotal
            // 40, and later levels get 0.
            if (realTotal + value > expectedTotal) {
                int remain = expectedTotal - realTotal;
                preProcessedSharpnessList.add(remain);
                realTotal = expectedTotal;
                break;
            } else {
                preProcessedSharpnessList.add(value);
                realTotal += value;
            }
        }
        
        // Levels past the list's end get weight 0, so a reused bar keeps no earlier weight.
        while (preProcessedSharpnessList.size() < 7) {
            preProcessedSharpnessList.add(0);
        }
        
        //设置每档数值
        int index = 0;
        for (int value : preProcessedSharpnessList) {
            View view;
            switch (index) {
            case 0:
                view = redBar;
                break;
            case 1:
                view = orangeBar;
                break;
            case 2:
                view = yellowBar;
                break;
            case 3:
                view = greenBar;
                break;
            case 4:
                view = blueBar;
                break;
            case 5:
                view = whiteBar;
                break;
            case 6:
                view = purpleBar;
                break;
            // Never reached, because the padded list always holds exactly seven entries.
            default:
                DebugLog.log("SB", "SharpnessBar: set: invalid sharp level: " + index);
                return;
            }
            // The cast requires each segment's parent in sharp_bar to be a LinearLayout;
            // setLayoutParams is called again so that the changed weight takes effect.
            LinearLayout.LayoutParams sharpLayoutParam = (LinearLayout.LayoutParams) view.getLayoutParams();
            sharpLayoutParam.weight = value;
            view.setLayoutParams(sharpLayoutParam);
            
            index++;
        }
        
        LinearLayout.LayoutParams sharpLayoutParam = (LinearLayout.LayoutParams) darkBar.getLayoutParams();
        // Example: [10, 15] with a total of 40 gives realTotal 25 and a dark weight of 15, so the
        // row splits 10:15:15 across red, orange and dark.
        float darkWeight = realTotal < expectedTotal ? expectedTotal - realTotal : 0f;
        sharpLayoutParam.weight = darkWeight;
        darkBar.setLayoutParams(sharpLayoutParam);
    }
}
