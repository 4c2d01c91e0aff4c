/*
 * Shows the user's saved custom sets in a list and lets the user create, rename, delete or open
 * them. onCreateView fetches the shared CustomInfoAgent, wires the list and the floating button,
 * then calls displayCustomList. That method rebuilds displayList, the custom ids in row order,
 * alongside the adapter rows, and the click handlers map a row position back to an id through it.
 * Every create, rename or delete goes through the agent, saves it and then calls displayCustomList
 * again, so rows and ids stay aligned. Dialogs are built in code, and their input views are found
 * again through ids made by View.generateViewId.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TwentyFragment extends Fragment {

    private View fragmentView = null;
    private ListView listView = null;
    private CatalogItemAdapter catalogItemAdapter = null;
    private CustomInfoAgent customInfoAgent = null;
    /**
     * Custom ids in the same order as the adapter rows, so a row position indexes it; stays null
     * until displayCustomList first runs.
     */
    private List<Long> displayList = null;
    /**
     * Set at the end of onCreateView; setUserVisibleHint checks it so setTitleHintInfo only runs
     * once fragmentView has been set.
     */
    private boolean isInitialed = false;
    private AdView mAdView;

    private void initialListView() {
        listView = fragmentView.findViewById(R.id.list);
        // The loading panel is hidden as soon as the list has been laid out; onPause shows it
        // again and onResume hides it.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            }
        });
        List<CatalogItem> listItems = new ArrayList<>();
        // The adapter starts empty and is attached to the list only inside displayCustomList.
        catalogItemAdapter = new CatalogItemAdapter(fragmentView.getContext(), R.layout.catalog_item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // A null or shorter displayList makes the click do nothing instead of throwing.
                if (displayList == null || position >= displayList.size())
                    return;
                long customId = displayList.get(position);
                // The chosen custom id goes to Main8Activity as the long extra "customId".
                Intent intent = new Intent(getActivity(), Main8Activity.class);
                intent.putExtra("customId", customId);
                startActivity(intent);
            }
        });
    }

    private void setListLongClick() {
        // The strings are read once when the listener is installed; their order in operationList
        // decides that dialog index 0 means rename and 1 means delete.
        final String OPERATION_NAME_RENAME = getString(R.string.dialog_list_item_name_rename);
        final String OPERATION_NAME_DELETE = getString(R.string.dialog_list_item_name_delete);
        final String NULL_NAME_CUSTOM = getString(R.string.item_text_non_named_custom);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (displayList == null || position >= displayList.size())
                    return false;

                final long customId = displayList.get(position);
                CustomInfo tmpCustomInfo = customInfoAgent.getCustomInfo(customId);
                // A stale id with no stored info still consumes the long press by returning true,
                // but no dialog is shown.
                if (tmpCustomInfo == null) {
                    Log.d("20F", "setListLongClick with null customInfo.");
                    return true;
                }
                String tmpName = tmpCustomInfo.getName();
                // The icon defaults to the wardrobe drawable and is replaced by the linked weapon
                // item's image only when a weapon id is set and its info is found;
                // displayCustomList picks row icons the same way.
                int drawableId = R.drawable.wardrobe;
                long itemWeaponId = tmpCustomInfo.getItemWeaponId();
                if (itemWeaponId != CustomInfo.NULL_ID) {
                    ItemInfoAgent itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
                    ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemWeaponId);
                    if (itemInfo != null) {
                        drawableId = itemInfo.getImageId();
                    }
                }
                // Final copies so the anonymous dialog listeners below can capture them.
                final CustomInfo customInfo = tmpCustomInfo;
                final String name = tmpName;
                String[] operationList = {OPERATION_NAME_RENAME, OPERATION_NAME_DELETE};

                DialogInterface.OnClickListener listListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        // Indexes follow operationList: 0 renames, 1 deletes, anything higher is
                        // ignored.
                        if (i >= 2)
                            return;

                        switch (i) {
                            case 0:
                                // A fresh view id is handed to showInputDialog, which assigns it
                                // to the EditText it creates, so the OK listener can find that
                                // field inside the dialog.
                                final int editTextId = View.generateViewId();
                                String title = getString(R.string.dialog_title_text_custom_rename);
                                String message = getString(R.string.dialog_message_text_custom_rename);
                                showInputDialog(title, message, editTextId, name, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {

                                        // The typed text is stored as is, so an empty name is
                                        // allowed and later shows as the unnamed placeholder; the
                                        // agent is updated, saved and the list rebuilt in that
                                        // order.
                                        AlertDialog alertDialog = (AlertDialog) dialog;
                                        EditText editText = (EditText) alertDialog.findViewById(editTextId);
                                        if (editText != null) {
                                            String newName = editText.getText().toString();
                                            customInfo.setName(newName);
                                            customInfoAgent.updateCustomSet(customId, customInfo, fragmentView.getContext());
                                            customInfoAgent.saveCustomInfoAgent(fragmentView.getContext());
                                            displayCustomList();
                                        }
                                    }
                                });
                                break;
                            case 1:
                                String confirmMessage = getString(R.string.dialog_message_text_custom_delete);
                                showConfirmDialog(confirmMessage, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        // The set is looked up again when OK is pressed, so a set
                                        // that is already gone is neither deleted nor saved a
                                        // second time.
                                        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                                        if (customInfo != null) {
                                            customInfoAgent.deleteCustomSet(customId, fragmentView.getContext());
                                            customInfoAgent.saveCustomInfoAgent(fragmentView.getContext());
                                            displayCustomList();
                                        }
                                    }
                                });
                                break;
                            default:
                                Log.d("20F", "setListLongClick invalid i: " + i);
                        }
                    }
                };
                // The dialog title falls back to the unnamed placeholder when the name is null or
                // empty.
                String customName = NULL_NAME_CUSTOM;
                if (name != null && name.length() > 0) {
                    customName = name;
                }
                showListDialog(drawableId, customName, operationList, listListener);
                return true;
            }
        });
    }

    private void setFloatingButton() {
        FloatingActionButton buttonA = fragmentView.findViewById(R.id.buttonA);
        buttonA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same input pattern as rename but with no prefilled text; after the new set is
                // saved and the list rebuilt, showDialogHintInfo may show the one-time hint.
                final int editTextId = View.generateViewId();
                String title = getString(R.string.dialog_title_text_custom);
                String message = getString(R.string.dialog_message_text_custom);
                showInputDialog(title, message, editTextId, null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        EditText editText = (EditText) alertDialog.findViewById(editTextId);
                        if (editText != null) {
                            String name = editText.getText().toString();
                            customInfoAgent.addCustomSet(name, fragmentView.getContext());
                            customInfoAgent.saveCustomInfoAgent(fragmentView.getContext());
                            displayCustomList();
                            showDialogHintInfo();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the rows and displayList together from the agent's id list. Ids whose info is
     * missing are logged and skipped in both lists, so positions still match. A null or empty id
     * list shows the add-custom tip and leaves both lists empty, which clears the adapter. For
     * example, ids 5, 9, 12 with no info for 9 give two rows whose positions 0 and 1 map to 5 and
     * 12.
     */
    void displayCustomList() {

        final String NULL_NAME_CUSTOM = getString(R.string.item_text_non_named_custom);
        // A new list replaces the old one on each call, so handlers never see ids from an earlier
        // build.
        displayList = new ArrayList<>();
        List<Long> customIds = customInfoAgent.getCustomList();
        List<CatalogItem> listItems = new ArrayList<>();
        if (customIds == null || customIds.size() <= 0) {
            showListComment();
        } else {
            for (int i = 0; i < customIds.size(); ++ i) {
                long customId = customIds.get(i);
                CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                if (customInfo == null) {
                    Log.d("20F", "displayCustomList with null customInfo.");
                } else {
                    int drawableId = R.drawable.wardrobe;
                    long itemWeaponId = customInfo.getItemWeaponId();
                    if (itemWeaponId != CustomInfo.NULL_ID) {
                        ItemInfoAgent itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
                        ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemWeaponId);
                        if (itemInfo != null) {
                            drawableId = itemInfo.getImageId();
                        }
                    }

                    // A null or empty name shows as the unnamed placeholder.
                    String title = customInfo.getName();
                    if (title == null || title.length() == 0) {
                        title = NULL_NAME_CUSTOM;
                    }
                    final CatalogItem listItem = new CatalogItem(drawableId, title, null);
                    listItems.add(listItem);
                    displayList.add(customId);
                }
            }
            hideListComment();
        }
        // Setting the adapter on every call also covers the first attach; clear then addAll
        // replaces every row.
        listView.setAdapter(catalogItemAdapter);
        catalogItemAdapter.clear();
        catalogItemAdapter.addAll(listItems);
        catalogItemAdapter.notifyDataSetChanged();
    }

    /**
     * The hint appears only while the default-preferences flag "isCustomHintShowed" is false. The
     * flag is set only when the checkbox is ticked and OK is pressed, so Cancel or an unticked OK
     * lets the hint appear again after the next new set.
     */
    private void showDialogHintInfo() {
        final int checkBoxId = View.generateViewId();
        boolean isCustomHintShowed = PreferenceManager.getDefaultSharedPreferences(fragmentView.getContext())
                .getBoolean("isCustomHintShowed", false);
        if (!isCustomHintShowed) {
            String message = getString(R.string.hint_text_custom);
            showHintDialog(message, checkBoxId, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int i) {
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    CheckBox checkBox = alertDialog.findViewById(checkBoxId);
                    if (checkBox != null) {
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {
                            SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(fragmentView.getContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isCustomHintShowed", true);
                            editor.apply();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds an OK/Cancel dialog with a single-line EditText carrying editTextId above a centred
     * message. The listener runs only on OK and has to find the text through editTextId; Cancel
     * just closes. A non-empty defaultText is prefilled and selected on focus, so typing replaces
     * it.
     */
    private void showInputDialog(@NonNull String title, @NonNull String message, int editTextId, String defaultText, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentView.getContext());

        EditText editText = new EditText(fragmentView.getContext());
        editText.setSingleLine();
        editText.setId(editTextId);
        if (defaultText != null && defaultText.length() > 0) {
            editText .setText(defaultText);
            editText .setSelectAllOnFocus(true);
        }

        LinearLayout linearLayout = new LinearLayout(fragmentView.getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);

        TextView textView = new TextView(fragmentView.getContext());
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(25, 0, 25, 0);
        linearLayout.addView(textView);

        builder.setTitle(title);
        builder.setView(linearLayout);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        // The dialog's buttons exist only after it is shown, so their text colour is set in the
        // show listener; the other two dialog builders do the same.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog .getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog .getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog .show();
    }

    /**
     * Shows nothing when itemTitles is empty. Otherwise the title is made bold through
     * Html.fromHtml, and a tapped item passes its index to listener.
     */
    private void showListDialog(int drawableId, @NonNull String title, @NonNull String[] itemTitles, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentView.getContext());
        if (itemTitles.length > 0) {
            builder.setItems(itemTitles, listener);
            Spanned sp = Html.fromHtml("<b>" + title + "</b>");
            builder.setTitle(sp);
            builder.setIcon(drawableId);
            AlertDialog dialog = builder.create();
            dialog .show();
        }
    }

    /**
     * Plain message dialog: listener runs on OK, and Cancel closes without a callback.
     */
    private void showConfirmDialog(@NonNull String message, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentView.getContext());

        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog .getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog .getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog .show();
    }

    /**
     * Shows message above an end-aligned checkbox that carries checkBoxId; the OK listener reads
     * the checkbox through that id, and Cancel does nothing.
     */
    private void showHintDialog(@NonNull String message, int checkBoxId, @NonNull DialogInterface.OnClickListener listener) {
        String SKIP_HINT_MESSAGE = getString(R.string.dialog_hint_not_show_again);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentView.getContext());

        LinearLayout layout = new LinearLayout(fragmentView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(fragmentView.getContext());
        textView.setText(message);
        textView.setTextSize(18);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setPadding(50, 50, 50, 50);
        layout.addView(textView);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.END;
        CheckBox checkBox = new CheckBox(fragmentView.getContext());
        checkBox.setId(checkBoxId);
        checkBox.setText(SKIP_HINT_MESSAGE);
        checkBox.setLayoutParams(linearLayoutParams);
        checkBox.setPadding(0, 0, 50, 0);
        layout.addView(checkBox);

        builder.setView(layout);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                dialog .getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog .getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog .show();
    }

    /**
     * Shown in place of rows when the agent has no custom sets.
     */
    private void showListComment() {
        String comment = getString(R.string.list_tip_add_custom);
        TextView tipTextView = fragmentView.findViewById(R.id.listComment);
        tipTextView.setVisibility(View.VISIBLE);
        tipTextView.setText(comment);
    }

    private void hideListComment() {
        TextView tipTextView = fragmentView.findViewById(R.id.listComment);
        tipTextView.setVisibility(View.GONE);
    }

    /**
     * The context is cast to MainActivity, so this fragment must be hosted by MainActivity or the
     * cast throws.
     */
    private void setTitleHintInfo() {
        MainActivity mainActivity = (MainActivity) fragmentView.getContext();
        mainActivity.addToolBarTitleInfo(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skipped until onCreateView has finished, because setTitleHintInfo reads fragmentView.
        if (isVisibleToUser && isInitialed) {
            setTitleHintInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chosen app language is applied again on every resume.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (mAdView != null) {
            mAdView.resume();
        }

        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Showing the panel here pairs with hiding it in onResume, so it covers the list while the
        // fragment is paused.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the fragment itself is destroyed.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The agent must exist before displayCustomList runs, and initialListView must come before
        // the listener setters and displayCustomList because they use listView and the adapter.
        fragmentView = inflater.inflate(R.layout.fragment_six, container, false);
        customInfoAgent = CustomInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();
        setListLongClick();
        setFloatingButton();
        displayCustomList();

        // Loads an ad into the layout's ad view with a default request; onResume, onPause and
        // onDestroy forward to it.
        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        isInitialed = true;

        return fragmentView;
    }
}
