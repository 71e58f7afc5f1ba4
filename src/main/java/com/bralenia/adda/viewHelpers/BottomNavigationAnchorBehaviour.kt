/*
 * CoordinatorLayout behaviour that makes its child depend on any BottomNavigationView sibling and
 * measures the child shorter by that bar's height, so the child's height leaves room for the bar.
 * Without such a sibling the default measuring is kept.
 */
package com.bralenia.adda.viewHelpers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavigationAnchorBehaviour<V : View> @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null): CoordinatorLayout.Behavior<V>(context, attrs) {
    override fun layoutDependsOn(parent: CoordinatorLayout, child: V, dependency: View): Boolean {
        return dependency is BottomNavigationView
    }
    override fun onMeasureChild(
            parent: CoordinatorLayout,
            child: V,
            parentWidthMeasureSpec: Int,
            widthUsed: Int,
            parentHeightMeasureSpec: Int,
            heightUsed: Int
    ): Boolean {
       child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec)
       // measuredState 0 means the first measure set no too-small flag, and only then is the
       // height reduced.
       if (child.measuredState == 0) {
           getBottomNavigationView(child, parent)?.also {
              // Remeasures with an exact height equal to the child's first height minus the bar's,
              // e.g. 1800 minus 168 gives 1632. Returning true tells the parent to skip its own
              // measuring.
              parent.onMeasureChild(
                      child, parentWidthMeasureSpec, widthUsed,
                      View.MeasureSpec.makeMeasureSpec(child.measuredHeight - it.measuredHeight, View.MeasureSpec.EXACTLY), heightUsed)
              return true
           }
       }
       return false
    }

    private fun getBottomNavigationView(child: V, parent: CoordinatorLayout): BottomNavigationView? {
        return parent.getDependencies(child).find {
            it is BottomNavigationView
        } as BottomNavigationView?
    }
}
