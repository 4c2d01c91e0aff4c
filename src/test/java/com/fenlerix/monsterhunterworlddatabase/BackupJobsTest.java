/*
 * Exercises the backup of custom sets through the exportCustom and importCustom menu items, with
 * Robolectric shadows playing the system's document picker and content resolver. Export is checked
 * byte for byte against the sets file in the app's files directory, both for a document the user
 * picks and for the file shared through the app's provider. Import is checked for restoring sets
 * into an empty state, for line breaks between elements, and for rejecting content that is no
 * backup. The private helpers answer each activity-result request as the system would, so the
 * app's own result handling runs.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.fenlerix.monsterhunterworlddatabase.CustomSetJobsTest.createSet;
import static com.fenlerix.monsterhunterworlddatabase.CustomSetJobsTest.customTab;
import static com.fenlerix.monsterhunterworlddatabase.CustomSetJobsTest.equip;
import static com.fenlerix.monsterhunterworlddatabase.CustomSetJobsTest.equipName;
import static com.fenlerix.monsterhunterworlddatabase.CustomSetJobsTest.openSet;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackupJobsTest extends AppFixture {

    @Test
    public void exportSavesToPickedDocumentAndSharesTheBackupFile() throws Exception {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        // The sets file as stored on disk; both export paths must hand out exactly these bytes.
        byte[] sets = Files.readAllBytes(new File(main.getFilesDir(), main.getString(R.string.custom_info_agent_file_name_main)).toPath());

        shadowOf(main).clickMenuItem(R.id.exportCustom);
        ListView operations = latestDialog().getListView();
        assertEquals(main.getString(R.string.dialog_list_item_text_import_save), operations.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.dialog_list_item_text_import_share), operations.getAdapter().getItem(1));
        assertArrayEquals(sets, export(main));
        assertEquals(main.getString(R.string.toast_message_export_success), ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.exportCustom);
        // Row 1 of the export dialog is share; row 0, used by export(), is save.
        clickRow(latestDialog().getListView(), 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app can read the stream only with this grant, since the file sits in
        // private storage.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(main.getString(R.string.app_provider_authority), stream.getAuthority());
        // The stream's path resolves to a file under the files directory, and that file must equal
        // the stored sets.
        assertArrayEquals(sets, Files.readAllBytes(new File(main.getFilesDir(), stream.getPath()).toPath()));
    }

    @Test
    public void backupImportedIntoFreshStateRestoresTheSets() throws Exception {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        equip(openSet(main, 0), 1, 1);
        createSet(main, "Beta");
        shadowOf(main).clickMenuItem(R.id.exportCustom);
        byte[] backup = export(main);

        // Dropping the singletons and deleting the sets file makes the next start behave like a
        // fresh install with no sets.
        freshProcess();
        assertTrue(new File(main.getFilesDir(), main.getString(R.string.custom_info_agent_file_name_main)).delete());
        main = startMain();
        ListView list = customTab(main).getView().findViewById(R.id.list);
        assertEquals(0, list.getAdapter().getCount());
        // The backup also carries the equipment, so the restored Alpha still holds the drake helm
        // in row 1.
        importFile(main, backup);
        assertEquals(main.getString(R.string.toast_message_import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha", rowText(list, 0, R.id.text01));
        assertEquals("Beta", rowText(list, 1, R.id.text01));
        assertEquals(main.getString(R.string.data_item_drake_helm), equipName(openSet(main, 0), 1));
    }

    @Test
    public void backupWithLineBreaksBetweenElementsImportsAndTakesNewSets() throws Exception {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        shadowOf(main).clickMenuItem(R.id.exportCustom);
        String backup = new String(export(main), StandardCharsets.UTF_8);
        // Every boundary between two adjacent elements becomes a line break plus indentation, so
        // the import must tolerate whitespace between elements.
        importFile(main, backup.replace("><", ">\n  <").getBytes(StandardCharsets.UTF_8));
        assertEquals(main.getString(R.string.toast_message_import_success), ShadowToast.getTextOfLatestToast());
        // Creating a set after the import checks that the imported state accepts new sets, which
        // land after the imported ones.
        createSet(main, "Beta");
        ListView list = customTab(main).getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Alpha", rowText(list, 0, R.id.text01));
        assertEquals("Beta", rowText(list, 1, R.id.text01));
    }

    @Test
    public void importOfFileThatIsNoBackupFailsAndKeepsTheSets() throws Exception {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        // Plain text that is no backup must fail with the fail toast and leave the current sets
        // alone.
        importFile(main, "Alpha, Beta".getBytes(StandardCharsets.UTF_8));
        assertEquals(main.getString(R.string.toast_message_import_fail), ShadowToast.getTextOfLatestToast());
        ListView list = customTab(main).getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Alpha", rowText(list, 0, R.id.text01));
        // After a fresh process the sets come from disk, so Alpha here shows that the failed
        // import did not overwrite the stored file.
        freshProcess();
        assertEquals("Alpha", rowText((ListView) customTab(startMain()).getView().findViewById(R.id.list), 0, R.id.text01));
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Chooses save in the open export dialog and answers the document request with a new
     * document; what the app wrote into it.
     */
    private static byte[] export(MainActivity main) {
        // The save row asks the system for a new document through startActivityForResult.
        clickRow(latestDialog().getListView(), 0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The export and import requests use different codes, 9486 here and 9487 in importFile,
        // which is how the app tells their results apart.
        assertEquals(9486, request.requestCode);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        // The suggested file name is the backup name, an underscore, eight digits, an underscore,
        // six digits, and the backup extension.
        assertTrue(request.intent.getStringExtra(Intent.EXTRA_TITLE).matches(main.getString(R.string.custom_info_backup_file_name)
                + "_\\d{8}_\\d{6}\\." + main.getString(R.string.custom_info_backup_file_extension)));
        Uri document = Uri.parse("content://documents/picked");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Anything the app writes to the picked URI lands in this byte array.
        shadowOf(main.getContentResolver()).registerOutputStream(document, written);
        // Hands back RESULT_OK with the picked URI as the system would; idle lets the app finish
        // writing.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        return written.toByteArray();
    }

    /**
     * Chooses import, confirms, and answers the content request with a document holding content.
     */
    private static void importFile(MainActivity main, byte[] content) {
        shadowOf(main).clickMenuItem(R.id.importCustom);
        assertEquals(main.getString(R.string.dialog_message_text_import), latestMessage());
        clickOk();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(9487, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri document = Uri.parse("content://documents/chosen");
        // A supplier gives a new stream each time the app opens the URI, so repeated reads see the
        // full content.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(document, () -> new ByteArrayInputStream(content));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();
    }
}
