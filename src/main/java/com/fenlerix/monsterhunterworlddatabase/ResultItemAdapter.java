/*
 * Shows ResultItem rows in a list. Each row is the given layout inflated inside a LinearLayout,
 * with one image and two text views. The image is hidden when its id is 0, and each text view is
 * hidden when its value is null. Rows handed back through convertView are reused instead of
 * inflated again.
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

class ResultItemAdapter extends ArrayAdapter<ResultItem> {

    private int resource;

    ResultItemAdapter(@NonNull Context context, int resource, @NonNull List<ResultItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ResultItem item = getItem(position);
        LinearLayout itemView;
        // A new row wraps the inflated layout in a fresh LinearLayout. A reused row is cast back
        // to LinearLayout, so convertView must be one this adapter created.
        if (convertView == null) {
            itemView = new LinearLayout(getContext());
            LayoutInflater li = LayoutInflater.from(getContext());
            li.inflate(resource, itemView, true);
        } else
            itemView = (LinearLayout) convertView;

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        TextView textView01 = (TextView) itemView.findViewById(R.id.text01);
        TextView textView02 = (TextView) itemView.findViewById(R.id.text02);

        // A null item leaves a reused row showing whatever it held before.
        if (item != null) {
            final int imageId = item.getImageId();
            // Visibility is set in both branches because a reused row may have been hidden for an
            // earlier item.
            if (imageId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            }
            else
                imageView.setVisibility(View.GONE);

            final String text01 = item.getText01();
            final String text02 = item.getText02();
            if (text01 != null) {
                textView01.setVisibility(View.VISIBLE);
                textView01.setText(text01);
            }
            else
                textView01.setVisibility(View.GONE);

            if (text02 != null) {
                textView02.setVisibility(View.VISIBLE);
                textView02.setText(text02);
            }
            else
                textView02.setVisibility(View.GONE);
        }

        return itemView;
    }
}
