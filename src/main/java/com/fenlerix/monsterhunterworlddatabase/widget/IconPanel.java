/*
 * Compound view that inflates icon_panel into itself and shows up to six icons from drawable
 * resource ids. onFinishInflate looks up and hides the six ImageViews; the inflater calls it for
 * XML use, and the one-argument constructor calls it itself. set needs those fields, so it must
 * come after that. Each set call hides all six icons, then fills the slots in list order.
 */
package com.fenlerix.monsterhunterworlddatabase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlerix.monsterhunterworlddatabase.R;

import mhw.core.ui.util.DebugLog;

import java.util.List;

public class IconPanel extends LinearLayout {
    /**
     * These slot fields are null until onFinishInflate has run.
     */
    private ImageView icon1View;
    private ImageView icon2View;
    private ImageView icon3View;
    private ImageView icon4View;
    private ImageView icon5View;
    private ImageView icon6View;
    
    public IconPanel(Context context) {
        super(context);
        inflateLayout(context);
        // Made in code, the view gets no onFinishInflate call, so it is made here.
        onFinishInflate();
    }
    
    public IconPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (inflater != null) {
            // Passing true attaches the inflated children directly to this panel, so findViewById
            // can find them later.
            inflater.inflate(R.layout.icon_panel, this, true);
        }
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        icon1View = (ImageView) findViewById(R.id.icon01);
        icon2View = (ImageView) findViewById(R.id.icon02);
        icon3View = (ImageView) findViewById(R.id.icon03);
        icon4View = (ImageView) findViewById(R.id.icon04);
        icon5View = (ImageView) findViewById(R.id.icon05);
        icon6View = (ImageView) findViewById(R.id.icon06);
        
        icon1View.setVisibility(View.GONE);
        icon2View.setVisibility(View.GONE);
        icon3View.setVisibility(View.GONE);
        icon4View.setVisibility(View.GONE);
        icon5View.setVisibility(View.GONE);
        icon6View.setVisibility(View.GONE);
    }
    
    /**
     * A list of more than six ids is rejected whole and leaves the current icons unchanged. An id
     * of 0 hides only its own slot, so later icons keep their positions: [a, 0, b] shows slots 1
     * and 3 with slot 2 gone. An empty list hides all six.
     */
    public void set(List<Integer> drawableIds) {
        if (drawableIds.size() > 6) {
            String message = "IconPanel: set: invalid drawableIds size: " + drawableIds.size() + "(> 6)";
            DebugLog.log("IP", message);
            return;
        }
        
        icon1View.setVisibility(View.GONE);
        icon2View.setVisibility(View.GONE);
        icon3View.setVisibility(View.GONE);
        icon4View.setVisibility(View.GONE);
        icon5View.setVisibility(View.GONE);
        icon6View.setVisibility(View.GONE);
        
        int index = 0;
        for (int drawableId : drawableIds) {
            ImageView imageView;
            switch (index) {
            case 0:
                imageView = icon1View;
                break;
            case 1:
                imageView = icon2View;
                break;
            case 2:
                imageView = icon3View;
                break;
            case 3:
                imageView = icon4View;
                break;
            case 4:
                imageView = icon5View;
                break;
            case 5:
                imageView = icon6View;
                break;
            // Only reachable past six entries, which the size check above already stops.
            default:
                String message = "IconPanel: set: invalid index: " + index;
                DebugLog.log("IP", message);
                return;
            }
            
            if (drawableId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(drawableId);
            } else {
                imageView.setVisibility(View.GONE);
            }
            
            index++;
        }
    }
}
