/*
 * Binds IndexItem rows to views inflated from the layout id given to the constructor. A new row
 * inflates the layout into a LinearLayout wrapper, and a recycled row reuses its wrapper. The tab
 * and body TextViews are then shown, hidden or filled from the item's four texts. The layout must
 * contain the ids tab, tabText01, tabText02, text01 and text02.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class IndexItemAdapter extends ArrayAdapter<IndexItem> {
    /**
     * Layout id that is inflated into each new row wrapper.
     */
    private int resource;

    IndexItemAdapter(@NonNull Context context, int resource, @NonNull List<IndexItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // get item at position
        IndexItem item = getItem(position);

        // inflate view
        LinearLayout itemView;
        // Wrapping the inflated layout in a LinearLayout lets a recycled convertView always be
        // cast back to LinearLayout.
        if (convertView == null) {
            itemView = new LinearLayout(getContext());
            LayoutInflater li = LayoutInflater.from(getContext());
            li.inflate(resource, itemView, true);
        } else {
            itemView = (LinearLayout) convertView;
        }

        // get views in list item
        LinearLayout itemTab = itemView.findViewById(R.id.tab);
        TextView textViewTab01 = itemView.findViewById(R.id.tabText01);
        TextView textViewTab02 = itemView.findViewById(R.id.tabText02);
        TextView textView01 = itemView.findViewById(R.id.text01);
        TextView textView02 = itemView.findViewById(R.id.text02);

        // Visibility is set in every branch because a recycled row keeps the previous item's
        // state. For a null item the views keep whatever they held before.
        if (null != item) {
            // set views in list item
            String textTab01 = item.getTabText01();
            String textTab02 = item.getTabText02();
            // The tab shows when at least one tab text is set. A null tab text hides its TextView.
            if (textTab01 == null && textTab02 == null) {
                itemTab.setVisibility(LinearLayout.GONE);
            } else {
                itemTab.setVisibility(LinearLayout.VISIBLE);
                if (textTab01 != null) {
                    textViewTab01.setVisibility(TextView.VISIBLE);
                    textViewTab01.setText(textTab01);
                } else {
                    textViewTab01.setVisibility(TextView.GONE);
                }
                if (textTab02 != null) {
                    textViewTab02.setVisibility(TextView.VISIBLE);
                    textViewTab02.setText(textTab02);
                } else {
                    textViewTab02.setVisibility(TextView.GONE);
                }
            }

            // The body texts are handled on their own, apart from the tab, each hidden when null.
            String text01 = item.getText01();
            String text02 = item.getText02();
            if (text01 != null) {
                textView01.setVisibility(TextView.VISIBLE);
                textView01.setText(text01);
            } else {
                textView01.setVisibility(TextView.GONE);
            }
            if (text02 != null) {
                textView02.setVisibility(TextView.VISIBLE);
                textView02.setText(text02);
            } else {
                textView02.setVisibility(TextView.GONE);
            }
        }

        return itemView;
    }
}
