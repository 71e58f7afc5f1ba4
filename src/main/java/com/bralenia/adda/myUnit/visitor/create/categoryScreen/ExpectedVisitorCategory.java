/*
 * String constants for the visitor categories. The source-only StringDef lets lint check
 * arguments. Services and Services_Old differ only by a trailing s, and the switches elsewhere
 * match Services alone.
 */
package com.bralenia.adda.myUnit.visitor.create.categoryScreen;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ExpectedVisitorCategory.Cab, ExpectedVisitorCategory.Delivery, ExpectedVisitorCategory.Services,
        ExpectedVisitorCategory.Services_Old, ExpectedVisitorCategory.Guest})
public @interface ExpectedVisitorCategory {
    String Cab = "Cab";
    String Delivery = "Delivery";
    String Services = "Home Service";
    String Services_Old = "Home Services";
    String Guest = "Guest";
}
