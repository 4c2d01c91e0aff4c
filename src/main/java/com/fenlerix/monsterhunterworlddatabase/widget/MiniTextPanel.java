/*
 * Compound view that inflates mini_text_panel and shows up to eight strings in an ordered list of
 * TextViews. onFinishInflate fills and hides that list, called by the inflater or by the
 * one-argument constructor. set hides every slot, then fills them from the front, where a null
 * string keeps its slot hidden.
 */
package com.fenlerix.monsterhunterworlddatabase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlerix.monsterhunterworlddatabase.R;

import mhw.core.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniTextPanel extends FrameLayout {
    private List<TextView> textViews;
    
    public MiniTextPanel(Context context) {
        super(context);
        inflateLayout(context);
        // Made in code, the view gets no onFinishInflate call, so it is made here.
        onFinishInflate();
    }
    
    public MiniTextPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (inflater != null) {
            inflater.inflate(R.layout.mini_text_panel, this, true);
        }
        
        // An empty list until onFinishInflate, so an early set call changes nothing rather than
        // throwing.
        textViews = new ArrayList<>();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    
        textViews = Arrays.asList(
                (TextView) findViewById(R.id.text01),
                (TextView) findViewById(R.id.text02),
                (TextView) findViewById(R.id.text03),
                (TextView) findViewById(R.id.text04),
                (TextView) findViewById(R.id.text05),
                (TextView) findViewById(R.id.text06),
                (TextView) findViewById(R.id.text07),
                (TextView) findViewById(R.id.text08)
        );
        
        for (TextView textView : textViews) {
            textView.setVisibility(View.GONE);
        }
    }
    
    public void set(List<String> textList) {
        // More than eight strings are rejected whole, and the panel keeps its current text.
        if (textList.size() > 8) {
            String message = "MiniTextPanel: set: invalid text list size: " + textList.size() + "(> 8)";
            DebugLog.log("MTP", message);
            return;
        }
        
        for (TextView textView : textViews) {
            textView.setVisibility(View.GONE);
        }
        
        // Example: ["a", null, "c"] shows slots 1 and 3, and the null hides slot 2 without
        // shifting "c" forward.
        for (int index = 0; index < Math.min(textList.size(), textViews.size()); index++) {
            TextView textView = textViews.get(index);
            // A missing TextView is logged and skipped, and the remaining slots are still filled.
            if (textView == null) {
                String message = "MiniTextPanel: set: null textView with index: " + index;
                DebugLog.log("MTP", message);
                continue;
            }
            
            String text = textList.get(index);
            if (text != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }
}
