/*
 * Shows the parcels already collected by a flat as a scrolling list, each row opening that
 * parcel's detail screen. Callers hand the list to start(), which puts it in the launch intent.
 * setUp() reads it back and gives it to an inner adapter. Each row's view holder fills in a logo,
 * a date label, a title and a "collected by" line. The date label uses getFormattedDateString(),
 * which turns the collection date into "Today", "Tomorrow" or a formatted date.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class CollectedParcelActivity extends BaseActivity {
    @BindView(R.id.rv_parcel_list)
    RecyclerView rvParcelList;

    private static final String PARCEL_LIST = "parcel_list";

    /**
     * The list goes into the intent under PARCEL_LIST, the same key setUp() later reads it from,
     * so the two must stay in step.
     */
    public static void start(Context context, ArrayList<Parcel> collectedList) {
        Intent intent = new Intent(context, CollectedParcelActivity.class);
        intent.putExtra(PARCEL_LIST, collectedList);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The adapter keeps this exact list and uses it both for display and for row clicks, so it
        // is not copied.
        ArrayList<Parcel> parcelList = getIntent().getParcelableArrayListExtra(PARCEL_LIST);
        CollectedParcelAdapter adapter = new CollectedParcelAdapter(parcelList);
        rvParcelList.setLayoutManager(new LinearLayoutManager(this));
        rvParcelList.setAdapter(adapter);
    }

    /**
     * The item count and row contents both come from one list that is fixed when the adapter is
     * built; nothing here changes it later.
     */
    class CollectedParcelAdapter extends RecyclerView.Adapter<CollectedParcelAdapter.MyViewHolder> {
        private final ArrayList<Parcel> mCollectedParcelList;

        CollectedParcelAdapter(ArrayList<Parcel> list) {
            mCollectedParcelList = list;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collected_parcel, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Binding goes through MyViewHolder.bind so all per-row formatting lives in one place.
            holder.bind(mCollectedParcelList.get(position));
        }

        @Override
        public int getItemCount() {
            return mCollectedParcelList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_parcel_logo)
            ImageView ivParcelImage;
            @BindView(R.id.tv_company_name)
            TextView tvCompanyName;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_collected_by)
            TextView tvCollectedBy;

            MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // The listener is set once per holder and reads the position when clicked, so a
                // recycled holder opens whichever parcel it shows at that moment.
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed
                    // or its layout is pending; returning early avoids looking up index -1 in the
                    // list.
                    if (position == RecyclerView.NO_POSITION) return;

                    ParcelDetailActivity.start(CollectedParcelActivity.this, mCollectedParcelList.get(position));
                });
            }

            public void bind(Parcel parcel) {
                // The company image is loaded with ic_box as the fallback drawable, so a row still
                // shows an icon when no image is available.
                Utilities.loadImage(CollectedParcelActivity.this,parcel.getParcelCompanyImage(), R.drawable.ic_box,
                        ivParcelImage, false);
                // The date shown is the collected time; a row without one clears tvDate so a
                // recycled row does not keep an earlier date.
                if (parcel.getCollectedTime()!= null){
                   String localDateTime = parcel.getCollectedTime().toLocalDate().toString();
                   String formattedDate = getFormattedDateString(localDateTime);
                    tvDate.setText(formattedDate);
                } else {
                    tvDate.setText("");
                }
                // An empty note falls back to the fixed title "Parcel", so the title line is never
                // left blank.
                if (parcel.getNote().isEmpty()){
                    tvCompanyName.setText("Parcel");
                }else {
                    tvCompanyName.setText(parcel.getNote());
                }
                // Parcels marked collected by an admin show a fixed line; all others name whoever
                // collected them.
                if (parcel.isAdminCollected()){
                    tvCollectedBy.setText("Marked by Admin as Collected");
                }else {
                    tvCollectedBy.setText("Collected by "+ parcel.getCollectedBy());
                }
            }
        }
    }
    /**
     * Compares the ISO yyyy-MM-dd string from LocalDate.toString() with today's and tomorrow's
     * dates in the same format. If the collection date equals LocalDate.now(), the label is
     * "Today"; if it is one day later, "Tomorrow". Any other date is reformatted from yyyy-MM-dd
     * to the dd MMM, yyyy pattern. The input must be in yyyy-MM-dd form for both the string match
     * and the reformat to work.
     */
    private String getFormattedDateString(String date) {
        String today = LocalDate.now().toString();
        String tomorrow = LocalDate.now().plusDays(1).toString();

        if (date.equals(today)) {
            return "Today";
        } else if (date.equals(tomorrow)) {
            return "Tomorrow";
        } else {
            return DateTimeUtil.formatDateTime(date, "yyyy-MM-dd", "dd MMM, yyyy");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_collected_parcel;
    }
}
