/*
 * Shows a searchable list of document folders passed in through the fragment arguments.
 * newInstance writes the folder list as JSON into the argument bundle, onCreate parses it back
 * into the folders field, and onViewReady builds the adapter from that list, so onCreate must run
 * first. Each text change in the search action goes to the adapter's update, and the menu hides
 * search when no folders were passed in.
 */
package com.bralenia.adda.documents.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.R;
import com.bralenia.adda.documents.DocumentsFolderAdapter;
import com.bralenia.adda.documents.model.DocumentFolder;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.views.recyclerItemDecorations.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class DocumentsListFragment extends BaseFragment {

  /**
   * Bundle key under which newInstance stores the JSON text of the folder list.
   */
  private static final String DOCUMENT_FOLDER = "document_folder";

  @BindView(R.id.list)
  RecyclerView rvDocument;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout swrDocumentList;

  private DocumentsFolderAdapter folderAdapter;
  /**
   * Starts empty, so the menu check and the adapter still work when the arguments hold no folder
   * JSON.
   */
  private ArrayList<DocumentFolder> folders = new ArrayList<>();


  public static DocumentsListFragment newInstance(List<DocumentFolder> folders) {

    Bundle args = new Bundle();

    // The list goes into the Bundle as a JSON string, so onCreate must parse it back with the same
    // element type.
    Gson gson = new Gson();
    String foldersStr = gson.toJson(folders);

    args.putString(DOCUMENT_FOLDER, foldersStr);

    DocumentsListFragment fragment = new DocumentsListFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Without arguments there is no folder list to show, so the fragment pops the back stack at
    // once and skips parsing.
    if (getArguments() == null) {
      getActivity().getSupportFragmentManager().popBackStackImmediate();
      return;
    }
    Gson gson = new Gson();
    String foldersStr = getArguments().getString(DOCUMENT_FOLDER, "");
    if (!TextUtils.isEmpty(foldersStr)) {
      // The TypeToken keeps the generic element type, so Gson builds DocumentFolder objects rather
      // than generic maps.
      folders = gson.fromJson(foldersStr, new TypeToken<List<DocumentFolder>>() {
      }.getType());
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.layout_document_file_list, container, false);
  }

  @Override
  protected void onViewReady(View view) {
    folderAdapter = new DocumentsFolderAdapter(folders);
    rvDocument.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    rvDocument.addItemDecoration(new SpaceDecoration(getActivity(), ContextCompat.getColor(getActivity(), R.color.notification_list_background), 2));
    rvDocument.setAdapter(folderAdapter);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search_view, menu);
    MenuItem item = menu.findItem(R.id.action_search);
    SearchView searchView = (SearchView) item.getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String s) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String s) {
        // Filtering runs on every change, including clearing the text, not only on submit;
        // returning true marks the change as handled.
        applySearch(s);
        return true;
      }
    });
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The search action is shown only when at least one folder was passed in.
    menu.findItem(R.id.action_search).setVisible(!folders.isEmpty());
  }

  public void applySearch(String searchQuery) {
    // A query that arrives before onViewReady creates the adapter is dropped.
    if (folderAdapter != null) {
      folderAdapter.update(searchQuery);
    }
  }

}
