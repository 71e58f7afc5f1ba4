/*
 * Operations the create-poll screen offers its presenter: input, calendar, options, completion.
 */
package com.bralenia.adda.myadda.poll;

import com.bralenia.adda.mvpBaseElements.MvpView;

public interface CreatePollView extends MvpView{
    void showCalendar();
    CreatePollData getPollData();

    void addPollOption();
    void success();
}
