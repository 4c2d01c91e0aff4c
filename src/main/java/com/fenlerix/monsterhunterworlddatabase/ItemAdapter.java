/*
 * Turns a List of Item into row views for a list widget. getView either inflates the layout
 * resource from the constructor into a fresh LinearLayout or reuses a recycled row. It then fills
 * an image view and four text views from the Item, hiding each one whose value is absent. Every
 * row keeps the layout's original text01 colors in its tag, so a reused row can be set back to
 * them.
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

class ItemAdapter extends ArrayAdapter<Item> {

    /**
     * Layout inflated into every new row. It must contain views with the ids image, text01,
     * text02, text03 and text04, because getView looks them up and uses them without null checks.
     */
    private int resource;

    ItemAdapter(@NonNull Context context, int resource, @NonNull List<Item> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    // リスト項目のビューを構築し返す
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Item item = getItem(position);

        LinearLayout itemView;
        // A row is built only when no recycled view is offered. The cast in the else branch
        // assumes every convertView came from this method.
        if (convertView == null) {
            itemView = new LinearLayout(getContext());
            LayoutInflater li = LayoutInflater.from(getContext());
            // Passing true attaches the inflated layout as a child of the new LinearLayout, which
            // is the view getView returns.
            li.inflate(this.resource, itemView, true);
            // The layout's own text color, kept for rows whose item has no color.
            itemView.setTag(((TextView) itemView.findViewById(R.id.text01)).getTextColors());
        } else {
            itemView = (LinearLayout) convertView;
        }

        final ImageView imageView = itemView.findViewById(R.id.image);
        final TextView textView01 = itemView.findViewById(R.id.text01);
        final TextView textView02 = itemView.findViewById(R.id.text02);
        final TextView textView03 = itemView.findViewById(R.id.text03);
        final TextView textView04 = itemView.findViewById(R.id.text04);

        // If getItem gives null, the row is returned unchanged and keeps whatever a recycled view
        // last showed.
        if (item != null) {
            int imgId = item.getImageId();
            if (imgId != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imgId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            String txt01 = item.getText01();
            if (txt01 != null) {
                textView01.setVisibility(View.VISIBLE);
                textView01.setText(txt01);
                int colorId = item.getColorId();
                // A zero colorId puts back the layout's color, so a recycled row drops the color
                // of the item it showed before.
                if (colorId != 0) {
                    textView01.setTextColor(getContext().getResources().getColor(colorId));
                } else {
                    textView01.setTextColor((ColorStateList) itemView.getTag());
                }
            } else {
                textView01.setVisibility(View.GONE);
            }

            String txt02 = item.getText02();
            String txt03 = item.getText03();
            String txt04 = item.getText04();
            // Each text is shown or hidden on its own, so a recycled row never keeps a stale text
            // from its previous item.
            if (txt02 != null) {
                textView02.setVisibility(View.VISIBLE);
                textView02.setText(txt02);
            } else {
                textView02.setVisibility(View.GONE);
            }
            if (txt03 != null) {
                textView03.setVisibility(View.VISIBLE);
                textView03.setText(txt03);
            } else {
                textView03.setVisibility(View.GONE);
            }
            if (txt04 != null) {
                textView04.setVisibility(View.VISIBLE);
                textView04.setText(txt04);
            } else {
                textView04.setVisibility(View.GONE);
            }
        }

        return itemView;
    }
}
