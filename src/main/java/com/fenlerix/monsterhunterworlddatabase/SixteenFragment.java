/*
 * Shows one map. onCreateView inflates the layout, gets the MapInfoAgent and calls displayMapInfo,
 * which reads the map id from the hosting Main7Activity, looks the map up, and shows its name with
 * the area name in brackets plus the map image. getAreaName reads the area's name key from the
 * area table through DatabaseHelper and resolves it to a string resource. The lifecycle methods
 * pause, resume and destroy the banner ad and toggle a loading panel.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 *
 * マップ情報の画面を制御するクラス。
 *
 * いわゆるコントローラーにあたる。
 *
 */
public class SixteenFragment extends Fragment {
    /**
     * Set in onCreateView; displayMapInfo, getAreaName and the lifecycle methods all read views
     * through it.
     */
    private View fragmentView = null;
    private MapInfoAgent mapInfoAgent = null;
    private AdView mAdView;

    /**
     *
     * コントローラー初期化時に画面各部に適切な値を表示するメソッド。
     *
     * マップIDに該当するデータを引き出して画面表示に反映する。
     *
     */
    private void displayMapInfo() {
        ImageView imageView00 = (ImageView) fragmentView.findViewById(R.id.image);
        ImageView imageView01 = (ImageView) fragmentView.findViewById(R.id.image01);
        TextView textView00  = (TextView)fragmentView.findViewById(R.id.text);

        // The host must be Main7Activity or this cast throws ClassCastException.
        long mapId = ((Main7Activity) fragmentView.getContext()).getMapId();

        MapInfo mapInfo = mapInfoAgent.getMapInfo(fragmentView.getContext(), mapId);

        // When the map is not found, only the text view gets a message and both images keep their
        // layout defaults.
        if (mapInfo == null) {
            textView00.setText(getString(R.string.monster_not_found));
            Log.d("16F", "displayMapInfo with null mapInfo.");
        } else {
            int nameId = mapInfo.getNameId();
            int imageId = mapInfo.getImageId();
            long areaId = mapInfo.getAreaId();

            String name00 = getString(nameId);
            String area = getAreaName(areaId);

            // getAreaName returns null when no area row matches, and %s prints that as "null",
            // giving "name (null)".
            String text00 = String.format("%s (%s)", name00, area);

            // The first image view is always hidden; only image01 shows the map image, and only
            // when its id is nonzero.
            imageView00.setVisibility(View.GONE);

            textView00.setText(text00);

            if (imageId != 0) {
                imageView01.setVisibility(View.VISIBLE);
                imageView01.setImageResource(imageId);
            } else {
                imageView01.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * エリアIDに対応したエリア名称を表示用に整形して返すメソッド。
     *
     * @param areaId エリアID
     * @return 表示用の整形された文字列
     */
    @Nullable
    private String getAreaName(long areaId) {
        String name = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // The area row is matched on _id. Its nameId column holds a resource name rather than a
        // number, which getIdentifier turns into a string resource id.
        String tmpSql = "SELECT nameId FROM area WHERE _id='%s'";
        String tmpSql2 = String.format(tmpSql, areaId);
        Cursor cursor = db.rawQuery(tmpSql2, null);

        if (cursor != null) {
            int KEY_NAME = cursor.getColumnIndex("nameId");

            // Only the first matching row is read; no match leaves name null.
            if (cursor.moveToFirst()) {
                String tmpNameId = cursor.getString(KEY_NAME);
                int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                // An unknown name gives 0 and getString(0) throws. The area then shows " - ", as its
                // row in the area list does.
                try {
                    name = getString(nameId);
                } catch (Exception e) {
                    e.printStackTrace();
                    name = " - ";
                }
            }
            cursor.close();
        }
        return name;
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        if (mAdView != null) {
            mAdView.resume();
        }
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // fragmentView and the agent must both be set before displayMapInfo runs; the ad is loaded
        // afterwards.
        fragmentView = inflater.inflate(R.layout.fragment_five, container, false);
        mapInfoAgent = MapInfoAgent.getInstance();
        displayMapInfo();
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return fragmentView;
    }
}
