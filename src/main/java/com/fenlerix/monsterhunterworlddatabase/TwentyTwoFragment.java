/*
 * Shows a weapon's ammo capacities as four tables of five columns, with a banner ad below.
 * onCreateView inflates the layout, takes the shared ItemInfoAgent instance and then calls
 * displayAmmoInfo, which asks the host activity for the item id, loads the item's ammo data and
 * writes a label and a formatted value into each cell. displayAmmoInfo reads both fragmentView and
 * itemInfoAgent, so it has to run after both are assigned. The lifecycle callbacks show or hide a
 * loading panel and pass pause, resume and destroy on to the ad view.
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class TwentyTwoFragment extends Fragment {

    /**
     * Banner ad view, assigned in onCreateView only after the tables are filled; the lifecycle
     * methods check it for null before forwarding calls.
     */
    private AdView mAdView;
    /**
     * Root view inflated in onCreateView; onResume and onPause use it without a null check, so
     * they depend on onCreateView having run first.
     */
    private View fragmentView = null;

    /**
     * Source of item data, taken from ItemInfoAgent.getInstance in onCreateView before
     * displayAmmoInfo needs it.
     */
    private ItemInfoAgent itemInfoAgent = null;

    // 顯示彈藥資訊
    private void displayAmmoInfo() {

        // 設定語言字串
        final String ATTR_NAME_NORMAL = getString(R.string.ia0039);
        // Column titles are resolved through getString each time the method runs, so they follow
        // the current resources; getString needs the fragment to be attached, which holds when
        // this is called from onCreateView.
        final String ATTR_NAME_PIERCE = getString(R.string.ia0040);
        final String ATTR_NAME_SPREAD = getString(R.string.ia0041);
        final String ATTR_NAME_STICKY = getString(R.string.ia0042);
        final String ATTR_NAME_CLUSTER = getString(R.string.ia0043);
        final String ATTR_NAME_RECOVER = getString(R.string.ia0044);
        final String ATTR_NAME_POISON = getString(R.string.ia0045);
        final String ATTR_NAME_PARALYSIS = getString(R.string.ia0046);
        final String ATTR_NAME_SLEEP = getString(R.string.ia0047);
        final String ATTR_NAME_EXHAUST = getString(R.string.ia0048);
        final String ATTR_NAME_FIRE = getString(R.string.ia0049);
        final String ATTR_NAME_WATER = getString(R.string.ia0050);
        final String ATTR_NAME_THUNDER = getString(R.string.ia0051);
        final String ATTR_NAME_ICE = getString(R.string.ia0052);
        final String ATTR_NAME_DRAGON = getString(R.string.ia0053);
        final String ATTR_NAME_SLICING = getString(R.string.ia0054);
        final String ATTR_NAME_WYVERN = getString(R.string.ia0055);
        final String ATTR_NAME_DEMON = getString(R.string.ia0056);
        final String ATTR_NAME_ARMOR = getString(R.string.ia0057);
        final String ATTR_NAME_TRANQ = getString(R.string.ia0058);

        // 取得 itemId
        long itemId = ((Main3Activity)fragmentView.getContext()).getItemId();

        // 取得該 item 資訊
        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(fragmentView.getContext(), itemId);
        // Returning early leaves every cell with whatever text the layout itself defines, and no
        // titles are set.
        if (itemInfo == null) {
            Log.d("22F", "displayAmmoInfo with null itemInfo.");
            return;
        }

        // 取得 item 彈丸資料
        ItemWeaponAmmoInfo ammoInfo = itemInfo.getAmmoInfo();
        // A weapon with no ammo record gets the same early return, so the tables keep their layout
        // defaults.
        if (ammoInfo == null) {
            Log.d("22F", "displayAmmoInfo with null ammoInfo.");
            return;
        }

        // 取得彈藥資料
        int normalOne = ammoInfo.getNormalOne();
        int normalTwo = ammoInfo.getNormalTwo();
        int normalThree = ammoInfo.getNormalThree();
        int pierceOne = ammoInfo.getPierceOne();
        int pierceTwo = ammoInfo.getPierceTwo();
        int pierceThree = ammoInfo.getPierceThree();
        int spreadOne = ammoInfo.getSpreadOne();
        int spreadTwo = ammoInfo.getSpreadTwo();
        int spreadThree = ammoInfo.getSpreadThree();
        int stickyOne = ammoInfo.getStickyOne();
        int stickyTwo = ammoInfo.getStickyTwo();
        int stickyThree = ammoInfo.getStickyThree();
        int clusterOne = ammoInfo.getClusterOne();
        int clusterTwo = ammoInfo.getClusterTwo();
        int clusterThree = ammoInfo.getClusterThree();
        int recoverOne = ammoInfo.getRecoverOne();
        int recoverTwo = ammoInfo.getRecoverTwo();
        int poisonOne = ammoInfo.getPoisonOne();
        int poisonTwo = ammoInfo.getPoisonTwo();
        int paralysisOne = ammoInfo.getParalysisOne();
        int paralysisTwo = ammoInfo.getParalysisTwo();
        int sleepOne = ammoInfo.getSleepOne();
        int sleepTwo = ammoInfo.getSleepTwo();
        int exhaustOne = ammoInfo.getExhaustOne();
        int exhaustTwo = ammoInfo.getExhaustTwo();
        int fire = ammoInfo.getFire();
        int water = ammoInfo.getWater();
        int thunder = ammoInfo.getThunder();
        int ice = ammoInfo.getIce();
        int dragon = ammoInfo.getDragon();
        int slicing = ammoInfo.getSlicing();
        int wyvern = ammoInfo.getWyvern();
        int demon = ammoInfo.getDemon();
        int armor = ammoInfo.getArmor();
        int tranq = ammoInfo.getTranq();

        // 取得 layout
        TableLayout table01 = fragmentView.findViewById(R.id.table01);
        TableLayout table02 = fragmentView.findViewById(R.id.table02);
        TableLayout table03 = fragmentView.findViewById(R.id.table03);
        TableLayout table04 = fragmentView.findViewById(R.id.table04);

        // 取得 textView（table title）
        TextView textTitle11 = table01.findViewById(R.id.title01);
        TextView textTitle12 = table01.findViewById(R.id.title02);
        TextView textTitle13 = table01.findViewById(R.id.title03);
        TextView textTitle14 = table01.findViewById(R.id.title04);
        TextView textTitle15 = table01.findViewById(R.id.title05);
        TextView textTitle16 = table01.findViewById(R.id.title06);
        TextView textTitle21 = table02.findViewById(R.id.title01);
        TextView textTitle22 = table02.findViewById(R.id.title02);
        TextView textTitle23 = table02.findViewById(R.id.title03);
        TextView textTitle24 = table02.findViewById(R.id.title04);
        TextView textTitle25 = table02.findViewById(R.id.title05);
        TextView textTitle26 = table02.findViewById(R.id.title06);
        TextView textTitle31 = table03.findViewById(R.id.title01);
        TextView textTitle32 = table03.findViewById(R.id.title02);
        TextView textTitle33 = table03.findViewById(R.id.title03);
        TextView textTitle34 = table03.findViewById(R.id.title04);
        TextView textTitle35 = table03.findViewById(R.id.title05);
        TextView textTitle36 = table03.findViewById(R.id.title06);
        TextView textTitle41 = table04.findViewById(R.id.title01);
        TextView textTitle42 = table04.findViewById(R.id.title02);
        TextView textTitle43 = table04.findViewById(R.id.title03);
        TextView textTitle44 = table04.findViewById(R.id.title04);
        TextView textTitle45 = table04.findViewById(R.id.title05);
        TextView textTitle46 = table04.findViewById(R.id.title06);

        // 取得 textView（content）
        TextView textContent11 = table01.findViewById(R.id.content01);
        TextView textContent12 = table01.findViewById(R.id.content02);
        TextView textContent13 = table01.findViewById(R.id.content03);
        TextView textContent14 = table01.findViewById(R.id.content04);
        TextView textContent15 = table01.findViewById(R.id.content05);
        TextView textContent16 = table01.findViewById(R.id.content06);
        TextView textContent21 = table02.findViewById(R.id.content01);
        TextView textContent22 = table02.findViewById(R.id.content02);
        TextView textContent23 = table02.findViewById(R.id.content03);
        TextView textContent24 = table02.findViewById(R.id.content04);
        TextView textContent25 = table02.findViewById(R.id.content05);
        TextView textContent26 = table02.findViewById(R.id.content06);
        TextView textContent31 = table03.findViewById(R.id.content01);
        TextView textContent32 = table03.findViewById(R.id.content02);
        TextView textContent33 = table03.findViewById(R.id.content03);
        TextView textContent34 = table03.findViewById(R.id.content04);
        TextView textContent35 = table03.findViewById(R.id.content05);
        TextView textContent36 = table03.findViewById(R.id.content06);
        TextView textContent41 = table04.findViewById(R.id.content01);
        TextView textContent42 = table04.findViewById(R.id.content02);
        TextView textContent43 = table04.findViewById(R.id.content03);
        TextView textContent44 = table04.findViewById(R.id.content04);
        TextView textContent45 = table04.findViewById(R.id.content05);
        TextView textContent46 = table04.findViewById(R.id.content06);

        // 設定資料
        String textNormal;          // 通常彈
        String textPierce;          // 貫通彈
        String textSpread;          // 散彈
        String textSticky;          // 黏著彈
        String textCluster;         // 榴彈
        String textRecover;        // 回復彈
        String textPoison;              // 毒
        String textParalysis;           // 麻痺
        String textSleep;               // 睡眠
        String textExhaust;             // 疲勞
        String textFire;                // 火
        String textWater;               // 水
        String textThunder;             // 雷
        String textIce;                 // 冰
        String textDragon;              // 龍
        String textSlicing;             // 斬裂
        String textWyvern;           // 飛龍
        String textDemon;        // 鬼人
        String textArmor;             // 硬化
        String textTranq;           // 鎮靜

        // Scratch slots reused for every ammo type: each block overwrites the ones it uses before
        // formatting, so values from an earlier block never reach a later string.
        String textLevelOne;
        String textLevelTwo;
        String textLevelThree;

        // 通常彈
        if (normalOne > 0)
            textLevelOne = Integer.toString(normalOne);
        else
            textLevelOne = " - ";
        // Same rule per level: a positive count prints as its number, while zero or a negative
        // count prints " - ". For example, counts 6, 0, 3 give "6", " - ", "3" and the line below
        // joins them as "6   -   3".
        if (normalTwo > 0)
            textLevelTwo = Integer.toString(normalTwo);
        else
            textLevelTwo = " - ";
        if (normalThree > 0)
            textLevelThree = Integer.toString(normalThree);
        else
            textLevelThree = " - ";
        // Two spaces separate the levels inside the format; together with the spaces inside " - "
        // an empty level shows as a spaced dash.
        textNormal = String.format("%s  %s  %s", textLevelOne, textLevelTwo, textLevelThree);

        // 貫通彈
        if (pierceOne > 0)
            textLevelOne = Integer.toString(pierceOne);
        else
            textLevelOne = " - ";
        if (pierceTwo > 0)
            textLevelTwo = Integer.toString(pierceTwo);
        else
            textLevelTwo = " - ";
        if (pierceThree > 0)
            textLevelThree = Integer.toString(pierceThree);
        else
            textLevelThree = " - ";
        // Pierce uses the same three-level layout as normal ammo.
        textPierce = String.format("%s  %s  %s", textLevelOne, textLevelTwo, textLevelThree);

        // 散彈
        if (spreadOne > 0)
            textLevelOne = Integer.toString(spreadOne);
        else
            textLevelOne = " - ";
        if (spreadTwo > 0)
            textLevelTwo = Integer.toString(spreadTwo);
        else
            textLevelTwo = " - ";
        if (spreadThree > 0)
            textLevelThree = Integer.toString(spreadThree);
        else
            textLevelThree = " - ";
        // Spread follows the same three-level pattern.
        textSpread = String.format("%s  %s  %s", textLevelOne, textLevelTwo, textLevelThree);

        // 黏著彈
        if (stickyOne > 0)
            textLevelOne = Integer.toString(stickyOne);
        else
            textLevelOne = " - ";
        if (stickyTwo > 0)
            textLevelTwo = Integer.toString(stickyTwo);
        else
            textLevelTwo = " - ";
        if (stickyThree > 0)
            textLevelThree = Integer.toString(stickyThree);
        else
            textLevelThree = " - ";
        // Sticky follows the same three-level pattern.
        textSticky = String.format("%s  %s  %s", textLevelOne, textLevelTwo, textLevelThree);

        // 榴彈
        if (clusterOne > 0)
            textLevelOne = Integer.toString(clusterOne);
        else
            textLevelOne = " - ";
        if (clusterTwo > 0)
            textLevelTwo = Integer.toString(clusterTwo);
        else
            textLevelTwo = " - ";
        if (clusterThree > 0)
            textLevelThree = Integer.toString(clusterThree);
        else
            textLevelThree = " - ";
        // Cluster is the last three-level group and fills the fifth column of the first table.
        textCluster = String.format("%s  %s  %s", textLevelOne, textLevelTwo, textLevelThree);

        // 回復彈
        if (recoverOne > 0)
            textLevelOne = Integer.toString(recoverOne);
        else
            textLevelOne = " - ";
        if (recoverTwo > 0)
            textLevelTwo = Integer.toString(recoverTwo);
        else
            textLevelTwo = " - ";
        // Only two levels exist from here on; textLevelThree still holds the cluster value but is
        // not part of this format, so it has no effect.
        textRecover = String.format("%s  %s", textLevelOne, textLevelTwo);

        // 毒
        if (poisonOne > 0)
            textLevelOne = Integer.toString(poisonOne);
        else
            textLevelOne = " - ";
        if (poisonTwo > 0)
            textLevelTwo = Integer.toString(poisonTwo);
        else
            textLevelTwo = " - ";
        // Poison uses the same two-level format as recovery.
        textPoison = String.format("%s  %s", textLevelOne, textLevelTwo);

        // 麻痺
        if (paralysisOne > 0)
            textLevelOne = Integer.toString(paralysisOne);
        else
            textLevelOne = " - ";
        if (paralysisTwo > 0)
            textLevelTwo = Integer.toString(paralysisTwo);
        else
            textLevelTwo = " - ";
        // Paralysis follows the two-level pattern.
        textParalysis = String.format("%s  %s", textLevelOne, textLevelTwo);

        // 睡眠
        if (sleepOne > 0)
            textLevelOne = Integer.toString(sleepOne);
        else
            textLevelOne = " - ";
        if (sleepTwo > 0)
            textLevelTwo = Integer.toString(sleepTwo);
        else
            textLevelTwo = " - ";
        // Sleep follows the two-level pattern.
        textSleep = String.format("%s  %s", textLevelOne, textLevelTwo);

        // 疲勞
        if (exhaustOne > 0)
            textLevelOne = Integer.toString(exhaustOne);
        else
            textLevelOne = " - ";
        if (exhaustTwo > 0)
            textLevelTwo = Integer.toString(exhaustTwo);
        else
            textLevelTwo = " - ";
        // Exhaust is the last two-level group and fills the fifth column of the second table.
        textExhaust = String.format("%s  %s", textLevelOne, textLevelTwo);

        // 火
        if (fire > 0)
            textLevelOne = Integer.toString(fire);
        else
            textLevelOne = " - ";
        // Single-value groups pass one string through "%s", so the result is the number or " - "
        // unchanged; e.g. fire 0 shows " - ".
        textFire = String.format("%s", textLevelOne);

        // 水
        if (water > 0)
            textLevelOne = Integer.toString(water);
        else
            textLevelOne = " - ";
        // Water follows the single-value pattern.
        textWater = String.format("%s", textLevelOne);

        // 雷
        if (thunder > 0)
            textLevelOne = Integer.toString(thunder);
        else
            textLevelOne = " - ";
        // Thunder follows the single-value pattern.
        textThunder = String.format("%s", textLevelOne);

        // 冰
        if (ice > 0)
            textLevelOne = Integer.toString(ice);
        else
            textLevelOne = " - ";
        // Ice follows the single-value pattern.
        textIce = String.format("%s", textLevelOne);

        // 龍
        if (dragon > 0)
            textLevelOne = Integer.toString(dragon);
        else
            textLevelOne = " - ";
        // Dragon closes the element row of the third table.
        textDragon = String.format("%s", textLevelOne);

        // 斬裂
        if (slicing > 0)
            textLevelOne = Integer.toString(slicing);
        else
            textLevelOne = " - ";
        // Slicing opens the special-ammo row of the fourth table.
        textSlicing = String.format("%s", textLevelOne);

        // 飛龍
        if (wyvern > 0)
            textLevelOne = Integer.toString(wyvern);
        else
            textLevelOne = " - ";
        // Wyvern follows the single-value pattern.
        textWyvern = String.format("%s", textLevelOne);

        // 鬼人
        if (demon > 0)
            textLevelOne = Integer.toString(demon);
        else
            textLevelOne = " - ";
        // Demon follows the single-value pattern.
        textDemon = String.format("%s", textLevelOne);

        // 硬化
        if (armor > 0)
            textLevelOne = Integer.toString(armor);
        else
            textLevelOne = " - ";
        // Armor follows the single-value pattern.
        textArmor = String.format("%s", textLevelOne);

        // 鎮靜
        if (tranq > 0)
            textLevelOne = Integer.toString(tranq);
        else
            textLevelOne = " - ";
        // Tranq is the last value and fills the fifth column of the fourth table.
        textTranq = String.format("%s", textLevelOne);

        // 設定名稱

        textTitle11.setText(ATTR_NAME_NORMAL);
        textTitle12.setText(ATTR_NAME_PIERCE);
        textTitle13.setText(ATTR_NAME_SPREAD);
        textTitle14.setText(ATTR_NAME_STICKY);
        textTitle15.setText(ATTR_NAME_CLUSTER);
        // Hiding the unused sixth title with GONE removes it from layout, so the five remaining
        // columns take up the row instead of leaving an empty cell.
        textTitle16.setVisibility(View.GONE);

        textTitle21.setText(ATTR_NAME_RECOVER);
        textTitle22.setText(ATTR_NAME_POISON);
        textTitle23.setText(ATTR_NAME_PARALYSIS);
        textTitle24.setText(ATTR_NAME_SLEEP);
        textTitle25.setText(ATTR_NAME_EXHAUST);
        // Second table: recovery and status rounds, sixth slot hidden.
        textTitle26.setVisibility(View.GONE);

        textTitle31.setText(ATTR_NAME_FIRE);
        textTitle32.setText(ATTR_NAME_WATER);
        textTitle33.setText(ATTR_NAME_THUNDER);
        textTitle34.setText(ATTR_NAME_ICE);
        textTitle35.setText(ATTR_NAME_DRAGON);
        // Third table: element rounds, sixth slot hidden.
        textTitle36.setVisibility(View.GONE);

        textTitle41.setText(ATTR_NAME_SLICING);
        textTitle42.setText(ATTR_NAME_WYVERN);
        textTitle43.setText(ATTR_NAME_DEMON);
        textTitle44.setText(ATTR_NAME_ARMOR);
        textTitle45.setText(ATTR_NAME_TRANQ);
        // Fourth table: special rounds, sixth slot hidden.
        textTitle46.setVisibility(View.GONE);

        // 設定傷害（第一排）
        textContent11.setText(textNormal);
        textContent12.setText(textPierce);
        textContent13.setText(textSpread);
        textContent14.setText(textSticky);
        textContent15.setText(textCluster);
        // The sixth content cell is hidden like its title so the columns stay aligned.
        textContent16.setVisibility(View.GONE);

        // 設定效果（第二排）
        textContent21.setText(textRecover);
        textContent22.setText(textPoison);
        textContent23.setText(textParalysis);
        textContent24.setText(textSleep);
        textContent25.setText(textExhaust);
        textContent26.setVisibility(View.GONE);

        // 設定屬性（第三排）
        textContent31.setText(textFire);
        textContent32.setText(textWater);
        textContent33.setText(textThunder);
        textContent34.setText(textIce);
        textContent35.setText(textDragon);
        textContent36.setVisibility(View.GONE);

        // 設定特殊彈（第四排）
        textContent41.setText(textSlicing);
        textContent42.setText(textWyvern);
        textContent43.setText(textDemon);
        textContent44.setText(textArmor);
        textContent45.setText(textTranq);
        textContent46.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // The tables were filled once in onCreateView and are not rebuilt here, so any language
        // change applied below reaches them only when the view is created again.
        super.onResume();

        // 重設語言
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (mAdView != null) {
            // Resumes the ad only if one exists; mAdView is set in onCreateView, which runs before
            // onResume.
            mAdView.resume();
        }
        // Hides the loading panel that onPause shows, so it is visible only while the fragment is
        // not in the resumed state.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        // The panel is shown before super.onPause, covering the content until the next onResume
        // hides it again.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if (mAdView != null) {
            // Pauses the ad alongside the fragment so it stops while the screen is not in front.
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (mAdView != null) {
            // Destroys the ad before super.onDestroy; the null check covers a fragment whose view
            // was never created.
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

        // 設定 view
        fragmentView =  inflater.inflate(R.layout.fragment_seven, container, false);

        // 取得 ItemInfoAgent 實體
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        // 顯示彈藥資訊
        displayAmmoInfo();

        // 設定廣告
        mAdView = fragmentView.findViewById(R.id.adView);
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Returned view becomes the fragment's root and is the same object onResume and onPause
        // later read through fragmentView.
        return fragmentView;
    }
}
