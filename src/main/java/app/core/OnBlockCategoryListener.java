/*
 * Callback interface through which the palette reports the chosen category key.
 */
package app.core;

/**
 * Told the key of the block category the user picked in the palette.
 */
public interface OnBlockCategoryListener {
    void onCategorySelected(String category);
}
