/*
 * Shows a dialog where the user either picks a visitor's company from a three-column grid or types
 * a new name, and reports the choice to the parent fragment. newInstance packs the current
 * selection and the list into the arguments. onCreate reads them back and builds the adapter, and
 * onViewReady wires the grid and the edit field once the views are bound. A tap on a grid cell
 * goes through sendCompanyName. The add icon or the keyboard's Done action goes through
 * addCompanyName, which builds a fresh VisitorCompanyData holding only the trimmed name. Both
 * paths call the listener set in onAttach and then dismiss.
 */
package com.bralenia.adda.myUnit.visitor.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.VisitorCompanyData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class CompanySelectionDialog extends BaseDialogFragment {

    /**
     * Argument key for the preselected company; its string value differs from the constant's name,
     * but it only has to match between newInstance and onCreate.
     */
    private static final String VISITOR_COMPANY_DATA = "company_name";
    private static final String COMPANY_DATA_LIST = "company_data_list";


    /**
     * Stores both values as Parcelables in the arguments so they survive re-creation of the
     * fragment; the selection may be null, which onViewReady treats as nothing preselected.
     */
    public static CompanySelectionDialog newInstance(VisitorCompanyData visitorCompanyData, ArrayList<VisitorCompanyData> visitorCompanyDataList) {
        CompanySelectionDialog companySelectionDialog = new CompanySelectionDialog();
        Bundle args = new Bundle();
        args.putParcelable(VISITOR_COMPANY_DATA, visitorCompanyData);
        args.putParcelableArrayList(COMPANY_DATA_LIST, visitorCompanyDataList);
        companySelectionDialog.setArguments(args);
        return companySelectionDialog;
    }

    /**
     * The same list the adapter wraps; onViewReady checks the preselection against it.
     */
    private List<VisitorCompanyData> visitorCompanyDataList;
    private OnCompanyNameClickedListener onCompanyNameClickedListener;
    /**
     * Company chosen before the dialog opened, or null.
     */
    private VisitorCompanyData selectedCompany;
    private CompanyAdapter companyAdapter;

    @BindView(R.id.rv_company_list)
    RecyclerView rvCompanyList;

    @BindView(R.id.tv_add)
    TextView tvAdd;

    @BindView(R.id.et_add)
    EditText etAdd;

    @BindView(R.id.iv_add)
    ImageView ivAdd;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.et_bottom_line)
    View etBottomLine;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment, so this dialog must be shown as a child of a
        // fragment that implements OnCompanyNameClickedListener; a parent of any other type makes
        // this cast throw ClassCastException.
        onCompanyNameClickedListener = (OnCompanyNameClickedListener) getParentFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-title style with the transparent animated theme; it is set here because the
        // style must be in place before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.TransparentDialog_Animation);
        selectedCompany = getArguments().getParcelable(VISITOR_COMPANY_DATA);
        visitorCompanyDataList = getArguments().getParcelableArrayList(COMPANY_DATA_LIST);
        // The adapter is built before any view exists and wraps the argument list directly rather
        // than a copy of it.
        companyAdapter = new CompanyAdapter(getContext(), visitorCompanyDataList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_company_selection, container, false);
    }

    @Override
    protected void onViewReady(View v) {

        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvCompanyList.setLayoutManager(layoutManager);
        rvCompanyList.setAdapter(companyAdapter);

        // A preselected company that is not in the grid was typed in by hand, so show it in the edit field
        if (selectedCompany != null && !visitorCompanyDataList.contains(selectedCompany)) {
            showEditText();
            etAdd.setText(selectedCompany.companyName);
            // Puts the cursor after the last character, so the user keeps typing at the end of the
            // prefilled name.
            etAdd.setSelection(selectedCompany.companyName.length());
        }

        // Done on the soft keyboard submits the text the same way as a tap on the add icon;
        // returning true consumes the action, and any other action falls through to default
        // handling.
        etAdd.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addCompanyName(v1);
                return true;
            }
            return false;
        });
    }


    @OnClick(R.id.v_close)
    void closeDialog() {
        dismiss();
    }

    @OnClick(R.id.iv_add)
    void addCompanyName(View v) {
        hideKeyboard();
        if (etAdd.getText().toString().trim().isEmpty()) {
            etAdd.setError("Please Enter The Company Name");
        } else {
            VisitorCompanyData visitorCompanyData = new VisitorCompanyData();
            visitorCompanyData.companyName = etAdd.getText().toString().trim();
            onCompanyNameClickedListener.onCompanySelected(visitorCompanyData);
            dismiss();
        }
    }

    @OnClick(R.id.tv_add)
    void showEditText() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        tvAdd.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        etBottomLine.setVisibility(View.VISIBLE);
        etAdd.setVisibility(View.VISIBLE);
        etAdd.requestFocus();
        ivAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the visibility changes of showEditText without touching the keyboard or the field's
     * text.
     */
    void hideEDitText() {
        tvAdd.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        etBottomLine.setVisibility(View.GONE);
        etAdd.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);
    }

    /**
     * Grid adapter over the dialog's list; a tap on a cell hands that cell's company to
     * sendCompanyName of the enclosing dialog.
     */
    private class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {

        private final Context context;
        private final List<VisitorCompanyData> visitorCompanyDataList;

        public CompanyAdapter(Context context, List<VisitorCompanyData> visitorCompanyDataList) {
            this.context = context;
            this.visitorCompanyDataList = visitorCompanyDataList;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_visitor_company_grid, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            VisitorCompanyData company = visitorCompanyDataList.get(position);
            // A null entry is left unbound; only non-null companies get an image, a name and a
            // click handler.
            if (company != null) {
                Utilities.loadImage(context, company.image, R.drawable.default_image_icon, holder.ivCompanyImage, false);
                holder.tvCompanyName.setText(company.companyName);
                // The lambda captures the company bound at this position, so a tap reports that
                // item, not one looked up by index later.
                holder.itemView.setOnClickListener(v -> sendCompanyName(company));
            }
        }

        @Override
        public int getItemCount() {
            // Null entries are counted too, so each one still takes a grid cell.
            return visitorCompanyDataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivCompanyImage;
            private final TextView tvCompanyName;

            public ViewHolder(View itemView) {
                super(itemView);

                // Looked up once per holder so that binding does not search the view tree again.
                ivCompanyImage = itemView.findViewById(R.id.iv_company_image);
                tvCompanyName = itemView.findViewById(R.id.tv_company_name);
            }


        }
    }

    /**
     * End of the grid path: closes the keyboard, passes the tapped company unchanged, image
     * included, to the listener, then dismisses.
     */
    private void sendCompanyName(VisitorCompanyData visitorCompanyData) {
        hideKeyboard();
        onCompanyNameClickedListener.onCompanySelected(visitorCompanyData);
        dismiss();
    }

    /**
     * Implemented by the parent fragment; it receives either a company from the grid or a new one
     * that holds only a typed name.
     */
    public interface OnCompanyNameClickedListener {
        void onCompanySelected(VisitorCompanyData visitorCompanyData);
    }
}
