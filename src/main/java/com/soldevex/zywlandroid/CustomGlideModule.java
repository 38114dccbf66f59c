/*
 * Implements Glide's GlideModule hooks, but neither applyOptions nor registerComponents touches
 * the builder or registry, so Glide's own options and components stay in effect.
 */
package com.soldevex.zywlandroid;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
