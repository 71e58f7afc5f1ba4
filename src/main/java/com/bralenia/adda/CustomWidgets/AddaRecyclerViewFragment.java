package com.bralenia.adda.CustomWidgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;

/**
 * A pull-to-refresh list screen. Subclasses load the rows in refreshList, which runs once the view
 * exists and on every pull, and fill recyclerView; showEmpty puts a message in place of the list.
 */
public abstract class AddaRecyclerViewFragment extends ApartmentAddaFragment {

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    private TextView tvEmpty;

    /**
     * Title shown in the action bar of an ApartmentAddaActivity host.
     */
    protected abstract String getTitle();

    protected abstract void refreshList();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adda_recycler_view, container, false);
        swipeRefreshLayout = view.findViewById(R.id.adda_rv_swipe_refresh);
        recyclerView = view.findViewById(R.id.adda_rv_list);
        tvEmpty = view.findViewById(R.id.adda_rv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        swipeRefreshLayout.setOnRefreshListener(this::refreshList);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof ApartmentAddaActivity) {
            setADDAActionbar(getTitle());
        }
        refreshList();
    }

    protected void showEmpty(String message) {
        tvEmpty.setText(message);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    protected void hideEmpty() {
        tvEmpty.setVisibility(View.GONE);
    }
}
