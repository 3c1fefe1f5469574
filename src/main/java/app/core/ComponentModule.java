package app.core;

import android.content.Context;

public abstract class ComponentModule {
    /**
     * Empty by default, so subclasses that do not override it change nothing.
     */
    public void onBind(Context context, com.bumptech.glide.a_2 glide, ComponentRegistry registry) {}
}
