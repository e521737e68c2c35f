// Stand-in for xUtils' view injection (not served by any registry): only the members this app calls.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The id of the screen's layout. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
