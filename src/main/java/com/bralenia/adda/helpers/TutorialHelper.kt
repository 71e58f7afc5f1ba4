/*
 * Runs a one-time guided tour of the home screen that highlights sections of the `rv_updates`
 * list, and the shortcuts card, with tap-target prompts. `start` builds a list of `PromptData` in
 * a fixed order and hands it to `showcasePrompt` at index 0. `showcasePrompt` scrolls the list so
 * the item is in view, then `buildShowcasePrompt` shows the prompt. That prompt's dismiss callback
 * calls `showcasePrompt` for the next index, so only one prompt is on screen at a time. A second
 * path also exists: `shortcutsShowcase`, then `showcaseCommunityBuzz`, then
 * `communityBuzzShowcase`, then `getHelpShowcase`, then `onSequenceComplete`, with each step
 * starting the next from its state listener. The `isStarted` flag and the two colours are shared
 * by all calls.
 */
package com.bralenia.adda.helpers

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenia.adda.R
import com.bralenia.adda.data.home.UpdatesSectionType
import java.util.ArrayList
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.CirclePromptFocal
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * As a Kotlin object it is a single instance per process, so `isStarted` is shared by every
 * activity that calls `start`.
 */
object TutorialHelper : MaterialTapTargetSequence.SequenceCompleteListener {

    /**
     * Both colours are used by every prompt builder below; `Color.parseColor` reads an eight-digit
     * string as #AARRGGBB, so this one includes alpha.
     */
    private val bgColor = Color.parseColor("#dd0a0b1c")
    private val titleColor = Color.parseColor("#0cb6ff")

    /**
     * Set only after a sequence has been started, and nothing here clears it, so every later
     * `start` call in the same process returns immediately.
     */
    private var isStarted = false

    /**
     * Does nothing if the activity has no `rv_updates` view, and then leaves `isStarted` false so
     * a later call can try again.
     */
    fun start(activity: Activity, sectionsOrder: List<UpdatesSectionType>?, showShortcutShowcase: Boolean) {
        if (isStarted)
            return
        val rvSections = activity.findViewById<RecyclerView>(R.id.rv_updates)
        rvSections?.let {
            val promptSequence = arrayListOf<PromptData>()
            val shortcutsPrompt = PromptData(
                    primaryText = "Shortcuts",
                    secondaryText = "Quick Actions at your Fingertips",
                    resourceId = R.id.cv_home_shortcuts,
                    isCircular = true
            )

            // `sectionIndex` is the position of that section type in `sectionsOrder`; for
            // `[GET_HELP, MY_UNIT_UPDATES]` this gives 1. If the list is null or lacks the type,
            // it gives -1.
            val myUnitUpdatesPrompt = PromptData(
                    primaryText = "My Updates",
                    secondaryText = "Pending Dues, Gate Updates, Open Bookings etc.",
                    resourceId = R.id.cl_my_unit_updates,
                    sectionIndex = sectionsOrder?.indexOf(UpdatesSectionType.MY_UNIT_UPDATES) ?: -1
            )
            val discoverPrompt = PromptData(
                    primaryText = "Discover",
                    secondaryText = "Get Neighbourhood Recommended Home Services, Exclusive Offers",
                    resourceId = R.id.ll_discover_train,
                    sectionIndex = sectionsOrder?.indexOf(UpdatesSectionType.DISCOVER_UPDATES) ?: -1
            )

            val communityBuzzPrompt = PromptData(
                    primaryText = "Community Buzz",
                    secondaryText = "Latest on Neighbourhood Discussions, Admin Announcements",
                    resourceId = R.id.cl_community_updates_train,
                    sectionIndex = sectionsOrder?.indexOf(UpdatesSectionType.COMMUNITY_UPDATES) ?: -1
            )
            val getHelpPrompt = PromptData(
                    primaryText = "Get Help",
                    secondaryText = "Raise Query to Community Management Office",
                    resourceId = R.id.ll_get_help_train,
                    sectionIndex = sectionsOrder?.indexOf(UpdatesSectionType.GET_HELP) ?: -1
            )

            // The tour order is fixed here and does not follow `sectionsOrder`; the shortcuts
            // prompt, when enabled, comes fifth and last.
            promptSequence.add(myUnitUpdatesPrompt)
            promptSequence.add(discoverPrompt)
            promptSequence.add(communityBuzzPrompt)
            promptSequence.add(getHelpPrompt)
            if (showShortcutShowcase)
                promptSequence.add(shortcutsPrompt)
            // Only the first prompt is shown here; each later one is started from the previous
            // prompt's dismiss callback.
            showcasePrompt(activity, rvSections, promptSequence, 0)

            // The flag is saved as soon as the first prompt is scheduled, not when the last one is
            // dismissed.
            PreferenceHelper.getInstance().saveBoolean("is_tutorial_shown", true)
            isStarted = true
        }
    }

    @VisibleForTesting
    internal fun showcasePrompt(activity: Activity,
                                recyclerView: RecyclerView,
                                promptSequence: ArrayList<PromptData>,
                                pos: Int) {
        // `pos` must be a valid index; the callback below checks `pos + 1 < size` before
        // recursing.
        val data = promptSequence[pos]
        // Only items that are completely visible count. For example, if items 2 to 4 are fully
        // shown, index 3 needs no scroll but index 5 is scrolled to.
        if (!isSectionVisible(recyclerView, data.sectionIndex)) {
            recyclerView.scrollToPosition(data.sectionIndex)
        }
        // Posting defers building the prompt until after the scroll's layout pass, so the target
        // view can be found by id.
        recyclerView.post {
            val prompt = buildShowcasePrompt(activity, data) {
                if (pos + 1 < promptSequence.size) {
                    showcasePrompt(activity, recyclerView, promptSequence, pos + 1)
                }
            }
            prompt?.show()
        }
    }

    @VisibleForTesting
    internal fun buildShowcasePrompt(activity: Activity,
                                     promptData: PromptData,
                                     onPromptDismiss: () -> Unit): MaterialTapTargetPrompt? {
        // The target is found by view id in the activity, and the focal shape comes from
        // `isCircular`; with the default `false`, a rectangle is used.
        val builder = MaterialTapTargetPrompt.Builder(activity)
                .setTarget(promptData.resourceId)
                .setIgnoreStatusBar(true)
                .setPrimaryText(promptData.primaryText)
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText(promptData.secondaryText)
                .setBackgroundColour(bgColor)
                .setPromptFocal(if (promptData.isCircular)
                    CirclePromptFocal()
                else
                    RectanglePromptFocal())
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptStateChangeListener { _, state ->
                    // Prompt dismissed or finished
                    if (state == 6 || state == 4) {
                        // This callback drives the sequence; if it never runs, the remaining
                        // prompts are never shown.
                        onPromptDismiss.invoke()
                    }
                }
        val prompt = builder.create()
        // Ignore this prompt if it could not be created due to some reason.
        if (prompt == null) {
            // A prompt that cannot be built still calls the callback at once, so the sequence
            // skips to the next entry instead of stopping.
            onPromptDismiss.invoke()
        }
        return prompt
    }

    /**
     * The cast requires a `LinearLayoutManager`; with any other layout manager it throws.
     */
    private fun isSectionVisible(rvSections: RecyclerView, sectionIndex: Int): Boolean {
        val llmSections = rvSections.layoutManager as LinearLayoutManager
        // When no item is completely visible, both finders return `RecyclerView.NO_POSITION` (-1),
        // so the check is false for any index of 0 or more.
        val firstVisibleItem = llmSections.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItem = llmSections.findLastCompletelyVisibleItemPosition()
        return (firstVisibleItem <= sectionIndex && lastVisibleItem >= sectionIndex)
    }

    /**
     * This and the builders below set up the same styling one prompt at a time, with fixed targets
     * and texts, instead of taking `PromptData`.
     */
    private fun myUnitUpdatesShowcase(activity: Activity): MaterialTapTargetPrompt? {
        return MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.cl_my_unit_updates)
                .setPrimaryText("My Updates")
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText("Pending Dues, Gate Updates, Open Bookings etc.")
                .setBackgroundColour(bgColor)
                .setPromptFocal(RectanglePromptFocal())
                .setCaptureTouchEventOutsidePrompt(true)
                .create()
    }

    private fun discoverShowcase(activity: Activity): MaterialTapTargetPrompt? {
        return MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.ll_discover_train)
                .setIgnoreStatusBar(true)
                .setPrimaryText("Discover")
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText("Get Neighbourhood Recommended Home Services, Exclusive Offers")
                .setBackgroundColour(bgColor)
                .setPromptFocal(RectanglePromptFocal())
                .setCaptureTouchEventOutsidePrompt(true)
                .create()
    }

    private fun communityBuzzShowcase(activity: Activity) {
        val prompt = MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.cl_community_updates_train)
                .setPrimaryText("Community Buzz")
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText("Latest on Neighbourhood Discussions, Admin Announcements")
                .setBackgroundColour(bgColor)
                .setPromptFocal(RectanglePromptFocal())
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptStateChangeListener { _, state ->
                    if (state == 6) {
                        // Reaching state 6 on this prompt starts the Get Help prompt, chaining the
                        // two.
                        getHelpShowcase(activity)
                    }
                }
                .show()
    }

    private fun getHelpShowcase(activity: Activity) {
        val prompt = MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.ll_get_help_train)
                .setPrimaryText("Get Help")
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText("Raise Query to Community Management Office, Contact ADDA App Support")
                .setBackgroundColour(bgColor)
                .setPromptFocal(RectanglePromptFocal())
                .setCaptureTouchEventOutsidePrompt(true)
                .setPromptStateChangeListener { _, state ->
                    if (state == 6) {
                        // Ends this chain by running the same completion handler that the
                        // `SequenceCompleteListener` interface defines.
                        onSequenceComplete()
                    }
                }
                .show()
    }

    private fun shortcutsShowcase(activity: Activity): MaterialTapTargetPrompt? {
        return MaterialTapTargetPrompt.Builder(activity)
                .setTarget(R.id.cv_home_shortcuts)
                .setPrimaryText("Shortcuts")
                .setPrimaryTextColour(titleColor)
                .setPrimaryTextTypeface(Typeface.DEFAULT_BOLD)
                .setSecondaryText("Quick Actions at your Fingertips")
                .setBackgroundColour(bgColor)
                .setPromptStateChangeListener { _, state ->
                    if (state == 6) {
                        // The prompt is only created here; it advances to Community Buzz only if a
                        // caller shows it and it reaches state 6.
                        showcaseCommunityBuzz(activity)
                    }
                }
                .setCaptureTouchEventOutsidePrompt(true)
                .create()
    }

    /**
     * Does nothing if the activity has no `rv_updates`; otherwise it scrolls to the last item and
     * then shows the Community Buzz prompt.
     */
    internal fun showcaseCommunityBuzz(activity: Activity) {
        val rvSections = activity.findViewById<RecyclerView>(R.id.rv_updates)
        rvSections?.let {
            val llmSections = rvSections.layoutManager as LinearLayoutManager
            // The 500 ms delay comes first, then the scroll, then a further 250 ms before the
            // prompt is built, so the prompt appears about 750 ms after the call.
            rvSections.postDelayed({
                // With 5 items, this scrolls to position 4; with an empty list, the position is
                // -1.
                llmSections.scrollToPosition(llmSections.itemCount - 1)
                // This runs inside a runnable posted to the view, so the no-argument `Handler`
                // attaches to that thread's looper.
                Handler().postDelayed({
                    communityBuzzShowcase(activity)
                }, 250)
            }, 500)
        }
    }



    /**
     * Saves the same preference key as `start`, so either path marks the tour as shown.
     */
    override fun onSequenceComplete() {
        PreferenceHelper.getInstance().saveBoolean("is_tutorial_shown", true)
    }

    /**
     * The defaults describe a non-circular prompt with no section (-1) and resource id 0; `start`
     * always passes the id and texts.
     */
    @VisibleForTesting
    internal data class PromptData(
            val resourceId: Int = 0,
            val primaryText: String = "",
            val secondaryText: String = "",
            val sectionIndex: Int = -1,
            val isCircular: Boolean = false
    )
}
