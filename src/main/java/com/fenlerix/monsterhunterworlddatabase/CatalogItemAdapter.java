/*
 * Binds CatalogItem objects to list rows. getView either builds a new row or reuses the row the
 * list hands back. A new row is made by inflating the layout resource given to the constructor
 * into a fresh LinearLayout. It then fills the row's image and two text views from the item at
 * that position. Because rows are recycled, each bind writes every field so that no value from an
 * earlier item stays visible.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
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

class CatalogItemAdapter extends ArrayAdapter<CatalogItem> {
    /**
     * Layout resource id that getView inflates into each new row.
     */
    private int resource;

    CatalogItemAdapter(@NonNull Context context, int resource, @NonNull List<CatalogItem> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CatalogItem catalogItem = getItem(position);
        LinearLayout itemView;

        if (convertView == null) {
            itemView = new LinearLayout(getContext());
            LayoutInflater li = LayoutInflater.from(getContext());
            li.inflate(resource, itemView, true);
        } else {
            // The cast holds because every row this method creates is a LinearLayout wrapper, and
            // recycled rows come from here.
            itemView = (LinearLayout) convertView;
        }

        ImageView imageView = itemView.findViewById(R.id.image);
        TextView textView01 = itemView.findViewById(R.id.text01);
        TextView textView02 = itemView.findViewById(R.id.text02);

        if (null != catalogItem) {
            int imageId = catalogItem.getImageId();
            // An id of 0 means no image; GONE removes the view from layout instead of leaving an
            // empty gap.
            if (0 != imageId) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            String text01 = catalogItem.getText01();
            String text02 = catalogItem.getText02();

            if (null != text01) {
                textView01.setText(text01);
            } else {
                // Clearing matters on a recycled row, which would otherwise keep the previous
                // item's text.
                textView01.setText(null);
            }
            if (null != text02) {
                textView02.setText(text02);
            } else {
                textView02.setText(null);
            }
        }

        return itemView;
    }

}
