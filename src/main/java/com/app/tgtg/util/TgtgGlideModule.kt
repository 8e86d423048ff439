/*
 * Marked with @GlideModule so Glide's annotation processor generates the app-wide API; it changes
 * no defaults.
 */
package com.app.tgtg.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class TgtgGlideModule: AppGlideModule() {
}
