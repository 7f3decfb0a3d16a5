/*
 * Stand-in for xUtils' @OnClick: marks a method void m(View) that ViewUtils.inject sets as the
 * click listener of the views with the given ids. Written for this project from its callers; not
 * the real library.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** Ids of the views whose clicks call the method. */
    int[] value();
}
