/*
 * Covers one flat's documents page: listing, renaming and deleting its one stored document, and
 * uploading new files. documents opens the page for flat 5001 and waits for that file. menu opens
 * the first row's popup and calls its listener with the chosen item. The upload tests go through
 * the upload page and answer its file-picker request with a chosen file list. They then check the
 * service intent the Upload button starts. One runs that upload to completion and reopens the
 * page; the other leaves visibility unset and expects no service.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.FilePickerActivity;
import com.bralenia.adda.documents.view.FlatSpecificDocumentsActivity;
import com.bralenia.adda.documents.view.RenameDocumentsActivity;
import com.bralenia.adda.documents.view.UploadDocumentsActivity;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.services.PostClassifiedTest;
import com.bralenia.adda.tasks.ImageUploadIntentService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;

import stubserver.Data;

/** A flat's own documents, listed, renamed, deleted, and new ones given to the upload. */
@RunWith(RobolectricTestRunner.class)
public class FlatDocumentsTest extends PayTest {

    /** The documents box of My Unit, for A-101. */
    private Activity documents() throws Exception {
        FlatSpecificDocumentsActivity.start(home(), "5001");
        Activity page = PayScreens.openNext(FlatSpecificDocumentsActivity.class);
        PayScreens.awaitText(page, "deed");
        return page;
    }

    /** Opens the row's menu and picks an item, as a tap on the three dots does. */
    private void menu(Activity page, int item) {
        // The row at position 0 is used, the flat's only document in these tests.
        RecyclerView list = page.findViewById(R.id.rv_file_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped on screen; its click listener gets the menu item directly.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Screens.idle();
    }

    @Test
    public void theFlatsDocumentIsListedAndRenamed() throws Exception {
        Activity page = documents();
        assertTrue(Screens.texts(page).contains("By Asha Rao"));
        assertTrue(Screens.texts(page).contains("Share Documents with your Admin."));
        menu(page, R.id.rename);
        Activity rename = PayScreens.openNext(RenameDocumentsActivity.class);
        EditText name = rename.findViewById(R.id.et_file_name);
        // The rename field shows the name without its extension.
        assertEquals("deed", name.getText().toString());
        name.setText("title deed");
        Screens.click(rename, "Rename");
        Screens.await(rename::isFinishing);
        // The extension is kept, so title deed is stored as title deed.pdf.
        assertEquals("title deed.pdf", Data.str(storedItem("documents", "flat_files", "file_id", "811"), "file_original_name"));
    }

    @Test
    public void theFlatsDocumentIsDeleted() throws Exception {
        Activity page = documents();
        menu(page, R.id.delete);
        // fl_delete in the confirm dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_delete).performClick();
        Screens.await(() -> storedItem("documents", "flat_files", "file_id", "811") == null);
        // With its only file gone, the page shows its empty state.
        Screens.await(() -> page.findViewById(R.id.ll_empty_state).getVisibility() == View.VISIBLE);
        assertFalse(Screens.texts(page).contains("deed"));
    }

    @Test
    public void chosenFilesAreUploadedForOwnersOnlyAndListed() throws Exception {
        Activity page = documents();
        page.findViewById(R.id.fab_add_documents).performClick();
        Activity upload = PayScreens.openNext(UploadDocumentsActivity.class);
        // The upload page starts the file picker as soon as it opens.
        Intent picker = Screens.awaitStarted();
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is limited to 6 files.
        assertEquals(6, picker.getIntExtra("max_images", 0));

        File file = new File(upload.getCacheDir(), "minutes.pdf");
        // A small file beginning with a PDF header is written, so the chosen path exists when the
        // upload reads it.
        java.nio.file.Files.write(file.toPath(), "%PDF-1.4".getBytes());
        ArrayList<GalleryImage> chosen = new ArrayList<>();
        chosen.add(new GalleryImage(file.getPath(), "minutes.pdf"));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_images", chosen));
        Screens.idle();
        // A picker result with files keeps the upload page open.
        assertFalse(upload.isFinishing());

        ((CheckBox) upload.findViewById(R.id.cb_all_owners)).setChecked(true);
        Screens.click(upload, "Upload");
        Intent task = Screens.nextStartedService();
        assertEquals(ImageUploadIntentService.class.getName(), task.getComponent().getClassName());
        assertTrue(task.getStringExtra("url").endsWith("/adda2/myFlatDocuments"));
        // The first form value is a JSON object carrying the case, the flat and the visibility.
        JsonObject info = new JsonParser().parse(task.getStringArrayExtra("form_paramerter_values")[0]).getAsJsonObject();
        assertEquals("add", Data.str(info, "case"));
        assertEquals("5001", Data.str(info, "flat_id"));
        assertEquals("owner_only", Data.str(info, "visibility"));
        // One file URI is sent per chosen file.
        assertEquals(1, ((ArrayList<?>) task.getSerializableExtra("file_uris")).size());

        // The upload service sends the file, then adds it to the flat; the documents box lists it.
        PostClassifiedTest.runUpload(task);
        // The upload page finishes once the upload has gone through.
        Screens.await(upload::isFinishing);
        assertEquals("owner_only", Data.str(storedItem("documents", "flat_files", "file_original_name", "minutes.pdf"),
                "visibility"));
        // A fresh copy of the documents page's intent reloads the list, which now shows the new
        // file without its extension.
        Activity again = Screens.start(new Intent(page.getIntent()));
        PayScreens.awaitText(again, "minutes");
    }

    @Test
    public void anUploadWithoutAVisibilityIsRefused() throws Exception {
        Activity page = documents();
        page.findViewById(R.id.fab_add_documents).performClick();
        Activity upload = PayScreens.openNext(UploadDocumentsActivity.class);
        Intent picker = Screens.awaitStarted();
        ArrayList<GalleryImage> chosen = new ArrayList<>();
        // Only a path is chosen, no file is written, and no visibility box is checked before
        // Upload.
        chosen.add(new GalleryImage(new File(upload.getCacheDir(), "a.pdf").getPath(), "a.pdf"));
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_images", chosen));
        Screens.click(upload, "Upload");
        // Without a visibility, the Upload click starts no service.
        assertNull(Screens.nextStartedService());
    }
}
