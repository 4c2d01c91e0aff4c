/*
 * Shows one list row per level of the skill chosen in the hosting activity, each listing the
 * effects active at that level, with a banner ad below. onCreateView inflates the layout, gets the
 * skill agent, builds an empty adapter, fills it from the skill's levels and then loads the ad.
 * The lifecycle methods pause, resume and destroy that ad and hide or show the loading panel
 * through the view kept in fragmentView.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NineFragment extends Fragment {
    private View fragmentView = null;
    private ListView listView = null;
    private IndexItemAdapter indexItemAdapter = null;
    private SkillInfoAgent skillInfoAgent = null;
    private AdView mAdView;

    /**
     * Builds the adapter over an empty list. It is attached to the list view only in
     * displaySkillEffectList, and only when the skill is found.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        List<IndexItem> listItems = new ArrayList<IndexItem>();
        indexItemAdapter = new IndexItemAdapter(
                fragmentView.getContext(),
                R.layout.index_item,
                listItems);
    }

    private void displaySkillEffectList() {
        // Title
        String SKILL_TITLE_LEVEL = getString(R.string.sa0002);

        // Value
        long skillId = ((Main4Activity)fragmentView.getContext()).getSkillId();
        // The view's context is cast to Main4Activity, so the fragment must be hosted by that
        // activity or a ClassCastException is thrown.
        SkillInfo skillInfo = skillInfoAgent.getSkillInfo(
                fragmentView.getContext(), skillId);
        if (null == skillInfo) {
            Log.d("9F","displaySkillEffectList with null skillId.");
        } else {
            List<IndexItem> listItems = new ArrayList<IndexItem>();

            // Levels run from 1 to maxLevel inclusive, one row each, so a maxLevel of 0 or below
            // yields an empty list.
            int maxLevel = skillInfo.getMaxLevel();
            int level=1;

            while (level<=maxLevel) {
                // 強化レベルを作成
                DecimalFormat format = new DecimalFormat("#,##0.##");
                // The pattern drops a zero fraction, keeps up to two decimals and groups
                // thousands, so level 3 prints as 3 and a value of 1.5 as 1.5.
                String paramLevel =
                        String.format("%s", format.format(level));

                // 発動効果を作成
                List<EffectInfo> listEffects;
                String paramEffects = " - ";
                listEffects = skillInfo.getEffects(level);
                // A null or empty effect list keeps the placeholder " - " for that level.
                if (listEffects != null && listEffects.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    EffectInfo effectInfo;
                    int nameId;
                    float value;

                    for (int i=0; i<listEffects.size(); i++) {
                        effectInfo = listEffects.get(i);

                        nameId = effectInfo.getNameId();
                        value = effectInfo.getValue();

                        // separator
                        if (i != 0) {
                            builder.append(", ");
                        }

                        // effect name
                        if (value != 0.0f) {
                            // The string resource for a nonzero value serves as the format pattern
                            // and takes the formatted value as its first argument. A zero value
                            // uses the resource text as it is.
                            builder.append(String.format(
                                    getString(nameId),
                                    format.format(value)));
                        } else {
                            builder.append(getString(nameId));
                        }
                    }

                    paramEffects = builder.toString();
                }

                String textTab01 = String.format("%s", paramLevel);
                String textTab02 = String.format("%s", paramEffects);

                // Add listItems
                String title01 = null;
                String title02 = null;
                // Only the first row carries the level heading, so it appears once above the whole
                // list. For maxLevel 3 the rows are levels 1, 2 and 3, and just row 1 has a title.
                if (level == 1) {
                    title01 = SKILL_TITLE_LEVEL;
                }

                IndexItem item = new IndexItem(
                        title01, title02, textTab01, textTab02);
                listItems.add(item);

                // Update counter
                level++;
            };

            // The adapter is attached here, then its contents are replaced with the built rows.
            listView.setAdapter(indexItemAdapter);
            indexItemAdapter.clear();
            indexItemAdapter.addAll(listItems);
            indexItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // fragmentView is set in onCreateView, which runs before onResume. That lets the panel
        // shown in onPause be hidden here.
        super.onResume();

        // アプリケーションの全体的な言語設定
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        // 広告の表示を再開
        if (mAdView != null) {
            mAdView.resume();
        }

        // Loading画面を消す
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Loading画面を表示する
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        // 広告の表示を停止
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    /**
     * mAdView is null-checked because it is only assigned at the end of onCreateView.
     */
    @Override
    public void onDestroy() {
        // すべての広告を破棄
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        // The agent and the adapter from initialListView must both exist before
        // displaySkillEffectList uses them.
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        displaySkillEffectList();

        // 広告
        mAdView = (AdView)fragmentView.findViewById(R.id.adView);
        AdRequest ad = new AdRequest.Builder().build();
        mAdView.loadAd(ad);

        return fragmentView;
    }
}
