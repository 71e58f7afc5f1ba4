/*
 * Lets a user search for an existing adda by name and shows either the matches or a not-found
 * panel with an option to create one. Each edit in the search box restarts a 500 ms timer. When
 * the timer fires with at least three characters, the text is sent to getAddasLike, the JSON reply
 * refills addaList, and the adapter redraws. Each outcome or reset shows exactly one of three
 * panels (start, results, not found), and the cancel icon and progress bar swap places while a
 * request runs.
 */
package com.bralenia.adda.createJoinAdda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.KeyboardUtils;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.AddaDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class SearchAddaActivity extends BaseActivity {

    @BindView(R.id.actv_adda_search) AutoCompleteTextView actvSearchAdda;
    @BindView(R.id.pb_loading_progress) ProgressBar pbLoadingProgress;
    @BindView(R.id.iv_cancel) ImageView ivCancel;
    @BindView(R.id.frame_not_found_adda) LinearLayout llAddaNotFound;
    @BindView(R.id.frame_start) LinearLayout llStart;
    @BindView(R.id.rv_result_list) RecyclerView rvList;
    @BindView(R.id.fl_search) CardView flSearch;
    @BindView(R.id.et_search) EditText etSearch;
    /**
     * Shared with AddaListAdapter by reference. handleADDAS refills it in place, so the adapter
     * sees new results once notified.
     */
    private ArrayList<AddaDetails> addaList;
    private Handler searchHandler;
    private AddaListAdapter addaListAdapter;
    private final CompositeDisposable searchDisposables = new CompositeDisposable();

    public static void start(Context context){
        context.startActivity(new Intent(context, SearchAddaActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_join_adda;
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        addaList = new ArrayList<>();
        searchHandler = new Handler();
        addaListAdapter = new AddaListAdapter(this, addaList);
        rvList.setAdapter(addaListAdapter);
        llStart.setVisibility(View.VISIBLE);
        // Each edit cancels the pending search and posts it again, so typing "green" quickly sends
        // one request 500 ms after the last key rather than five.
        actvSearchAdda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce the search while the user is typing
                searchHandler.removeCallbacks(searchRunnable);
                searchHandler.postDelayed(searchRunnable, 500);

            }
        });
        // A tap on the plain search field swaps it for the autocomplete card, focuses that card
        // and opens the keyboard. Returning false lets the touch continue to the view as usual.
        etSearch.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 etSearch.setVisibility(View.GONE);
                 flSearch.setVisibility(View.VISIBLE);
                 actvSearchAdda.requestFocus();
                 KeyboardUtils.showSoftInput(actvSearchAdda,SearchAddaActivity.this);
               return false;
            }
        });
    }

    /**
     * Text shorter than three characters does nothing here, so the previous results and panels
     * stay as they were.
     */
    private Runnable searchRunnable = new Runnable() {

        public void run() {
            Editable toSearch = actvSearchAdda.getText();
            if (toSearch.length()>=3) {
                ivCancel.setVisibility(View.GONE);
                pbLoadingProgress.setVisibility(View.VISIBLE);
                String query = toSearch.toString();
                searchAdda(query);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes any pending search so it cannot run and touch views after the activity is
        // destroyed.
        searchHandler.removeCallbacks(searchRunnable);
        searchDisposables.dispose();
        super.onDestroy();
    }

    private void searchAdda(String searchText) {
        // The runnable already requires three characters, so from there this always takes the
        // request branch.
        if(searchText.length()>2){
          searchADDA(searchText);
        }else {
            clearAddaList();
        }
    }
    private void searchADDA(String search){
        JsonObject requestBodyObject = new JsonObject();
        requestBodyObject.addProperty("city", "");
        requestBodyObject.addProperty("term", search);
        searchDisposables.add(ApartmentAddaApp.getInstance().getNetworkComponent()
                .getUserService()
                .getAddasLike(requestBodyObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::handleADDAS)
                .doOnEvent((aBoolean, throwable) -> {
                    ivCancel.setVisibility(View.VISIBLE);
                    pbLoadingProgress.setVisibility(View.GONE);
                })
                .subscribe(notFound -> {
                    if (notFound) {
                        rvList.setVisibility(View.GONE);
                        llStart.setVisibility(View.GONE);
                        llAddaNotFound.setVisibility(View.VISIBLE);
                    }
                    else{
                        rvList.setVisibility(View.VISIBLE);
                        llStart.setVisibility(View.GONE);
                        llAddaNotFound.setVisibility(View.GONE);
                    }
                    // Redraws after every success, including not-found, because handleADDAS always
                    // clears the list first.
                    addaListAdapter.notifyDataSetChanged();
                },this::showErrorMessage));
    }

    // Fills the list from the response; returns true when nothing was found
    private boolean handleADDAS(JsonObject jsonObject){
        // Clearing first means a reply replaces earlier results rather than adding to them. Every
        // entry must carry id, name, blocks and city, or the parse throws and the error reaches
        // showErrorMessage.
        addaList.clear();
        JsonArray addasArray = jsonObject.getAsJsonArray("ADDAs");
        for(int i=0,size=addasArray.size();i<size;i++){
            JsonObject addaObject = addasArray.get(i).getAsJsonObject();
            AddaDetails addaDetails = new AddaDetails();
            addaDetails.setAddaId(addaObject.get("id").getAsInt());
            addaDetails.setAddaName(addaObject.get("name").getAsString());
            addaDetails.setBlockNames(addaObject.get("blocks").getAsString());
            addaDetails.setCity(addaObject.get("city").getAsString());
            addaList.add(addaDetails);
        }
        // A first entry with id -1 counts as not found, so a reply holding one such entry shows
        // the not-found panel even though the list has one item.
        return addaList.isEmpty() || addaList.get(0).getAddaId()==-1;
    }

    private void clearAddaList() {
        addaList.clear();
        addaListAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_cancel)
    void resetSearchBar(){
        // Clearing the text also fires the watcher, which posts a search that does nothing for
        // empty text.
        actvSearchAdda.setText("");
        llStart.setVisibility(View.VISIBLE);
        llAddaNotFound.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_create_adda)
    void createAdda(){
        CreateJoinAddaWebViewActivity.start(this, -1L);
    }
}
