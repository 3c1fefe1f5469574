/*
 * Gives subclasses an onBind hook that receives context, Glide and Registry; by default it does
 * nothing.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ComponentModule {
    public void onBind(Context context, Glide glide, Registry registry) {}
}
