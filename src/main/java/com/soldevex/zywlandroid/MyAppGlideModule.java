/*
 * Subclasses Glide's AppGlideModule without overriding anything, so every inherited default
 * applies.
 */
package com.soldevex.zywlandroid;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

}
