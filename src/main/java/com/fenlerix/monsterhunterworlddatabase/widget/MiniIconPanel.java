/*
 * Compound view that inflates mini_icon_panel and shows up to eight icons from drawable resource
 * ids, held as an ordered list of ImageViews. onFinishInflate fills and hides that list, called by
 * the inflater or by the one-argument constructor. set then hides every slot and fills the slots
 * from the front in list order.
 */
package com.fenlerix.monsterhunterworlddatabase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenlerix.monsterhunterworlddatabase.R;

import mhw.core.ui.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiniIconPanel extends FrameLayout {
    private List<ImageView> iconViews;
    
    public MiniIconPanel(Context context) {
        super(context);
        inflateLayout(context);
        // Made in code, the view gets no onFinishInflate call, so it is made here.
        onFinishInflate();
    }
    
    public MiniIconPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (inflater != null) {
            inflater.inflate(R.layout.mini_icon_panel, this, true);
        }
        
        // Starts as an empty list, so a set call made before onFinishInflate loops over nothing
        // instead of failing on null.
        iconViews = new ArrayList<>();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // A fixed-size list in slot order; index i of a set call maps to element i.
        iconViews = Arrays.asList(
                (ImageView) findViewById(R.id.icon01),
                (ImageView) findViewById(R.id.icon02),
                (ImageView) findViewById(R.id.icon03),
                (ImageView) findViewById(R.id.icon04),
                (ImageView) findViewById(R.id.icon05),
                (ImageView) findViewById(R.id.icon06),
                (ImageView) findViewById(R.id.icon07),
                (ImageView) findViewById(R.id.icon08)
        );
        
        for (ImageView icon : iconViews) {
            icon.setVisibility(GONE);
        }
    }
    
    public void set(List<Integer> drawableIds) {
        // More than eight ids are rejected whole, and the panel keeps what it showed before.
        if (drawableIds.size() > 8) {
            String message = "MiniIconPanel: set: invalid drawableIds size: " + drawableIds.size() + "(> 8)";
            DebugLog.log("MIP", message);
            return;
        }
        
        for (ImageView icon : iconViews) {
            icon.setVisibility(View.GONE);
        }
        
        // Bounded by both sizes; for example, three ids fill slots 0 to 2, and the other five stay
        // hidden.
        for (int index = 0; index < Math.min(drawableIds.size(), iconViews.size()); index++) {
            ImageView imageView = iconViews.get(index);
            // A missing view is logged and skipped, and the remaining slots are still filled.
            if (imageView == null) {
                DebugLog.log("MIP", "MiniIconPanel: set: null ImageView with index: " + index);
                continue;
            }
            
            int drawableId = drawableIds.get(index);
            if (drawableId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(drawableId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
