/*
 * Holds whether to show the deactivated screen plus its header and secondary messages, filled by
 * Gson from snake_case JSON keys or built directly through the constructor.
 */
package com.bralenia.adda.login.pojos;

import com.google.gson.annotations.SerializedName;

public class ShowDeactivated {
    @SerializedName("show_deactivated_screen")
    public boolean deactivated;
    @SerializedName("header_message")
    public String headerMessage;
    @SerializedName("secondary_message")
    public String secondaryMessage;

    public ShowDeactivated(boolean deactivated, String headerMessage, String secondaryMessage) {
        this.deactivated = deactivated;
        this.headerMessage = headerMessage;
        this.secondaryMessage = secondaryMessage;
    }
}
