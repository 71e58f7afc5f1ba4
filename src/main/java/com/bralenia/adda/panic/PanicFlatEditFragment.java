/*
 * Lets the user pick up to two neighbours, held in two slots that back a pair of name fields and
 * hint labels. onCreate fills the slots from the list passed to newInstance, and onCreateView
 * shows them once ButterKnife has bound the views. A pick button records which slot is being
 * edited and then swaps in NeighboursListFragment on the back stack. The chosen neighbour comes
 * back through updateNeighbour, which writes it into that slot, and returnvalues hands the filled
 * slots back as a list.
 */
package com.bralenia.adda.panic;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.NeighboursListFragment;
import com.bralenia.adda.pojo.NeighbourDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PanicFlatEditFragment extends ApartmentAddaFragment {
    /**
     * Fragment tag given to the neighbour list while a pick is in progress.
     */
    private static final String TAG_FRAGMENT = "choose Neighbour";
    /**
     * Argument key shared by newInstance and onCreate for the starting neighbour list.
     */
    private static final String KEY_NEIGHBOUR = "Neighbour";

    @BindView(R.id.btnPickNeighbour1)
    Button PickNeighbour1;
    @BindView(R.id.btnPickNeighbour2)
    Button PickNeighbour2;

    @BindView(R.id.etNeighbour1)
    EditText etNeighbour1Name;
    @BindView(R.id.etNeighbour2)
    EditText etNeighbour2Name;
    @BindView(R.id.etNeighbour1Hint)
    TextInputLayout etNeighbour1Desc;
    @BindView(R.id.etNeighbour2Hint)
    TextInputLayout etNeighbour2Desc;

    /**
     * The slot that updateNeighbour writes to, 1 or 2 after a pick button is clicked; at its
     * initial 0, updateNeighbour and clearNeighbour both act on slot 2.
     */
    private int neighbourToEdit = 0;
    /**
     * A null slot means no neighbour is chosen, and returnvalues leaves it out.
     */
    private NeighbourDetail neighbourDetail1 = null;
    private NeighbourDetail neighbourDetail2 = null;

    /**
     * Empties the slot matching the tapped remove button, so returnvalues no longer includes it;
     * the other slot is untouched.
     */
    @OnClick({R.id.removeNeighbour1, R.id.removeNeighbour2})
    public void removeNeighbour(View view) {
        switch (view.getId()) {

            case R.id.removeNeighbour1:
                neighbourDetail1 = null;
                etNeighbour1Desc.setHint("Neighbour 1");
                etNeighbour1Name.setText("");
                break;
            case R.id.removeNeighbour2:
                neighbourDetail2 = null;
                etNeighbour2Desc.setHint("Neighbour 2");
                etNeighbour2Name.setText("");
                break;
        }

    }



    public static PanicFlatEditFragment newInstance(List<NeighbourDetail> list) {
        PanicFlatEditFragment nextFragment = new PanicFlatEditFragment();
        Bundle args = new Bundle();
        // The cast fails at run time unless the list's own class is Serializable, as ArrayList is.
        args.putSerializable(KEY_NEIGHBOUR, (Serializable) list);
        nextFragment.setArguments(args);
        return nextFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            List<NeighbourDetail> inputList = (List<NeighbourDetail>) getArguments().getSerializable(KEY_NEIGHBOUR);
            // Only sizes 1 and 2 fill slots; an empty list, or one with three or more entries,
            // leaves both slots null.
            if (inputList != null && !inputList.isEmpty()) {
                if (inputList.size() == 2) {
                    neighbourDetail1 = inputList.get(0);
                    neighbourDetail2 = inputList.get(1);
                } else if (inputList.size() == 1) {
                    neighbourDetail1 = inputList.get(0);
                    neighbourDetail2 = null;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_panic_flat_edit, container, false);
        ButterKnife.bind(this, root);

        // Must follow ButterKnife.bind, because updateVariables writes into the bound views, and a
        // null slot leaves its fields as the layout defines them; the next line also requires the
        // host to be a PanicConfigEditActivity.
        updateVariables();
        ((PanicConfigEditActivity) getActivity()).hideSearchButton();
        return root;
    }

    private void updateVariables() {
        if (neighbourDetail1 != null) {
            // A neighbour with no full name is shown as an empty field with a generic hint;
            // otherwise the hint is getBlockflat() and getOwner() joined by one space.
            if (TextUtils.isEmpty(neighbourDetail1.getFullName())) {
                etNeighbour1Desc.setHint("neighbour 1");
                etNeighbour1Name.setText("");
            } else {
                etNeighbour1Name.setText(neighbourDetail1.getFullName());
                etNeighbour1Desc.setHint(neighbourDetail1.getBlockflat()+" "+neighbourDetail1.getOwner());
            }
        }
        if (neighbourDetail2 != null) {
            if (TextUtils.isEmpty(neighbourDetail2.getFullName())) {
                etNeighbour2Desc.setHint("neighbour 2");
                etNeighbour2Name.setText("");
            } else {
                etNeighbour2Name.setText(neighbourDetail2.getFullName());
                etNeighbour2Desc.setHint(neighbourDetail2.getBlockflat()+" "+neighbourDetail2.getOwner());
            }
        }
    }

    /**
     * Returns a fresh list in slot order with empty slots skipped, so a lone slot-2 neighbour
     * comes back at index 0 and would land in slot 1 if passed to newInstance again.
     */
    public List<NeighbourDetail> returnvalues() {
        List<NeighbourDetail> returnNeighbour = new ArrayList<>();
        if (neighbourDetail1 != null) {
            returnNeighbour.add(neighbourDetail1);
        }
        if (neighbourDetail2 != null) {
            returnNeighbour.add(neighbourDetail2);
        }
        return returnNeighbour;
    }

    @OnClick({R.id.btnPickNeighbour1, R.id.btnPickNeighbour2})
    void chooseNeighBour(View view) {
        // Records the target slot before leaving, because updateNeighbour reads neighbourToEdit
        // when the chosen neighbour comes back.
        switch (view.getId()) {
            case R.id.btnPickNeighbour1:
                neighbourToEdit = 1;
                break;
            case R.id.btnPickNeighbour2:
                neighbourToEdit = 2;
                break;
        }
        // The list replaces this fragment in the same container and goes on the back stack, so
        // going back rebuilds this view, and onCreateView hides the search button shown here.
        NeighboursListFragment nextFragment = NeighboursListFragment.newInstance(true, false);
        ((PanicConfigEditActivity) getActivity()).showSearchButton();
        getFragmentManager().beginTransaction().replace(R.id.container_panicedit, nextFragment, TAG_FRAGMENT).addToBackStack("pick").commit();
    }

    public void updateNeighbour(NeighbourDetail neighbour) {

        // The target slot is cleared before the null check, so passing null empties that slot
        // instead of keeping the old neighbour.
        clearNeighbour(neighbourToEdit);
        if (neighbourToEdit == 1) {
            if (neighbour != null) {
                etNeighbour1Name.setText(neighbour.getFullName());
                etNeighbour1Desc.setHint(neighbour.getBlockflat() +" "+ neighbour.getOwner());
                neighbourDetail1 = neighbour;
            }
        } else {
            if (neighbour != null) {
                etNeighbour2Name.setText(neighbour.getFullName());
                etNeighbour2Desc.setHint(neighbour.getBlockflat() +" "+ neighbour.getOwner());
                neighbourDetail2 = neighbour;
            }
        }
    }

    /**
     * Follows the same rule as updateNeighbour: 1 clears slot 1, and any other number clears slot
     * 2.
     */
    private void clearNeighbour(int clearNeighbour) {
        if (clearNeighbour == 1) {
            etNeighbour1Name.setText("");
            etNeighbour1Desc.setHint("neighbour");
            neighbourDetail1 = null;
        } else {
            etNeighbour2Name.setText("");
            etNeighbour2Desc.setHint("neighbour");
            neighbourDetail2 = null;
        }
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }
}
