// Stand-in for xUtils' view injection (not served by any registry): only the members this app calls.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The id of the view for the field. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
}
