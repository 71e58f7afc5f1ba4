/*
 * Integer permission flags that Gson fills from the two snake_case JSON keys.
 */
package com.bralenia.adda.myUnit;

import com.google.gson.annotations.SerializedName;

public class MyFlatPermission {
    @SerializedName("should_show_floating_add_btn")
    public int shouldShowFloatingAddBtn;

    @SerializedName("account_statement_view")
    public int accountStatementView;
}
