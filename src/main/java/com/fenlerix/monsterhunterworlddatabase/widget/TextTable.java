/*
 * A compound view that inflates a fixed layout of six title/content TextView pairs and shows up to
 * six rows of label and value text. onFinishInflate gathers the views into two parallel lists and
 * hides them all. fillTable checks the input lists, hides every row, then writes each pair by
 * index and shows the rows it could fill. The appearance setters restyle all content views or all
 * title views at once. onFinishInflate must run before any other method, since the view lists are
 * null until then.
 */
package com.fenlerix.monsterhunterworlddatabase.widget;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlerix.monsterhunterworlddatabase.R;

import java.util.ArrayList;
import java.util.List;

import app.common.util.log.DebugLog;

public class TextTable extends LinearLayout {

    /**
     * Parallel to contentViews: index i of both lists is the same row.
     */
    private List<TextView> titleViews;
    private List<TextView> contentViews;

    public TextTable(Context context) {
        super(context);
        inflateLayout(context);
        // Made in code, the view gets no onFinishInflate call, so it is made here.
        onFinishInflate();
    }

    public TextTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    /**
     * Adds the children of text_table directly under this layout; if no inflater is returned,
     * nothing is added.
     */
    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.text_table, this, true);
        }
    }

    /**
     * The limit of six matches the six view pairs. For example, 3 titles and 4 contents log a size
     * mismatch and return false.
     */
    private boolean validateLists(List titleList, List contentList) {
        if (titleList.size() > 6) {
            DebugLog.log("TT", "TextTable: set: invalid titleList size: " + titleList.size() + "(> 6)");
            return false;
        }

        if (contentList.size() > 6) {
            DebugLog.log("TT", "TextTable: set: invalid contentList size: " + contentList.size() + "(> 6)");
            return false;
        }

        if (titleList.size() != contentList.size()) {
            DebugLog.log("TT", "TextTable: set: titleList & contentList size not match: "
                    + titleList.size() + " != " + contentList.size());
            return false;
        }

        return true;
    }

    // Shows each title/content pair; a pair with an invalid element stays hidden.
    public void fillTable(List titleList, List contentList) {
        // Rejected input returns before any row is hidden, so the rows from the previous fill stay
        // on screen.
        if (!validateLists(titleList, contentList)) {
            return;
        }

        // Every row is hidden first, so rows of an earlier fill and invalid pairs stay hidden.
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setVisibility(GONE);
            contentViews.get(i).setVisibility(GONE);
        }

        // Pair i goes to row i; two pairs fill rows one and two, and rows three to six stay
        // hidden.
        for (int i = 0; i < titleList.size(); i++) {
            TextView titleView = titleViews.get(i);
            TextView contentView = contentViews.get(i);

            Object title = titleList.get(i);
            Object content = contentList.get(i);

            if (title instanceof String) {
                // The title text is set even when the content is invalid, but that row stays
                // hidden because neither view is made visible.
                titleView.setText((String) title);

                // Any CharSequence is accepted, so styled spannable text keeps its spans; a title
                // must be a String.
                if (content instanceof CharSequence) {
                    contentView.setText((CharSequence) content);
                    titleView.setVisibility(VISIBLE);
                    contentView.setVisibility(VISIBLE);
                }
                else {
                    DebugLog.log("TT", "invalid class of element (i: " + i + ") in contentList, should be String or SpannableStringBuilder.");
                }
            }
            else {
                DebugLog.log("TT", "invalid class of element (i: " + i + ") in titleList, should be String.");
            }
        }
    }

    /**
     * Runs after XML inflation or from the code-only constructor, and rebuilds both lists in the
     * order 01 to 06, so list index equals row number minus one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleViews = new ArrayList<>();
        contentViews = new ArrayList<>();

        titleViews.add(findViewById(R.id.title01));
        titleViews.add(findViewById(R.id.title02));
        titleViews.add(findViewById(R.id.title03));
        titleViews.add(findViewById(R.id.title04));
        titleViews.add(findViewById(R.id.title05));
        titleViews.add(findViewById(R.id.title06));
        contentViews.add(findViewById(R.id.content01));
        contentViews.add(findViewById(R.id.content02));
        contentViews.add(findViewById(R.id.content03));
        contentViews.add(findViewById(R.id.content04));
        contentViews.add(findViewById(R.id.content05));
        contentViews.add(findViewById(R.id.content06));

        // Rows stay hidden until fillTable shows them.
        for (TextView titleView : titleViews) {
            titleView.setVisibility(GONE);
        }

        for (TextView contentView : contentViews) {
            contentView.setVisibility(GONE);
        }
    }

    // 0: large, 1: medium, 2: small, 3: body1, 4: body2; other values are ignored.
    public void setContentTextAppearance(int appearance) {
        // A null value marks an unmapped code; for example, 7 leaves it null and no view changes.
        Integer resId = null;

        switch (appearance) {
            case 0:
                resId = R.style.TextAppearance_AppCompat_Large;
                break;
            case 1:
                resId = R.style.TextAppearance_AppCompat_Medium;
                break;
            case 2:
                resId = R.style.TextAppearance_AppCompat_Small;
                break;
            case 3:
                resId = R.style.TextAppearance_AppCompat_Body1;
                break;
            case 4:
                resId = R.style.TextAppearance_AppCompat_Body2;
                break;
            default:
                break;
        }

        if (resId != null) {
            // Hidden rows are styled too, so rows shown by a later fill keep this appearance.
            for (TextView textView : contentViews) {
                TextViewCompat.setTextAppearance(textView, resId);
            }
        }
    }

    // 0: large, 1: medium, 2: small (inverse styles); other values are ignored.
    public void setTitleTextAppearance(int appearance) {
        Integer resId = null;

        // Only codes 0 to 2 map here, to inverse styles; 3 and 4, valid for content, leave titles
        // unchanged.
        switch (appearance) {
            case 0:
                resId = R.style.TextAppearance_AppCompat_Large_Inverse;
                break;
            case 1:
                resId = R.style.TextAppearance_AppCompat_Medium_Inverse;
                break;
            case 2:
                resId = R.style.TextAppearance_AppCompat_Small_Inverse;
                break;
            default:
                break;
        }

        if (resId != null) {
            for (TextView textView : titleViews) {
                TextViewCompat.setTextAppearance(textView, resId);
            }
        }
    }
}
