/*
 * Callback reporting a switched ADDA's id, code and name, or an error message.
 */
package com.bralenia.adda.Interfaces;

public interface SwitchADDAListener {
    void addaSwitched(String addaId, String addaCode, String addaName);

    void switchADDAError(String error);
}
