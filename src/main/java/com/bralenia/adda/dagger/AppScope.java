/*
 * Dagger scope annotation, kept at runtime, that makes a component keep one instance of each
 * binding it marks.
 */
package com.bralenia.adda.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope
{
}
