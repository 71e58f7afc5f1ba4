/*
 * Walks from the document folders page into the Bylaws folder and taps its file, checking each
 * page's texts and then the intent started for the file. Each step waits on a text before
 * clicking, so the list has loaded first. The file tap is checked only through the started
 * intent's target and its extras, the file URL and the file id.
 */
package com.bralenia.adda.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.Screens;
import com.bralenia.adda.apartmentaddaactivity.DownloadFileActivity;
import com.bralenia.adda.documents.view.DocumentsActivity;
import com.bralenia.adda.documents.view.DocumentsFilesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community's document folders, the files of one, and a file opened. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends PayTest {

    @Test
    public void anOfficialFolderListsItsFilesAndOpensOne() throws Exception {
        DocumentsActivity.start(home());
        Activity folders = PayScreens.openNext(DocumentsActivity.class);
        // All three folder names must load before one is tapped.
        PayScreens.awaitText(folders, "Bylaws");
        PayScreens.awaitText(folders, "Official");
        PayScreens.awaitText(folders, "Residents");

        PayScreens.clickRow(folders, "Bylaws");
        Activity files = PayScreens.openNext(DocumentsFilesActivity.class);
        PayScreens.awaitText(files, "bylaws.pdf");
        assertTrue(Screens.texts(files).contains("Society bylaws"));
        assertTrue(Screens.texts(files).contains("By Asha Rao"));

        PayScreens.clickRow(files, "bylaws.pdf");
        Intent open = Screens.awaitStarted();
        assertEquals(DownloadFileActivity.class.getName(), open.getComponent().getClassName());
        // The file URL is passed on as a path, not a full address.
        assertEquals("/files/bylaws.pdf", open.getStringExtra("fileurl"));
        assertEquals("801", open.getStringExtra("file_id"));
    }
}
