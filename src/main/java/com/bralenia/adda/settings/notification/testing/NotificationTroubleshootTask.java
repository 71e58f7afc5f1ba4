/*
 * Builds the troubleshooting items from resource arrays of texts and images, pairing each entry by
 * position with an option type from the enum's id map.
 */
package com.bralenia.adda.settings.notification.testing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.SparseArray;

import com.bralenia.adda.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationTroubleshootTask {

  private final String[] textArray;

  private final int[] imageResIds;

  public NotificationTroubleshootTask(Context context) {
    textArray = context.getResources().getStringArray(R.array.notification_troubleshoot_text);
    TypedArray imagesArray = context.getResources().obtainTypedArray(R.array.notification_troubleshoot_images);
    imageResIds = new int[imagesArray.length()];
    for (int j = 0; j < imageResIds.length; j++) {
      imageResIds[j] = imagesArray.getResourceId(j, 0);
    }
    imagesArray.recycle();
  }


  /**
   * Position i takes the i-th smallest id, since SparseArray keeps its keys sorted: UpdateApp(1),
   * EnableCallBasedNotification(2), CheckFAQ(3), TryLogOut(4), ReachOut(5). The text and image
   * arrays must follow that order and hold at least five entries, or textArray[i] throws.
   */
  public List<NotificationTroubleshootItem> getNotificationTroubleshootList() {
    final List<NotificationTroubleshootItem> troubleshootList = new ArrayList<>();
    SparseArray<NotificationTroubleshootType> list = NotificationTroubleshootType.getTroubleshootList();
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        final NotificationTroubleshootItem troubleshootItem = new NotificationTroubleshootItem();
        troubleshootItem.setId(list.get(list.keyAt(i)).getId());
        // A missing image entry yields 0.
        troubleshootItem.setResId(imageResIds[i]);
        troubleshootItem.setText(textArray[i]);
        troubleshootList.add(troubleshootItem);
      }
    }
    return troubleshootList;
  }

  public enum NotificationTroubleshootType {
    EnableCallBasedNotification(2),
    UpdateApp(1),
    TryLogOut(4),
    CheckFAQ(3),
    ReachOut(5);

    /**
     * Has no initializer, so the map filled while the constants are constructed is not reset when
     * class initialization finishes.
     */
    private static SparseArray<NotificationTroubleshootType> troubleshootList;
    private final int id;

    public int getId() {
      return id;
    }

    NotificationTroubleshootType(int id) {
      this.id = id;
      // Registers each constant under its id as it is built; a duplicate id would replace the
      // earlier constant.
      getTroubleshootList().put(id, this);
    }

    private static SparseArray<NotificationTroubleshootType> getTroubleshootList() {

      if (troubleshootList == null) {
        synchronized (NotificationTroubleshootType.class) {
          if (troubleshootList == null) {
            troubleshootList = new SparseArray<>();
          }
        }
      }
      return troubleshootList;
    }

    /**
     * Returns null for an id that has no constant.
     */
    public static NotificationTroubleshootType forId(int intValue){
      return getTroubleshootList().get(intValue);
    }
  }
}
