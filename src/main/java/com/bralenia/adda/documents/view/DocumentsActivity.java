/*
 * Shows community documents as up to two tabs, Official and residents, built from folder lists
 * fetched through DocumentPresenter. setUp hides the FAB and the tab strip, starts the fetch, and
 * prepares an empty-state view. That view is shown only when neither request produced any folders.
 */
package com.bralenia.adda.documents.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;

import com.binaryfork.spanny.Spanny;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.documents.presenter.DocumentPresenter;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

public class DocumentsActivity extends BaseTabActivity {

    private DocumentPresenter documentPresenter;
    private DocumentsListFragment officialDocsFragment;
    private DocumentsListFragment residentDocsFragment;
    @BindView(R.id.empty_state_view)
    protected EmptyStateView emptyStateView;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        setTitle(getString(R.string.title_activity_document));
        documentPresenter = new DocumentPresenter(this);
        fabButton.hide();
        tabs.setVisibility(View.GONE);
        fetchFolders();
        emptyStateView.setHeaderText(new Spanny().append("One place for all ")
                .append("Community related Documents.", new StyleSpan(Typeface.BOLD)));
        emptyStateView.setSubHeaderText("( Please check with Community Admin to setup)");
        emptyStateView.setHeaderImage(AppCompatResources.getDrawable(this,R.drawable.empty_list_documents));
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("documents_page_opened");
    }

    /**
     * The residents request is sent only inside the official callback, so the Official tab is
     * always added first and the empty check runs after both replies. Each callback returns early
     * if the activity is no longer started.
     */
    private void fetchFolders() {
        documentPresenter.getDocumentFolder("official", (documentFolders, message) -> {
            if(!isStarted()) {
                return;
            }
            // Null means the request failed and an empty list means no folders; both skip the tab
            // rather than add an empty one.
            if(documentFolders != null && documentFolders.size() > 0){
                officialDocsFragment = DocumentsListFragment.newInstance(documentFolders);
                addTab("Official", officialDocsFragment);
            }
            documentPresenter.getDocumentFolder("residents", (documentFolders1, message1) -> {

                if(!isStarted()) {
                    return;
                }
                if(documentFolders1 != null && documentFolders1.size() > 0){
                    residentDocsFragment = DocumentsListFragment.newInstance(documentFolders1);
                    // The tab title is the resident label with "s" appended, e.g. "Resident"
                    // becomes "Residents".
                    addTab(LabelsHelper.getResidentLabel()+"s", residentDocsFragment);
                }
                // Zero tabs means both lists were null or empty, e.g. the official request failed
                // and residents returned [].
                if(getTabCount() == 0) {
                    emptyStateView.setVisibility(View.VISIBLE);
                }
            });
        });
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, DocumentsActivity.class);
        context.startActivity(intent);
    }
}
