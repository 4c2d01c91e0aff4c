/*
 * Binds ComplexItem objects to rows that can show an image, up to four text lines, a row of up to
 * six icons and a two-row sharpness bar. getView creates a row by inflating the constructor's
 * layout into a LinearLayout, storing the first text view's original colours in the row's tag;
 * otherwise it reuses a recycled row. It then looks up each child view and sets every part from
 * the item. A part is hidden with GONE when the item has nothing for it and made VISIBLE again
 * otherwise, because a recycled row may still carry the previous item's visibility, colour or
 * images.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class ComplexItemAdapter extends ArrayAdapter<ComplexItem> {
    private int resource;
    /**
     * Number of icon views, icon01 to icon06, in the icon panel; the coating loop stops here, so
     * list entries past the sixth are never shown.
     */
    private static final int MAX_ICON_NUMBER = 6;

    ComplexItemAdapter(@NonNull Context context, int resource, @NonNull List<ComplexItem> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ComplexItem complexItem = getItem(position);
        LinearLayout itemView;

        // A new row is built only when the list has none to recycle; the tag stored below is read
        // by every later bind of this row, including after reuse.
        if (convertView == null) {
            itemView = new LinearLayout(getContext());
            LayoutInflater li = LayoutInflater.from(getContext());
            li.inflate(resource, itemView, true);
            // The layout's own text colour, kept for rows whose item has no colour.
            itemView.setTag(((TextView) itemView.findViewById(R.id.text01)).getTextColors());
        } else {
            // Rows passed back for reuse were built by the branch above, so they are LinearLayouts
            // that already carry the colour tag.
            itemView = (LinearLayout) convertView;
        }

        // Children are looked up on every bind, so each id must exist in the inflated layout or
        // the later calls on these views throw NullPointerException.
        ImageView imageView = itemView.findViewById(R.id.image);
        TextView textView01 = itemView.findViewById(R.id.text01);
        TextView textView02 = itemView.findViewById(R.id.text02);
        TextView textView03 = itemView.findViewById(R.id.text03);
        TextView textView04 = itemView.findViewById(R.id.text04);

        // The icons show either note images or coating images
        LinearLayout iconPanel = itemView.findViewById(R.id.iconPanel);
        ImageView icon01 = itemView.findViewById(R.id.icon01);
        ImageView icon02 = itemView.findViewById(R.id.icon02);
        ImageView icon03 = itemView.findViewById(R.id.icon03);
        ImageView icon04 = itemView.findViewById(R.id.icon04);
        ImageView icon05 = itemView.findViewById(R.id.icon05);
        ImageView icon06 = itemView.findViewById(R.id.icon06);

        // Two rows of seven segments: the 01 views take the item's sharpness values and the 02
        // views take its craft sharpness values.
        LinearLayout sharpBar = itemView.findViewById(R.id.sharpBar);
        ImageView sharpRed01 = itemView.findViewById(R.id.sharpRed01);
        ImageView sharpOrange01 = itemView.findViewById(R.id.sharpOrange01);
        ImageView sharpYellow01 = itemView.findViewById(R.id.sharpYellow01);
        ImageView sharpGreen01 = itemView.findViewById(R.id.sharpGreen01);
        ImageView sharpBlue01 = itemView.findViewById(R.id.sharpBlue01);
        ImageView sharpWhite01 = itemView.findViewById(R.id.sharpWhite01);
        ImageView sharpDark01 = itemView.findViewById(R.id.sharpDark01);

        ImageView sharpRed02 = itemView.findViewById(R.id.sharpRed02);
        ImageView sharpOrange02 = itemView.findViewById(R.id.sharpOrange02);
        ImageView sharpYellow02 = itemView.findViewById(R.id.sharpYellow02);
        ImageView sharpGreen02 = itemView.findViewById(R.id.sharpGreen02);
        ImageView sharpBlue02 = itemView.findViewById(R.id.sharpBlue02);
        ImageView sharpWhite02 = itemView.findViewById(R.id.sharpWhite02);
        ImageView sharpDark02 = itemView.findViewById(R.id.sharpDark02);


        if (null != complexItem) {
            int imageId = complexItem.getImageId();
            // An id of 0 means no image, and GONE collapses the space the image would take.
            if (0 != imageId) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }

            String text01 = complexItem.getText01();
            if (null != text01) {
                // VISIBLE is set again because a recycled row may have hidden this view for an
                // earlier item without text01.
                textView01.setVisibility(View.VISIBLE);
                textView01.setText(text01);
                // A colour id of 0 puts back the layout's text colour.
                int colorId = complexItem.getColorId();
                if (0 != colorId) {
                    // colorId is a colour resource id, turned into a colour value through the
                    // context's resources.
                    textView01.setTextColor(getContext().getResources().getColor(colorId));
                } else {
                    // Without this reset, a recycled row would keep the colour set for a previous
                    // item.
                    textView01.setTextColor((ColorStateList) itemView.getTag());
                }
            } else {
                textView01.setVisibility(View.GONE);
            }

            String text02 = complexItem.getText02();
            String text03 = complexItem.getText03();
            String text04 = complexItem.getText04();

            // Lines two to four follow the same rule as the first but never change colour: null
            // hides the line, and any other value shows it.
            if (null != text02) {
                textView02.setVisibility(View.VISIBLE);
                textView02.setText(text02);
            } else {
                textView02.setVisibility(View.GONE);
            }
            if (null != text03) {
                textView03.setVisibility(View.VISIBLE);
                textView03.setText(text03);
            } else {
                textView03.setVisibility(View.GONE);
            }
            if (null != text04) {
                textView04.setVisibility(View.VISIBLE);
                textView04.setText(text04);
            } else {
                textView04.setVisibility(View.GONE);
            }

            ItemWeaponNoteInfo noteInfo = complexItem.getNoteInfo();
            ItemWeaponCoatingInfo coatingInfo = complexItem.getCoatingInfo();

            // Note icons take precedence, so when an item has both note and coating info, only the
            // notes show. Notes fill the first three icons, each hidden when its id is 0, and the
            // last three are always hidden.
            if (null != noteInfo) {
                int iconId01 = noteInfo.getNoteOneImageId();
                if (0 != iconId01) {
                    icon01.setVisibility(View.VISIBLE);
                    icon01.setImageResource(iconId01);
                } else {
                    icon01.setVisibility(View.GONE);
                }

                int iconId02 = noteInfo.getNoteTwoImageId();
                if (0 != iconId02) {
                    icon02.setVisibility(View.VISIBLE);
                    icon02.setImageResource(iconId02);
                } else {
                    icon02.setVisibility(View.GONE);
                }

                int iconId03 = noteInfo.getNoteThreeImageId();
                if (0 != iconId03) {
                    icon03.setVisibility(View.VISIBLE);
                    icon03.setImageResource(iconId03);
                } else {
                    icon03.setVisibility(View.GONE);
                }
                icon04.setVisibility(View.GONE);
                icon05.setVisibility(View.GONE);
                icon06.setVisibility(View.GONE);

                iconPanel.setVisibility(View.VISIBLE);
            } else if(null != coatingInfo) {
                List<Integer> coatingList = coatingInfo.getCoatingImageIds();
                // All six icons are hidden first so that none left over from a recycled row stays
                // on screen; each list entry then reveals the icon at its own index. A 0 entry
                // keeps its icon hidden but still uses its position, so a list of ids a, 0, b
                // shows icon01 and icon03.
                if (null != coatingList) {
                    icon01.setVisibility(View.GONE);
                    icon02.setVisibility(View.GONE);
                    icon03.setVisibility(View.GONE);
                    icon04.setVisibility(View.GONE);
                    icon05.setVisibility(View.GONE);
                    icon06.setVisibility(View.GONE);
                    for(int i=0 ; i < coatingList.size() && i < MAX_ICON_NUMBER; i++) {
                        // Unboxes the Integer, so a null element in the list throws
                        // NullPointerException.
                        int iconId = coatingList.get(i);
                        // The loop bound keeps i between 0 and 5, so each index matches one of the
                        // six cases.
                        switch(i) {
                            case 0:
                                if (0 != iconId) {
                                    icon01.setVisibility(View.VISIBLE);
                                    icon01.setImageResource(iconId);
                                }
                                break;
                            case 1:
                                if (0 != iconId) {
                                    icon02.setVisibility(View.VISIBLE);
                                    icon02.setImageResource(iconId);
                                }
                                break;
                            case 2:
                                if (0 != iconId) {
                                    icon03.setVisibility(View.VISIBLE);
                                    icon03.setImageResource(iconId);
                                }
                                break;
                            case 3:
                                if (0 != iconId) {
                                    icon04.setVisibility(View.VISIBLE);
                                    icon04.setImageResource(iconId);
                                }
                                break;
                            case 4:
                                if (0 != iconId) {
                                    icon05.setVisibility(View.VISIBLE);
                                    icon05.setImageResource(iconId);
                                }
                                break;
                            case 5:
                                if (0 != iconId) {
                                    icon06.setVisibility(View.VISIBLE);
                                    icon06.setImageResource(iconId);
                                }
                                break;
                            default:
                                Log.d("CIA","getView with index i : " + i);
                                break;
                        }
                    }
                }
                iconPanel.setVisibility(View.VISIBLE);
            } else {
                // With neither note nor coating info, the whole panel is hidden, icons included.
                iconPanel.setVisibility(View.GONE);
            }

            ItemWeaponSharpInfo itemWeaponSharpInfo = complexItem.getSharpInfo();
            // LinearLayout divides a row's spare space among its children by weight, so each
            // segment's share is its value over the row's total. For example, red 10, orange 30
            // and the rest 0 give red a quarter and orange three quarters of the spare space.
            if (null != itemWeaponSharpInfo) {

                // The view's own params object is changed in place and handed back through
                // setLayoutParams, so the view takes the new weight and is laid out again.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sharpRed01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpRed();
                sharpRed01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpOrange01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpOrange();
                sharpOrange01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpYellow01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpYellow();
                sharpYellow01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpGreen01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpGreen();
                sharpGreen01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpBlue01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpBlue();
                sharpBlue01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpWhite01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpWhite();
                sharpWhite01.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpDark01.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getSharpDark();
                sharpDark01.setLayoutParams(lp);

                // The second row repeats the same steps with the craft values, segment for segment
                // in the same colour order.
                lp = (LinearLayout.LayoutParams) sharpRed02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpRed();
                sharpRed02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpOrange02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpOrange();
                sharpOrange02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpYellow02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpYellow();
                sharpYellow02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpGreen02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpGreen();
                sharpGreen02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpBlue02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpBlue();
                sharpBlue02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpWhite02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpWhite();
                sharpWhite02.setLayoutParams(lp);
                lp = (LinearLayout.LayoutParams) sharpDark02.getLayoutParams();
                lp.weight = itemWeaponSharpInfo.getCraftSharpDark();
                sharpDark02.setLayoutParams(lp);

                sharpBar.setVisibility(View.VISIBLE);
            } else {
                // Hidden for items without sharpness info; the VISIBLE above restores it when a
                // recycled row is bound to an item that has it.
                sharpBar.setVisibility(View.GONE);
            }
        }

        // The row is returned to the list for display and may later be passed back here as
        // convertView for reuse.
        return itemView;
    }

}
