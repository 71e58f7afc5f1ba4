/*
 * Shows each broadcast entry as a row with a switch labelled by the company name and a purpose
 * text, and writes switch changes straight into the list objects it was given. The activity passes
 * a list in through setData and reads the same list back through getData to save it, so edits
 * reach the saved data without a copy.
 */
package com.bralenia.adda.settings.gateBroadcast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import java.util.ArrayList

class GateBroadcastAdapter : RecyclerView.Adapter<GateBroadcastAdapter.MyViewHolder>() {

    private var gateBroadcastSettingDataList = ArrayList<GateBroadcastSettingData>()


    /**
     * Giving each position its own view type stops RecyclerView from reusing one row's holder at
     * another position, so each holder's switch listener stays tied to its own index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val switchName: SwitchCompat? = view.findViewById(R.id.switchName)
        val tvPurpose: TextView? = view.findViewById(R.id.tv_purpose)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_gatebroadcast, parent, false)

        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return gateBroadcastSettingDataList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        if (position < gateBroadcastSettingDataList.size) {
            holder.switchName?.text = gateBroadcastSettingDataList[position].companyName
            // Only enable == 1 shows the switch as on; null, -1 or any other value shows it as
            // off.
            holder.switchName?.isChecked =
                gateBroadcastSettingDataList[position].enable != null && gateBroadcastSettingDataList[position].enable == 1
            holder.tvPurpose?.text = gateBroadcastSettingDataList[position].purpose

            // This listener is attached after isChecked is set, so the first bind's assignment
            // does not fire it. Toggling writes 1 for on and -1 for off, and rows never toggled
            // keep their loaded value, including null.
            holder.switchName?.setOnCheckedChangeListener { _, isChecked ->

                if (isChecked) {
                    gateBroadcastSettingDataList[position].enable = 1
                } else {
                    gateBroadcastSettingDataList[position].enable = -1
                }
            }

        }
    }

    fun setData(gateBroadcastSettingDataList: ArrayList<GateBroadcastSettingData>) {
        this.gateBroadcastSettingDataList = gateBroadcastSettingDataList
        notifyDataSetChanged()
    }

    fun getData(): ArrayList<GateBroadcastSettingData> {
        return gateBroadcastSettingDataList
    }
}
