/*
 * Lists document files either for one folder of a document type or for a single flat, chosen by
 * which extras the launching Intent carries. setUp wires the RecyclerView and adapter, shows the
 * refresh spinner and starts one fetch. The callback stores the full result in mFiles, submits it
 * to the adapter and toggles the empty state. A search menu then filters mFiles by name or
 * description without fetching again. isActivityPaused, set in onResume and onPause, keeps the
 * error dialog from appearing while the screen is not in the foreground.
 */
package com.bralenia.adda.documents.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.documents.DocumentsFileAdapter;
import com.bralenia.adda.documents.model.DocumentsFile;
import com.bralenia.adda.documents.presenter.DocumentPresenter;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;

public class DocumentsFilesActivity extends BaseActivity {

    /**
     * Extra keys shared by the two Intent builders and setUp; the folder pair and the file id lead
     * to different fetch paths.
     */
    private static final String DOCUMENT_TYPE ="document_type";
    private static final String DOCUMENT_FOLDER_NAME = "document_folder_name";
    private static final String DOCUMENT_FILE_ID = "document_file_id";
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swrDocumentList;
    @BindView(R.id.list)
    RecyclerView rvDocument;

    private DocumentPresenter documentPresenter;
    private DocumentsFileAdapter fileAdapter;
    @BindView(R.id.emptyStateView)
    protected EmptyStateView emptyStateView;
    /**
     * Starts true, so an error that arrives before the first onResume shows no dialog.
     */
    private boolean isActivityPaused=true;
    /**
     * Full unfiltered result of the last fetch. Searches always filter from this list, so clearing
     * a query restores every file.
     */
    private ArrayList<DocumentsFile> mFiles=new ArrayList<>();

    /**
     * Intent for folder mode; both values must be non-empty, or setUp falls back to the flat
     * listing.
     */
    public static Intent getFileListFragment(Context context, String documentType, String documentFolderName) {
        Intent intent = new Intent(context, DocumentsFilesActivity.class);
        intent.putExtra(DOCUMENT_TYPE, documentType);
        intent.putExtra(DOCUMENT_FOLDER_NAME, documentFolderName);
        return intent;
    }

    /**
     * Intent for flat mode; unitId is stored under DOCUMENT_FILE_ID and later sent as flat_id.
     */
    public static Intent getUnitSpecificFileListFragment(Context context, String unitId) {
        Intent intent = new Intent(context, DocumentsFilesActivity.class);
        intent.putExtra(DOCUMENT_FILE_ID, unitId);
        return intent;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        setTitle(getString(R.string.title_activity_document));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
         emptyStateView.setHeaderText(new Spanny().append("One place for all ")
                .append("Community related Documents.", new StyleSpan(Typeface.BOLD)));
        String documentType = getIntent().getStringExtra(DOCUMENT_TYPE);
        String folderName = getIntent().getStringExtra(DOCUMENT_FOLDER_NAME);
        String fileId = getIntent().getStringExtra(DOCUMENT_FILE_ID);
        documentPresenter = new DocumentPresenter(this);
        fileAdapter = new DocumentsFileAdapter();
        rvDocument.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDocument.addItemDecoration(new SpaceDecoration(this, ContextCompat.getColor(this, R.color.notification_list_background), 2.0F));
        rvDocument.setAdapter(fileAdapter);
        // The swipe layout serves as a loading indicator until the first reply arrives.
        swrDocumentList.setRefreshing(true);
        // Folder mode needs both a type and a folder name. Otherwise the flat request is made, so
        // an Intent carrying only a type still takes the flat path, with fileId possibly null.
        if(!TextUtils.isEmpty(documentType) && !TextUtils.isEmpty(folderName)) {
            fetchFolderFiles(documentType, folderName);
        } else {
            fetchFlatSpecificFiles(fileId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused=true;
    }

    private void fetchFolderFiles(String documentType, String folderName) {
        documentPresenter.getDocumentFiles(documentType, folderName, (documentsFiles, message) -> {
            if(!isStarted()) {
                return;
            }

            // Refresh is stopped and then disabled, so pulling down never reloads; the list is
            // fetched once per launch.
            swrDocumentList.setRefreshing(false);
            swrDocumentList.setEnabled(false);
            if(documentsFiles != null) {
                // Clearing before adding keeps mFiles equal to exactly the latest reply.
                mFiles.clear();
                mFiles.addAll(documentsFiles);
                fileAdapter.submitList(mFiles);
                emptyStateView.setVisibility(mFiles.isEmpty()? View.VISIBLE : View.GONE);
            } else {
                // On failure the previous list stays shown, and the dialog appears only while the
                // activity is resumed.
                if(!isActivityPaused)
                DialogUtils.showOkDialog(this, getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Same handling as fetchFolderFiles, but for one flat's documents.
     */
    private void fetchFlatSpecificFiles(String unitId) {
        documentPresenter.getFlatSpecificDocumentFiles(unitId, (documentsFiles, message) -> {
            if(!isStarted()) {
                return;
            }
            swrDocumentList.setRefreshing(false);
            swrDocumentList.setEnabled(false);
            if(documentsFiles != null) {
                mFiles.clear();
                mFiles.addAll(documentsFiles);
                fileAdapter.submitList(mFiles);
                emptyStateView.setVisibility(mFiles.isEmpty()? View.VISIBLE : View.GONE);
            } else {
                if(!isActivityPaused)
                DialogUtils.showOkDialog(this, getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_document_file_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_view, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so the list narrows while the user types.
                filterWith(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened during typing.
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void filterWith(String query) {
        // Queries under three characters show the full list, so deleting back to two letters
        // restores all files.
        if (query.length() < 3) {
            fileAdapter.submitList(mFiles);
            return;
        }
        ArrayList<DocumentsFile> selected = new ArrayList<>();
        for(DocumentsFile file :  mFiles) {
            // Case-insensitive substring match on the original name or the description, and null
            // fields do not match. For example, query "Inv" selects a file named "invoice.pdf" or
            // one described as "Maintenance invoice".
            boolean select = (file.getFile_original_name() != null
                    && file.getFile_original_name().toLowerCase().contains(query.toLowerCase())
                    || (file.getFile_description() != null
                    && file.getFile_description().toLowerCase().contains(query.toLowerCase())));
            if(select) {
                selected.add(file);
            }
        }
        // The filtered copy is submitted while mFiles keeps the complete set.
        fileAdapter.submitList(selected);
    }

}
