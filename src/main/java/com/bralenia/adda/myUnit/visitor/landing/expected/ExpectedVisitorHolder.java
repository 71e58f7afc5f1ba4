/*
 * Base holder for every expected-visitor row. It holds the name, date and additional-person views,
 * and bindToView fills in the name and the count of extra guests. The date text is set by the
 * adapter for each kind of row.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bralenia.adda.R;

public class ExpectedVisitorHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.name)
  public TextView name;

  @BindView(R.id.expected_date)
  public TextView expectedDate;

  @BindView(R.id.additional_person)
  public TextView additionalMember;
  private Context context;

  protected ExpectedVisitorHolder(Context context,View itemView) {
    super(itemView);
    this.context = context;
  }

  public void bindToView(ExpectedVisitor visitor){
    long extra = visitor.getExtra();
    name.setText(visitor.getName());
    // A positive extra shows "& N " followed by the others plural chosen for N; for example, 1
    // picks the plural's one form. Zero or less hides the line.
    if(extra>0){
      additionalMember.setVisibility(View.VISIBLE);
      additionalMember.setText("& "+extra+" "+ context.getResources().getQuantityString(R.plurals.others, (int) extra));
    }else{
      additionalMember.setVisibility(View.GONE);
    }
  }
}
