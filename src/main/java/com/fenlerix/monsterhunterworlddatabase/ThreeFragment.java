/*
 * Shows the detail page for one monster. onCreateView inflates the layout, gets the monster info
 * agent, fills every view through displayMonsterInfo and then loads a banner ad.
 * displayMonsterInfo reads the monster id from the hosting Main2Activity, looks up its
 * MonsterInfo, and turns resource ids and weak-level enums into text. Large monsters also get the
 * roar, zone, element, status and trap rows, while small monsters have those rows hidden. The
 * other lifecycle callbacks toggle a loading panel and pass pause, resume and destroy on to the ad
 * view.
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
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

//monster detail.
public class ThreeFragment extends Fragment
{
    /**
     * Assigned in onCreateView; onResume and onPause dereference it without a check, so they
     * depend on onCreateView having run first.
     */
    private View fragmentView = null;

    /**
     * Null until onCreateView assigns it, which happens before displayMonsterInfo is called;
     * calling displayMonsterInfo earlier would throw a NullPointerException.
     */
    private MonsterInfoAgent monsterInfoAgent = null;

    /**
     * Null until onCreateView finds it, which is why each lifecycle callback checks it before
     * forwarding pause, resume or destroy.
     */
    private AdView mAdView = null;

    //display monster detail.
    private void displayMonsterInfo() {

        // These labels are resolved from string resources on each call instead of being stored as
        // constants.
        String TITLE_NAME_SIZE = getString(R.string.ma0001);
        String TITLE_NAME_SPECIES = getString(R.string.ma0002);
        String SIZE_LARGE = getString(R.string.ms0001);
        String SIZE_SMALL = getString(R.string.ms0002);

        // Every view is looked up before any data is read. findViewById returns null for an id
        // missing from the inflated layout, so each id must exist there or a later setText or
        // setVisibility throws. The 12, 14, 16 and 18 slots are tables of cells, while 05 to 11,
        // 13, 15 and 17 are plain text views.
        ImageView imageView = fragmentView.findViewById(R.id.image);
        TextView textView00 = fragmentView.findViewById(R.id.text);
        TextView textView01 = fragmentView.findViewById(R.id.text01);
        TextView textView02 = fragmentView.findViewById(R.id.text02);
        TextView textView03 = fragmentView.findViewById(R.id.text03);
        TextView textView04 = fragmentView.findViewById(R.id.text04);
        TextView textView05 = fragmentView.findViewById(R.id.text05);
        TextView textView06 = fragmentView.findViewById(R.id.text06);
        TextView textView07 = fragmentView.findViewById(R.id.text07);
        TextView textView08 = fragmentView.findViewById(R.id.text08);
        TextView textView09 = fragmentView.findViewById(R.id.text09);
        TextView textView10 = fragmentView.findViewById(R.id.text10);
        TextView textView11 = fragmentView.findViewById(R.id.text11);
        TextView textView13 = fragmentView.findViewById(R.id.text13);
        TextView textView15 = fragmentView.findViewById(R.id.text15);
        TextView textView17 = fragmentView.findViewById(R.id.text17);

        TextView textView12_11 = fragmentView.findViewById(R.id.text12_11);
        TextView textView12_12 = fragmentView.findViewById(R.id.text12_12);
        TextView textView12_13 = fragmentView.findViewById(R.id.text12_13);

        TextView textView14_11 = fragmentView.findViewById(R.id.text14_11);
        TextView textView14_12 = fragmentView.findViewById(R.id.text14_12);
        TextView textView14_13 = fragmentView.findViewById(R.id.text14_13);
        TextView textView14_14 = fragmentView.findViewById(R.id.text14_14);
        TextView textView14_15 = fragmentView.findViewById(R.id.text14_15);

        TextView textView16_11 = fragmentView.findViewById(R.id.text16_11);
        TextView textView16_12 = fragmentView.findViewById(R.id.text16_12);
        TextView textView16_13 = fragmentView.findViewById(R.id.text16_13);
        TextView textView16_14 = fragmentView.findViewById(R.id.text16_14);
        TextView textView16_15 = fragmentView.findViewById(R.id.text16_15);

        TextView textView18_11 = fragmentView.findViewById(R.id.text18_11);
        TextView textView18_12 = fragmentView.findViewById(R.id.text18_12);
        TextView textView18_13 = fragmentView.findViewById(R.id.text18_13);
        TextView textView18_14 = fragmentView.findViewById(R.id.text18_14);

        TableLayout tableLayout12 = fragmentView.findViewById(R.id.table12);
        TableLayout tableLayout14 = fragmentView.findViewById(R.id.table14);
        TableLayout tableLayout16 = fragmentView.findViewById(R.id.table16);
        TableLayout tableLayout18 = fragmentView.findViewById(R.id.table18);

        //monster id is sent from parent activity.
        long monsterId = ((Main2Activity)fragmentView.getContext()).getMonsterId();

        //get target monster detail info.
        MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(fragmentView.getContext(), monsterId);
        // Only the name view gets the not-found message. The image and all other rows keep their
        // layout defaults, and nothing is hidden.
        if (monsterInfo == null) {
            //display empty.
            textView00.setText(getString(R.string.monster_not_found));
            Log.d("3F", "displayMonsterInfo with null monsterInfo.");
        }
        else {
            //get monster detail info.
            int nameId = monsterInfo.getNameId();
            // An image id of 0 means the monster has no picture (checked below). The other int
            // values are string resource ids passed straight to getString, which throws
            // Resources.NotFoundException for an id that does not exist.
            int imageId = monsterInfo.getImageId();
            MonsterInfo.SIZE monsterSize = monsterInfo.getSize();
            int speciesId = monsterInfo.getSpeciesNameId();
            int roarNameId = monsterInfo.getRoar();
            int windNameId = monsterInfo.getWindPressure();
            int tremorNameId = monsterInfo.getTremor();
            int cutNameId = monsterInfo.getCutZone();
            int impactNameId = monsterInfo.getImpactZone();
            int shotNameId = monsterInfo.getShotZone();
            // Each element has two levels: a base level and a mode level, which the rage-mode code
            // treats as absent when it is UNKNOWN.
            MonsterInfo.WEAK_LEVEL fire = monsterInfo.getFire();
            MonsterInfo.WEAK_LEVEL water = monsterInfo.getWater();
            MonsterInfo.WEAK_LEVEL thunder = monsterInfo.getThunder();
            MonsterInfo.WEAK_LEVEL ice = monsterInfo.getIce();
            MonsterInfo.WEAK_LEVEL dragon = monsterInfo.getDragon();
            MonsterInfo.WEAK_LEVEL modeFire = monsterInfo.getModeFire();
            MonsterInfo.WEAK_LEVEL modeWater = monsterInfo.getModeWater();
            MonsterInfo.WEAK_LEVEL modeThunder = monsterInfo.getModeThunder();
            MonsterInfo.WEAK_LEVEL modeIce = monsterInfo.getModeIce();
            MonsterInfo.WEAK_LEVEL modeDragon = monsterInfo.getModeDragon();
            int poisonNameId = monsterInfo.getPoison();
            int paralysisNameId = monsterInfo.getParalysis();
            int sleepNameId = monsterInfo.getSleep();
            int explodeNameId = monsterInfo.getExplode();
            int knockoutNameId = monsterInfo.getKnockout();
            int pitfallNameId = monsterInfo.getPitfallTrap();
            int shockNameId = monsterInfo.getShockTrap();
            int flashNameId = monsterInfo.getFlash();
            int sonicNameId = monsterInfo.getSonic();

            // Set only in the LARGE branch; after the switch it decides whether the large-only
            // rows are hidden.
            boolean isLargeMonster = false;

            //monster size.
            String name = getString(nameId);
            String size;
            // A null size would make this switch throw a NullPointerException. A size other than
            // SMALL or LARGE returns from the default branch before the name, size, species or
            // image are set.
            switch (monsterSize) {
                case SMALL:
                    size = SIZE_SMALL;
                    break;
                case LARGE:
                    size = SIZE_LARGE;
                    // The large-only rows are filled inside this branch. The name, size, species
                    // and image, which are common to both sizes, are set after the switch.
                    isLargeMonster = true;
                    //roar
                    textView06.setText(getString(roarNameId));
                    //wind
                    textView08.setText(getString(windNameId));
                    //tremor
                    textView10.setText(getString(tremorNameId));

                    //cut zone
                    textView12_11.setText(getString(cutNameId));
                    //impact zone
                    textView12_12.setText(getString(impactNameId));
                    //shot zone
                    textView12_13.setText(getString(shotNameId));

                    //element
                    String fireText = getWeakLevelName(fire);
                    String waterText = getWeakLevelName(water);
                    String thunderText = getWeakLevelName(thunder);
                    String iceText = getWeakLevelName(ice);
                    String dragonText = getWeakLevelName(dragon);

                    //rage mode
                    if (modeFire != MonsterInfo.WEAK_LEVEL.UNKNOWN) {
                        // Example: a base of MEDIUM with a mode of LARGE gives "<medium
                        // text>\n(<large text>)". A mode of SMALL gives "<base text>\n( <small
                        // text> )", with spaces inside the parentheses, because only LARGE drops
                        // them. An UNKNOWN mode leaves the base text on a single line.
                        if (modeFire == MonsterInfo.WEAK_LEVEL.LARGE) {
                            fireText = String.format("%s%s(%s)", fireText, "\n", getWeakLevelName(modeFire));
                        } else {
                            fireText = String.format("%s%s( %s )", fireText, "\n", getWeakLevelName(modeFire));
                        }
                    }
                    // The same two-line rule as for fire, applied to water.
                    if (modeWater != MonsterInfo.WEAK_LEVEL.UNKNOWN) {
                        if (modeWater == MonsterInfo.WEAK_LEVEL.LARGE) {
                            waterText = String.format("%s%s(%s)", waterText, "\n", getWeakLevelName(modeWater));
                        } else {
                            waterText = String.format("%s%s( %s )", waterText, "\n", getWeakLevelName(modeWater));
                        }
                    }
                    // The same two-line rule as for fire, applied to thunder.
                    if (modeThunder != MonsterInfo.WEAK_LEVEL.UNKNOWN) {
                        if (modeThunder == MonsterInfo.WEAK_LEVEL.LARGE) {
                            thunderText = String.format("%s%s(%s)", thunderText, "\n", getWeakLevelName(modeThunder));
                        } else {
                            thunderText = String.format("%s%s( %s )", thunderText, "\n", getWeakLevelName(modeThunder));
                        }
                    }
                    // The same two-line rule as for fire, applied to ice.
                    if (modeIce != MonsterInfo.WEAK_LEVEL.UNKNOWN) {
                        if (modeIce == MonsterInfo.WEAK_LEVEL.LARGE) {
                            iceText = String.format("%s%s(%s)", iceText, "\n", getWeakLevelName(modeIce));
                        } else {
                            iceText = String.format("%s%s( %s )", iceText, "\n", getWeakLevelName(modeIce));
                        }
                    }
                    // The same two-line rule as for fire, applied to dragon.
                    if (modeDragon != MonsterInfo.WEAK_LEVEL.UNKNOWN) {
                        if (modeDragon == MonsterInfo.WEAK_LEVEL.LARGE) {
                            dragonText = String.format("%s%s(%s)", dragonText, "\n", getWeakLevelName(modeDragon));
                        } else {
                            dragonText = String.format("%s%s( %s )", dragonText, "\n", getWeakLevelName(modeDragon));
                        }
                    }

                    // Each element cell shows the base level and, when a mode level is known, that
                    // level on a second line.
                    textView14_11.setText(fireText);
                    textView14_12.setText(waterText);
                    textView14_13.setText(thunderText);
                    textView14_14.setText(iceText);
                    textView14_15.setText(dragonText);

                    //abnormality status.
                    textView16_11.setText(getString(poisonNameId));
                    // As with every id in this branch, each status and trap value must be a valid
                    // string resource id, or getString throws.
                    textView16_12.setText(getString(paralysisNameId));
                    textView16_13.setText(getString(sleepNameId));
                    textView16_14.setText(getString(explodeNameId));
                    textView16_15.setText(getString(knockoutNameId));

                    //trap.
                    textView18_11.setText(getString(pitfallNameId));
                    textView18_12.setText(getString(shockNameId));
                    textView18_13.setText(getString(flashNameId));
                    textView18_14.setText(getString(sonicNameId));

                    // The break falls through to the common code below, so large monsters still
                    // get their name, size, species and image.
                    break;
                default:
                    // Unhandled sizes are logged and displayMonsterInfo returns immediately,
                    // leaving every view as laid out.
                    Log.d("3F", "displayMonsterInfo with invalid monsterSize.");
                    return;
            }

            //species.
            String species = getString(speciesId);

            //text
            String text00 = String.format("%s", name);
            // Formatting with "%s" yields the string's own text unchanged; the results are just
            // the name, labels, size and species.
            String text01 = String.format("%s", TITLE_NAME_SIZE);
            String text02 = String.format("%s", size);
            String text03 = String.format("%s", TITLE_NAME_SPECIES);
            String text04 = String.format("%s", species);

            //display image.
            if (imageId != 0) {
                // A nonzero id is shown as the picture. A zero id sets the view to GONE, which
                // also removes the space it would take in the layout.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageId);
            } else {
                imageView.setVisibility(View.GONE);
            }
            //text.
            textView00.setText(text00);
            textView01.setText(text01);
            textView02.setText(text02);
            textView03.setText(text03);
            textView04.setText(text04);

            //hide extra part of small monster.
            if (! isLargeMonster) {
                // For small monsters the header text views and the four tables are set to GONE.
                // Their contents were never set, so without this they would show layout defaults.
                textView05.setVisibility(View.GONE);
                textView06.setVisibility(View.GONE);
                textView07.setVisibility(View.GONE);
                textView08.setVisibility(View.GONE);
                textView09.setVisibility(View.GONE);
                textView10.setVisibility(View.GONE);
                textView11.setVisibility(View.GONE);
                tableLayout12.setVisibility(View.GONE);
                textView13.setVisibility(View.GONE);
                tableLayout14.setVisibility(View.GONE);
                textView15.setVisibility(View.GONE);
                tableLayout16.setVisibility(View.GONE);
                textView17.setVisibility(View.GONE);
                tableLayout18.setVisibility(View.GONE);
            }
        }
    }

    //return element weak level text.
    //Arguments:
    //weakLevel: element weak level. (WEAK_LEVEL enum)
    private String getWeakLevelName(MonsterInfo.WEAK_LEVEL weakLevel)
    {
        // All five labels are resolved on every call. A large monster triggers five base calls
        // plus one per known mode level, so up to ten calls per display.
        String WEAK_LEVEL_UNKNOWN = getString(R.string.mwl0001);
        String WEAK_ELEMENT_NON = getString(R.string.mwl0002);
        String WEAK_ELEMENT_SMALL = getString(R.string.mwl0003);
        String WEAK_ELEMENT_MEDIUM = getString(R.string.mwl0004);
        String WEAK_ELEMENT_LARGE = getString(R.string.mwl0005);

        // Starting from the unknown label means any constant without a case still returns a usable
        // text. A null weakLevel, however, throws at the switch.
        String weak = WEAK_LEVEL_UNKNOWN;
        switch (weakLevel) {
            case UNKNOWN:
                weak = WEAK_LEVEL_UNKNOWN;
                break;
            case NON:
                weak = WEAK_ELEMENT_NON;
                break;
            case SMALL:
                weak = WEAK_ELEMENT_SMALL;
                break;
            case MEDIUM:
                weak = WEAK_ELEMENT_MEDIUM;
                break;
            case LARGE:
                weak = WEAK_ELEMENT_LARGE;
                break;
            default:
                Log.d("3F", "getWeakLevelName with invalid weakLevel : " + weakLevel);
                break;
        }

        return weak;
    }

    //fragment life cycle method.

    @Override
    public void onResume() {
        // The language is applied here, after onCreateView has already filled the views, so text
        // already on screen is not resolved again by this call.
        super.onResume();
        //set language before display UI.
        PreferenceLanguageAgent.setApplicationLanguage(this.getActivity());
        //AdMob
        if (mAdView != null)
            mAdView.resume();

        //hide loading image.
        View loadingImage = fragmentView.findViewById(R.id.loadingPanel);
        // Hides the loading panel once the fragment is active again. The loadingPanel id must
        // exist in the inflated layout, or this throws a NullPointerException.
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        //show loading image.
        View loadingImage = fragmentView.findViewById(R.id.loadingPanel);
        // The panel is shown before super.onPause, so a paused fragment displays the loading image
        // until the next onResume hides it.
        loadingImage.setVisibility(View.VISIBLE);
        //AdMob
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //AdMob
        if (mAdView != null)
            mAdView.destroy();
        // The ad view is destroyed before the superclass call, and the field is not cleared
        // afterwards.
        super.onDestroy();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false means the container only supplies layout parameters; the fragment
        // framework attaches the returned view itself.
        fragmentView = inflater.inflate(R.layout.fragment_two, container, false);

        //get monster info agent.
        monsterInfoAgent = MonsterInfoAgent.getInstance(fragmentView.getContext());

        //display detail monster info.
        displayMonsterInfo();

        //AdMob
        mAdView = fragmentView.findViewById(R.id.adView);
        // The ad request is built and loaded only after the monster details have been displayed.
        // The adView id must exist in the layout, or loadAd throws a NullPointerException.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // This view is also kept in fragmentView for later use by onResume and onPause.
        return fragmentView;
    }
}
