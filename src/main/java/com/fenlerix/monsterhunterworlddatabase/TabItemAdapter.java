/*
 * Binds TabItem rows into list rows built from a layout given by the caller. Each new row is a
 * LinearLayout wrapper with the layout inflated inside, and the wrapper's tag keeps the layout's
 * original text01 colors so later bindings can restore them. Every binding sets each part's
 * visibility both ways, because a recycled row would otherwise keep the previous item's tab, image
 * or text.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class TabItemAdapter extends ArrayAdapter<TabItem> {
    /**
     * Layout id inflated into each new wrapper; it must contain views with the ids tab, tabText01,
     * tabText02, image, text01 and text02, since getView looks them all up and uses them without
     * null checks.
     */
    private int resource;

    TabItemAdapter(@NonNull Context context, int resource, @NonNull List<TabItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent){
        TabItem item = getItem(position);
        LinearLayout itemView;

        // A recycled convertView is cast straight to LinearLayout, so it must be a wrapper made by
        // this method; the color tag read further down depends on that.
        if(convertView == null){
            itemView = new LinearLayout(getContext());
            LayoutInflater li;
            li = LayoutInflater.from(getContext());
            li.inflate(resource, itemView, true);
            // The layout's own text color, kept for rows whose item has no color.
            itemView.setTag(((TextView) itemView.findViewById(R.id.text01)).getTextColors());
        } else {
            itemView = (LinearLayout)convertView;
        }

        LinearLayout itemTab = (LinearLayout)itemView.findViewById(R.id.tab);
        TextView textViewTab01 = (TextView)itemView.findViewById(R.id.tabText01);
        TextView textViewTab02 = (TextView)itemView.findViewById(R.id.tabText02);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
        TextView textView01 = (TextView)itemView.findViewById(R.id.text01);
        TextView textView02 = (TextView)itemView.findViewById(R.id.text02);

        // A null item leaves the row as inflated or as last bound.
        if (item != null) {
            // tab text
            String textTab01 = item.getTabText01();
            String textTab02 = item.getTabText02();
            // The whole tab strip is hidden only when both tab texts are null; when one is present
            // the strip shows and only the missing text is hidden.
            if (textTab01 == null && textTab02 == null) {
                itemTab.setVisibility(View.GONE);
            } else {
                itemTab.setVisibility(View.VISIBLE);
                if (textTab01 != null) {
                    textViewTab01.setVisibility(View.VISIBLE);
                    textViewTab01.setText(textTab01);
                } else {
                    textViewTab01.setVisibility(View.GONE);
                }
                if (textTab02 != null) {
                    textViewTab02.setVisibility(View.VISIBLE);
                    textViewTab02.setText(textTab02);
                } else {
                    textViewTab02.setVisibility(View.GONE);
                }
            }

            // image view
            int imageId = item.getImageId();
            if (imageId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // item information
            String text01 = item.getText01();
            String text02 = item.getText02();
            // The color is applied only when text01 is shown; a hidden text01 keeps its last color
            // until a later binding shows it and sets the color again.
            if (text01 != null) {
                textView01.setVisibility(View.VISIBLE);
                textView01.setText(text01);
                // color id
                int colorId = item.getColorId();
                // Zero means no color and puts back the layout's; getColor on resource id 0 would
                // throw.
                if (colorId != 0) {
                    textView01.setTextColor(getContext().getResources().getColor(colorId));
                } else {
                    textView01.setTextColor((ColorStateList) itemView.getTag());
                }
            } else {
                textView01.setVisibility(View.GONE);
            }

            if (text02 != null) {
                textView02.setVisibility(View.VISIBLE);
                textView02.setText(text02);
            } else {
                textView02.setVisibility(View.GONE);
            }
        }

        return itemView;
    }
}
