/*
 * Shows a poll's choices as a vertical stack of PollOptionView rows. setPollData clears the rows
 * and the selection, then adds one row per non-empty choice. Open polls get selection handling,
 * while closed polls show vote percentages and counts. Selected rows live in checkedViews, and
 * after each change the listener receives getCheckedIds, the sorted choice ids read back from row
 * tags; in single-choice mode checkedViews holds at most one row.
 */
package com.bralenia.adda.CustomWidgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat

import com.bralenia.adda.R
import com.bralenia.adda.UtilityFunctions.ViewUtils
import com.bralenia.adda.myadda.pojos.PollChoice

class PollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var isOpen: Boolean = false
    private var isMultiple: Boolean = false
    /**
     * Holds setPollData's canVote argument; when it is true, open-poll rows get no click handling.
     */
    private var votedFromUnit: Boolean = false
    private var checkedViews: MutableList<PollOptionView> = mutableListOf()
    private val pollMargin = ViewUtils.convertDpToPixel(context, 3f).toInt()
    /**
     * Four rows are built up front and reused by every setPollData call; positions beyond them get
     * a new row each time.
     */
    private val pollOptionViews = buildPollViews(4)
    var listener: ((List<Int>) -> Unit)? = null


    init {
        orientation = VERTICAL
    }

    fun isMultiple(): Boolean {
        return isMultiple
    }


    fun setPollData(pollChoiceList: List<PollChoice>, open: Boolean, multiple: Boolean, canVote: Boolean) {
        this.isOpen = open
        this.isMultiple = multiple
        this.votedFromUnit = canVote
        checkedViews.clear()
        removeAllViews()
        // One params object is shared by every row, giving each a 3dp top and bottom margin.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
            it.setMargins(0, pollMargin, 0, pollMargin)
        }
        var index = 0
        for (pollChoice in pollChoiceList) {
            // index counts only choices actually added, so at most ten rows appear and skipped
            // empty choices use no slot.
            if (index > 9)
                break
            if (pollChoice.choice.isNullOrEmpty())
                continue
            populateChoice(index, pollChoice, layoutParams)
            index++
        }
    }

    private fun populateChoice(pos: Int, pollChoice: PollChoice, params: LayoutParams) {
        val pollOptionView = if (pos in 0..pollOptionViews.lastIndex)
            pollOptionViews[pos]
        else
            buildPollOptionView()


        val isVoted = pollChoice.getIsVoted() == "yes"
        // getCheckedIds reads this tag back as an Int.
        pollOptionView.tag = pollChoice.choiceId
        pollOptionView.text = pollChoice.choice
        if (isOpen) {
            pollOptionView.clearVoteCount()
            if(isVoted)
                addChecked(pollOptionView)
            pollOptionView.checked = isVoted
            pollOptionView.tick = isVoted
            if (!votedFromUnit) {
                pollOptionView.setOnClickListener {
                    // Tapping a selected row unselects it in multiple mode; in single mode the tap
                    // is ignored and the listener is not called.
                    if (checkedViews.contains(pollOptionView)) {
                        if (isMultiple()) {
                            pollOptionView.checked = false
                            removeChecked(pollOptionView)
                        } else {
                            return@setOnClickListener
                        }
                    } else {
                        if (!isMultiple())
                            // In single mode the previous selection is unfilled before addChecked
                            // replaces it.
                            checkedViews.getOrNull(0)?.checked = false
                        pollOptionView.checked = true
                        addChecked(pollOptionView)
                    }
                    listener?.invoke(getCheckedIds())
                }
            } else {
                pollOptionView.setOnClickListener(null)
            }
        } else {
            pollOptionView.setOnClickListener(null)
            val votePercent = pollChoice.votePercent.let {
                // "45%" yields 45; any value without a trailing % yields 0.
                if (it.isNotEmpty() and it.endsWith('%')) {
                    it.dropLast(1).toInt()
                } else {
                    0
                }
            }
            pollOptionView.setVotePercent(votePercent)
            pollOptionView.setVoteCount(pollChoice.votes)
            pollOptionView.tick = false
        }
        addView(pollOptionView, params)

    }

    private fun addChecked(optionView: PollOptionView) {
        // Single mode keeps one entry by overwriting index 0 instead of appending.
        if (isMultiple)
            checkedViews.add(optionView)
        else
            if (checkedViews.isEmpty())
                checkedViews.add(optionView)
            else
                checkedViews[0] = optionView
    }

    private fun removeChecked(optionView: PollOptionView) {
        checkedViews.remove(optionView)
    }

    private fun buildPollViews(count: Int): List<PollOptionView> {
        return (0 until count).map {
            buildPollOptionView()

        }
    }

    private fun buildPollOptionView(): PollOptionView {
        return PollOptionView(context).also {
            it.background = ResourcesCompat.getDrawable(
                resources,
                R.drawable.poll_option_bg,
                null
            )
        }
    }

    fun getCheckedIds(): List<Int> {
        val list = checkedViews.map { it.tag as Int }
        if (list.isEmpty())
            // -1 stands for no selection: an empty list gives [-1], while tags 7 and 3 give [3,
            // 7].
            return listOf(-1)
        return list.sorted()
    }
}
