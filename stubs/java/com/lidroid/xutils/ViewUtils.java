// Stand-in for xUtils' view injection (not served by any registry): only the members this app calls.
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/** Sets the layout from @ContentView, then gives each @ViewInject field what findViewById finds. */
	public static void inject(Activity activity) {
		Class<?> c = activity.getClass();
		activity.setContentView(c.getAnnotation(ContentView.class).value());
		try {
			// Only field injection: event annotations such as @OnClick are not handled, unlike
			// xUtils.
			for (Field f : c.getDeclaredFields()) {
				ViewInject v = f.getAnnotation(ViewInject.class);
				if (v != null) {
					f.setAccessible(true);
					f.set(activity, activity.findViewById(v.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
