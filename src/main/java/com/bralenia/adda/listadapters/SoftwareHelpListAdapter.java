/*
 * Lists software help tickets in a list view. Each row shows the ticket number, the issue text
 * rendered from HTML, the owner name and the subject. Tapping a row's card opens
 * HelpTicketDescriptionActivity with the ticket's help id. setArrayList swaps the backing list and
 * redraws.
 */
package com.bralenia.adda.listadapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddaactivity.HelpTicketDescriptionActivity;
import com.bralenia.adda.pojo.SoftwareHelpTicket;

import java.util.ArrayList;

public class SoftwareHelpListAdapter extends BaseAdapter {
    /**
     * Held by reference and must not be null, since getCount calls size on it.
     */
    private ArrayList<SoftwareHelpTicket> list;

    public SoftwareHelpListAdapter(ArrayList<SoftwareHelpTicket> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SoftwareHelpTicket getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context comes from the parent, so the adapter needs none at construction.
        Context context = parent.getContext();
        final SoftwareHelpTicket softwareHelpTicket = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.crow_softwarehelp_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvFlatNumber.setText(softwareHelpTicket.getHelpNumber());
        // Html.fromHtml turns markup in the issue text into styled text instead of showing the
        // tags.
        viewHolder.tvTicketDesc.setText(Html.fromHtml(softwareHelpTicket.getIssueFull()));
        viewHolder.tvTicketOwnerName.setText(softwareHelpTicket.getHelpOwnerName());
        viewHolder.tvTicketInfo.setText(softwareHelpTicket.getHelpSubject());

        // Reset on every getView so a recycled card opens the ticket it now shows; the id travels
        // under the extra key "helpId".
        viewHolder.cvHelpDeskTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), HelpTicketDescriptionActivity.class);
                intent.putExtra("helpId", softwareHelpTicket.getHelpId());
                v.getContext().startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Replaces the reference rather than copying, then redraws every row from the new list.
     */
    public void setArrayList(ArrayList<SoftwareHelpTicket> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * View cache: the five views are found once per inflated row and reused through the row's tag.
     */
    private class ViewHolder {
        TextView tvTicketInfo, tvFlatNumber, tvTicketOwnerName, tvTicketDesc;
        CardView cvHelpDeskTicket;
        public ViewHolder(View itemView) {
            tvTicketInfo = (TextView) itemView.findViewById(R.id.tvTicketInfo);
            tvFlatNumber = (TextView) itemView.findViewById(R.id.tvFlatNumber);
            tvTicketOwnerName = (TextView) itemView.findViewById(R.id.tvTicketOwnerName);
            tvTicketDesc = (TextView) itemView.findViewById(R.id.tvTicketDesc);
            cvHelpDeskTicket = (CardView) itemView.findViewById(R.id.cvHelpDeskTicket);

        }
    }
}
