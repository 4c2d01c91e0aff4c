/*
 * Supplies an expandable list with group headers from a list of titles and child rows looked up by
 * title in a map of ExpandableChildItem lists. The first group shows its children with a plain
 * three-text layout, and every later group uses a richer layout with an image, up to six icons and
 * two sharpness bars whose segments are sized by layout weights. Counts, items and child views all
 * find a child the same way: position to title, title to map entry, then index into that list.
 * When any step is missing they fall back to zero, null or an unfilled view. The list and map
 * given to the constructor are kept by reference, so later changes to them are seen by the next
 * call.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * All groups share one header layout, but child views use two layouts chosen per group type, which
 * is why getGroupType and getGroupTypeCount are overridden.
 */
class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Zero means "no color" in setTextAndColor: a child whose color is 0 keeps the text color its
     * layout defines.
     */
    private static final int NULL_COLOR = 0;
    /**
     * Zero means "no image" in setImage, which then hides the ImageView instead of loading a
     * resource.
     */
    private static final int NULL_IMAGE_ID = 0;

    /**
     * View types returned by getGroupType; the framework expects them to lie from 0 to
     * getGroupTypeCount() minus one, so GROUP_TYPE_NUMBER counts the two types in use rather than
     * naming a third.
     */
    private static final int GROUP_TYPE_TEXT = 0;
    private static final int GROUP_TYPE_COMPLEX = 1;
    private static final int GROUP_TYPE_NUMBER = 2;

    /**
     * Number of icon slots, icon01 to icon06, in the complex layout; coating icons past this count
     * are not shown.
     */
    private static final int MAX_ICON_NUMBER = 6;

    private Context context;
    /**
     * Group titles in display order; the title at index i is group i.
     */
    private List<String> groupList;
    /**
     * Children keyed by group title, so two groups with the same title share one child list, and a
     * title with no key has no children.
     */
    private HashMap<String, List<ExpandableChildItem>> childListMap;

    /**
     * Stores the three references without copying them.
     */
    ExpandableListAdapter(@NonNull Context context, @NonNull List<String> groupList, @NonNull HashMap<String, List<ExpandableChildItem>> childListMap) {
        this.context = context;
        this.groupList = groupList;
        this.childListMap = childListMap;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the position is past the end, the title is null, the map has no entry for
        // it, or the entry is null; e.g. groups ["A","B"] with only "A" mapped give 0 for position
        // 1.
        if (groupPosition < groupList.size()) {
            String groupName = groupList.get(groupPosition);
            if (groupName != null && childListMap.containsKey(groupName)) {
                List<ExpandableChildItem> childList = childListMap.get(groupName);
                if (childList != null) {
                    return childList.size();
                }
            }
        }

        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Positions past the end give null instead of throwing.
        return groupPosition < groupList.size() ? groupList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Same lookup chain as getChildrenCount, plus a bounds check on the child index; any
        // missing link gives null.
        if (groupPosition < groupList.size()) {
            String groupName = groupList.get(groupPosition);
            if (groupName != null && childListMap.containsKey(groupName)) {
                List<ExpandableChildItem> childList = childListMap.get(groupName);
                if (childList != null && childPosition < childList.size()) {
                    return childList.get(childPosition);
                }
            }
        }

        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so group 2 has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so child 2 of every group has id 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled header view is reused as it is; only a missing one is inflated from the group
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.extandable_group, null);
        }

        // For a position past the end the text is not set, and the reused view keeps whatever text
        // it held.
        if (groupPosition < groupList.size()) {
            String text = groupList.get(groupPosition);
            TextView tv = convertView.findViewById(R.id.text);
            tv.setText(text);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Group 0 gives the text type and every other group the complex type, and that type picks
        // both the layout and how the row is filled.
        int viewType = getGroupType(groupPosition);
        if (convertView == null || convertView.getTag() != Integer.toString(viewType)) {
            // Inflates the layout for the type and tags the view with the type number as a string,
            // e.g. "1" for the complex layout.
            switch (viewType) {
                case GROUP_TYPE_TEXT:
                    convertView = inflater.inflate(R.layout.text_item, null);
                    convertView.setTag(Integer.toString(GROUP_TYPE_TEXT));
                    break;
                case GROUP_TYPE_COMPLEX:
                    convertView = inflater.inflate(R.layout.complex_item, null);
                    convertView.setTag(Integer.toString(GROUP_TYPE_COMPLEX));
                    break;
                // Any other type only logs and leaves convertView as it was passed in.
                default:
                    Log.d("ELA", "getChildView with invalid groupType : " + viewType);
                    break;
            }
        }

        // convertView can be null here only for a type other than the two known ones, and then
        // null is returned.
        if (convertView != null) {
            switch (viewType) {
                case GROUP_TYPE_TEXT:
                    //TODO: should get through findViewByTag here ?
                    convertView = inflater.inflate(R.layout.text_item, null);
                    TextView txt01 = convertView.findViewById(R.id.text01);
                    TextView txt02 = convertView.findViewById(R.id.text02);
                    TextView txt03 = convertView.findViewById(R.id.text03);

                    // The child is found through the same position, title, map and index chain as
                    // getChild; if any link is missing, the newly inflated row is returned with
                    // its layout defaults.
                    if (groupPosition < groupList.size()) {
                        String groupName = groupList.get(groupPosition);
                        if (groupName != null && childListMap.containsKey(groupName)) {
                            List<ExpandableChildItem> childList = childListMap.get(groupName);
                            if (childList != null && childPosition < childList.size()) {
                                ExpandableChildItem childItem = childList.get(childPosition);
                                if (childItem != null) {
                                    String string01 = childItem.getText01();
                                    String string02 = childItem.getText02();
                                    String string03 = childItem.getText03();
                                    int color01 = childItem.getTextColor01();
                                    int color02 = childItem.getTextColor02();
                                    int color03 = childItem.getTextColor03();

                                    // Each of the three text slots is shown or hidden on its own,
                                    // so a child with only text01 set shows a single line.
                                    setTextAndColor(txt01, string01, color01);
                                    setTextAndColor(txt02, string02, color02);
                                    setTextAndColor(txt03, string03, color03);
                                }
                            }
                        }
                    }

                    // Tags the row with the layout it uses, matching the tag set on inflation.
                    convertView.setTag(Integer.toString(GROUP_TYPE_TEXT));
                    break;
                case GROUP_TYPE_COMPLEX:
                    //TODO: should get through findViewByTag here ?
                    convertView = inflater.inflate(R.layout.complex_item, null);
                    ImageView img = convertView.findViewById(R.id.image);
                    TextView txtc01 = convertView.findViewById(R.id.text01);
                    TextView txtc02 = convertView.findViewById(R.id.text02);
                    TextView txtc03 = convertView.findViewById(R.id.text03);
                    TextView txtc04 = convertView.findViewById(R.id.text04);

                    // Icon panel shared by note icons (first three slots) and coating icons (up to
                    // six slots).
                    LinearLayout iconPanel = convertView.findViewById(R.id.iconPanel);
                    ImageView icon01 = convertView.findViewById(R.id.icon01);
                    ImageView icon02 = convertView.findViewById(R.id.icon02);
                    ImageView icon03 = convertView.findViewById(R.id.icon03);
                    ImageView icon04 = convertView.findViewById(R.id.icon04);
                    ImageView icon05 = convertView.findViewById(R.id.icon05);
                    ImageView icon06 = convertView.findViewById(R.id.icon06);

                    // Sharpness bar with two rows of seven colored segments, suffixed 01 and 02.
                    LinearLayout sharpBar = convertView.findViewById(R.id.sharpBar);
                    ImageView sharpRed01 = convertView.findViewById(R.id.sharpRed01);
                    ImageView sharpOrange01 = convertView.findViewById(R.id.sharpOrange01);
                    ImageView sharpYellow01 = convertView.findViewById(R.id.sharpYellow01);
                    ImageView sharpGreen01 = convertView.findViewById(R.id.sharpGreen01);
                    ImageView sharpBlue01 = convertView.findViewById(R.id.sharpBlue01);
                    ImageView sharpWhite01 = convertView.findViewById(R.id.sharpWhite01);
                    ImageView sharpDark01 = convertView.findViewById(R.id.sharpDark01);
                    ImageView sharpRed02 = convertView.findViewById(R.id.sharpRed02);
                    ImageView sharpOrange02 = convertView.findViewById(R.id.sharpOrange02);
                    ImageView sharpYellow02 = convertView.findViewById(R.id.sharpYellow02);
                    ImageView sharpGreen02 = convertView.findViewById(R.id.sharpGreen02);
                    ImageView sharpBlue02 = convertView.findViewById(R.id.sharpBlue02);
                    ImageView sharpWhite02 = convertView.findViewById(R.id.sharpWhite02);
                    ImageView sharpDark02 = convertView.findViewById(R.id.sharpDark02);

                    if (groupPosition < groupList.size()) {
                        String groupName = groupList.get(groupPosition);
                        if (groupName != null && childListMap.containsKey(groupName)) {
                            List<ExpandableChildItem> childList = childListMap.get(groupName);
                            if (childList != null && childPosition < childList.size()) {
                                ExpandableChildItem childItem = childList.get(childPosition);
                                if (childItem != null) {
                                    String string01 = childItem.getText01();
                                    String string02 = childItem.getText02();
                                    String string03 = childItem.getText03();
                                    String string04 = childItem.getText04();
                                    int color01 = childItem.getTextColor01();
                                    int color02 = childItem.getTextColor02();
                                    int color03 = childItem.getTextColor03();
                                    int color04 = childItem.getTextColor04();

                                    // Same rule as the text layout, with a fourth text slot.
                                    setTextAndColor(txtc01, string01, color01);
                                    setTextAndColor(txtc02, string02, color02);
                                    setTextAndColor(txtc03, string03, color03);
                                    setTextAndColor(txtc04, string04, color04);

                                    // An image id of 0 hides the main image.
                                    int imageId = childItem.getImageId();
                                    setImage(img, imageId);

                                    ItemWeaponNoteInfo noteInfo = childItem.getNoteInfo();
                                    ItemWeaponCoatingInfo coatingInfo = childItem.getCoatingInfo();

                                    // Note icons take priority: when both note and coating info
                                    // exist, only the three note icons are set and the coating
                                    // list is ignored.
                                    if (noteInfo != null) {
                                        int iconId01 = noteInfo.getNoteOneImageId();
                                        int iconId02 = noteInfo.getNoteTwoImageId();
                                        int iconId03 = noteInfo.getNoteThreeImageId();

                                        setImage(icon01, iconId01);
                                        setImage(icon02, iconId02);
                                        setImage(icon03, iconId03);

                                        iconPanel.setVisibility(View.VISIBLE);
                                    } else if (coatingInfo != null) {
                                        List<Integer> iconIds = coatingInfo.getCoatingImageIds();
                                        if (iconIds != null) {
                                            // The loop stops at the shorter of the list and
                                            // MAX_ICON_NUMBER, so 2 ids fill icon01 and icon02,
                                            // while 8 ids fill all six slots and drop the last
                                            // two. Each int comes from unboxing an Integer, so a
                                            // null entry throws NullPointerException.
                                            for (int i = 0; i < iconIds.size() && i < MAX_ICON_NUMBER; i++) {
                                                int iconId = iconIds.get(i);

                                                // Maps index i to its icon view; the loop bound
                                                // keeps i between 0 and 5, so the default branch
                                                // only logs.
                                                switch (i) {
                                                    case 0:
                                                        setImage(icon01, iconId);
                                                        break;
                                                    case 1:
                                                        setImage(icon02, iconId);
                                                        break;
                                                    case 2:
                                                        setImage(icon03, iconId);
                                                        break;
                                                    case 3:
                                                        setImage(icon04, iconId);
                                                        break;
                                                    case 4:
                                                        setImage(icon05, iconId);
                                                        break;
                                                    case 5:
                                                        setImage(icon06, iconId);
                                                        break;
                                                    default:
                                                        Log.d("ELA", "getChildView with invalid index : " + i);
                                                        break;
                                                }
                                            }

                                            // The panel is shown even for an empty coating list,
                                            // in which case no icon is set from it.
                                            iconPanel.setVisibility(View.VISIBLE);
                                        } else {
                                            // A null coating list hides the whole panel.
                                            iconPanel.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // With neither note nor coating info, the whole icon panel
                                        // is hidden.
                                        iconPanel.setVisibility(View.GONE);
                                    }

                                    ItemWeaponSharpInfo sharpInfo = childItem.getSharpInfo();
                                    // Each segment's layout weight is set to one sharpness value,
                                    // so within a row a segment takes its value's share of the
                                    // space the row splits by weight; e.g. red 2, yellow 6, green
                                    // 2 and the rest 0 give red 20 percent, yellow 60 and green
                                    // 20. The casts require each segment's parent to be a
                                    // LinearLayout.
                                    if (sharpInfo != null) {
                                        LinearLayout.LayoutParams sharpRed01Para = (LinearLayout.LayoutParams) sharpRed01.getLayoutParams();
                                        sharpRed01Para.weight = sharpInfo.getSharpRed();
                                        // setLayoutParams is called after changing the weight so
                                        // that the view lays itself out again with the new value.
                                        sharpRed01.setLayoutParams(sharpRed01Para);

                                        LinearLayout.LayoutParams sharpOrange01Para = (LinearLayout.LayoutParams) sharpOrange01.getLayoutParams();
                                        sharpOrange01Para.weight = sharpInfo.getSharpOrange();
                                        sharpOrange01.setLayoutParams(sharpOrange01Para);

                                        LinearLayout.LayoutParams sharpYellow01Para = (LinearLayout.LayoutParams) sharpYellow01.getLayoutParams();
                                        sharpYellow01Para.weight = sharpInfo.getSharpYellow();
                                        sharpYellow01.setLayoutParams(sharpYellow01Para);

                                        LinearLayout.LayoutParams sharpGreen01Para = (LinearLayout.LayoutParams) sharpGreen01.getLayoutParams();
                                        sharpGreen01Para.weight = sharpInfo.getSharpGreen();
                                        sharpGreen01.setLayoutParams(sharpGreen01Para);

                                        LinearLayout.LayoutParams sharpBlue01Para = (LinearLayout.LayoutParams) sharpBlue01.getLayoutParams();
                                        sharpBlue01Para.weight = sharpInfo.getSharpBlue();
                                        sharpBlue01.setLayoutParams(sharpBlue01Para);

                                        LinearLayout.LayoutParams sharpWhite01Para = (LinearLayout.LayoutParams) sharpWhite01.getLayoutParams();
                                        sharpWhite01Para.weight = sharpInfo.getSharpWhite();
                                        sharpWhite01.setLayoutParams(sharpWhite01Para);

                                        LinearLayout.LayoutParams sharpDark01Para = (LinearLayout.LayoutParams) sharpDark01.getLayoutParams();
                                        sharpDark01Para.weight = sharpInfo.getSharpDark();
                                        sharpDark01.setLayoutParams(sharpDark01Para);

                                        // The second row repeats the seven colors, using the craft
                                        // values instead of the base values.
                                        LinearLayout.LayoutParams sharpRed02Para = (LinearLayout.LayoutParams) sharpRed02.getLayoutParams();
                                        sharpRed02Para.weight = sharpInfo.getCraftSharpRed();
                                        sharpRed02.setLayoutParams(sharpRed02Para);

                                        LinearLayout.LayoutParams sharpOrange02Para = (LinearLayout.LayoutParams) sharpOrange02.getLayoutParams();
                                        sharpOrange02Para.weight = sharpInfo.getCraftSharpOrange();
                                        sharpOrange02.setLayoutParams(sharpOrange02Para);

                                        LinearLayout.LayoutParams sharpYellow02Para = (LinearLayout.LayoutParams) sharpYellow02.getLayoutParams();
                                        sharpYellow02Para.weight = sharpInfo.getCraftSharpYellow();
                                        sharpYellow02.setLayoutParams(sharpYellow02Para);

                                        LinearLayout.LayoutParams sharpGreen02Para = (LinearLayout.LayoutParams) sharpGreen02.getLayoutParams();
                                        sharpGreen02Para.weight = sharpInfo.getCraftSharpGreen();
                                        sharpGreen02.setLayoutParams(sharpGreen02Para);

                                        LinearLayout.LayoutParams sharpBlue02Para = (LinearLayout.LayoutParams) sharpBlue02.getLayoutParams();
                                        sharpBlue02Para.weight = sharpInfo.getCraftSharpBlue();
                                        sharpBlue02.setLayoutParams(sharpBlue02Para);

                                        LinearLayout.LayoutParams sharpWhite02Para = (LinearLayout.LayoutParams) sharpWhite02.getLayoutParams();
                                        sharpWhite02Para.weight = sharpInfo.getCraftSharpWhite();
                                        sharpWhite02.setLayoutParams(sharpWhite02Para);

                                        LinearLayout.LayoutParams sharpDark02Para = (LinearLayout.LayoutParams) sharpDark02.getLayoutParams();
                                        sharpDark02Para.weight = sharpInfo.getCraftSharpDark();
                                        sharpDark02.setLayoutParams(sharpDark02Para);

                                        // The bar is shown only when sharpness info exists, so
                                        // rows without it take no space for it.
                                        sharpBar.setVisibility(View.VISIBLE);
                                    } else {
                                        // Without sharpness info, both rows are hidden together.
                                        sharpBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    convertView.setTag(Integer.toString(GROUP_TYPE_COMPLEX));
                    break;
                default:
                    Log.d("ELA", "getChildView with invalid groupType : " + viewType);
                    break;
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child click listeners get taps on any row.
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        //The first group type of List will always be GROUP_TYPE_TEXT
        int type = GROUP_TYPE_COMPLEX;
        // Position 0 maps to GROUP_TYPE_TEXT (0), and any other position, e.g. 3, keeps
        // GROUP_TYPE_COMPLEX (1).
        switch (groupPosition) {
            case 0:
                //Only the first group in list will use GROUP_TYPE_TEXT
                type = GROUP_TYPE_TEXT;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getGroupTypeCount() {
        // Two types, text and complex, so the framework keeps a separate pool of recycled views
        // for each.
        return GROUP_TYPE_NUMBER;
    }

    /**
     * Null text hides the TextView, while an empty string is still shown. A nonzero color must be
     * a color resource id, since it is resolved through the context's resources rather than used
     * as a color value.
     */
    private void setTextAndColor(TextView tv, String text, int color) {
        if (text != null) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);

            if (color != NULL_COLOR) {
                tv.setTextColor(context.getResources().getColor(color));
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Id 0 hides the view; any other value must be a drawable resource id and makes the view
     * visible again, so a view hidden for one item reappears when a later item has an image.
     */
    private void setImage(ImageView img, int imageId) {
        if (imageId != NULL_IMAGE_ID) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(imageId);
        } else {
            img.setVisibility(View.GONE);
        }
    }
}
