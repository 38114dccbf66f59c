/*
 * Clears references that the system InputMethodManager keeps to views of a closing Activity. It
 * reads three private fields by reflection and sets to null each one that holds a View from the
 * given context.
 */
package com.soldevex.zywlandroid.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 清除InputMethodManager内存泄漏
 * 
 */
public class InputMethodUtils  {
	
	public static void clearInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}

		String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };

		Field targetField;

		for (String param : arr) {
			try {
				targetField = imm.getClass().getDeclaredField(param);
				if (!targetField.isAccessible()) {
					targetField.setAccessible(true);
				}

				Object tagetObj = targetField.get(imm);
				if (tagetObj == null || !(tagetObj instanceof View)) {
					continue;
				}

				View v = (View) tagetObj;
				Context c = v.getContext();
				// The loop stops at the first view that belongs to another context, so the fields
				// after it are left as they are; a missing or unreadable field is only logged.
				if (c == context) {
					//当前调起InputMethod的Activity即此时结束的这个Activity
					targetField.set(imm, null);
				} else {
					break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

	}

}
