/*
 * Final, empty AppGlideModule subclass that overrides none of the module's hooks.
 */
package app.core;

public final class GlideComponent extends com.bumptech.glide.module.AppGlideModule {
}
