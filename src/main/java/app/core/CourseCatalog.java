/*
 * Builds lists of course records from parallel resource arrays, turning each entry into a HashMap
 * through buildExerciseMap under the same fixed "ex_" keys for every category. Each list method
 * loops over the titles array and reads every other array at the same index i, so those arrays
 * must be at least as long as titles or an ArrayIndexOutOfBoundsException is thrown. findTitleById
 * reads the id and title arrays of the category chosen by its number and returns "" when nothing
 * matches.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;

import com.talvono.neobotschool.R;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CourseCatalog {
    public static ArrayList neobotDeviceList(Context context) {
        ArrayList courses = new ArrayList();
        // Device entries carry only an id and a title; the description, vendor and program number
        // are empty strings and the cover is 0.
        int[] ids = context.getResources().getIntArray(R.array.neobot_d_id);
        String[] titles = context.getResources().getStringArray(R.array.neobot_d_title);
        for (int i = 0; i < titles.length; i++) {
            courses.add(buildExerciseMap(ids[i], titles[i], "", "", "", 0));

        }
        return courses;
    }

    // Titles are looked up by the id value itself, not by the id's position.
    public static String findTitleById(Context context, int category, int id) {
        // Category numbers map to arrays as follows: 0 exercises, 1 soco, 2 neobot devices, 3
        // thinkcar. Any other category skips every branch and falls through to return "".
        if (category == 0) {
            int[] ids = context.getResources().getIntArray(R.array.ex_id);
            String[] titles = context.getResources().getStringArray(R.array.ex_title);
            for (int itemId : ids) {
                if (itemId == id) {
                    // Because itemId itself is the index, each matching id must be a valid index
                    // into titles. For example, with ids {5, 7} and id 7, this reads titles[7], so
                    // titles needs at least 8 entries.
                    return titles[itemId];
                }
            }
        } else if (category == 1) {
            int[] ids = context.getResources().getIntArray(R.array.soco_id);
            String[] titles = context.getResources().getStringArray(R.array.soco_title);
            for (int itemId : ids) {
                if (itemId == id) {
                    return titles[itemId];
                }
            }
        } else if (category == 3) {
            int[] ids = context.getResources().getIntArray(R.array.thinkcar_id);
            String[] titles = context.getResources().getStringArray(R.array.thinkcar_title);
            for (int itemId : ids) {
                if (itemId == id) {
                    return titles[itemId];
                }
            }
        } else if (category == 2) {
            int[] ids = context.getResources().getIntArray(R.array.neobot_d_id);
            String[] titles = context.getResources().getStringArray(R.array.neobot_d_title);
            for (int itemId : ids) {
                if (itemId == id) {
                    return titles[itemId];
                }
            }
        }
        // Reached when the category is unknown or the id appears in none of the chosen ids.
        return "";
    }
    public static ArrayList exerciseList(Context context){
        ArrayList courses = new ArrayList();
        int[] ids = context.getResources().getIntArray(R.array.ex_id);
        String[] titles = context.getResources().getStringArray(R.array.ex_title);
        String[] descs = context.getResources().getStringArray(R.array.ex_desc);
        String[] programNos = context.getResources().getStringArray(R.array.ex_program_no);
        String[] vendors = context.getResources().getStringArray(R.array.ex_vendor);
        // Covers come from a TypedArray of drawable references rather than a plain int array, so
        // each entry is resolved with getResourceId.
        TypedArray covers = context.getResources().obtainTypedArray(R.array.ex_cover);
        for (int i = 0; i < titles.length; i++) {
            // getResourceId returns the default 0 when the entry at i holds no resource reference.
            int resourceId = covers.getResourceId(i, 0);
            courses.add(buildExerciseMap(ids[i], titles[i], descs[i], vendors[i], programNos[i], resourceId));

        }
        // The TypedArray is recycled once, after the loop, because the loop reads from it on every
        // pass.
        covers.recycle();
        return courses;
    }

    public static ArrayList socoList(Context context) {
        ArrayList courses = new ArrayList();
        int[] ids = context.getResources().getIntArray(R.array.soco_id);
        String[] titles = context.getResources().getStringArray(R.array.soco_title);
        String[] descs = context.getResources().getStringArray(R.array.soco_desc);
        TypedArray covers = context.getResources().obtainTypedArray(R.array.soco_cover);
        for (int i = 0; i < titles.length; i++) {
            // Soco entries have no vendor or program number, so empty strings fill those two
            // fields.
            courses.add(buildExerciseMap(ids[i], titles[i], descs[i], "", "", covers.getResourceId(i, 0)));

        }
        covers.recycle();
        return courses;
    }

    public static ArrayList thinkcarList(Context context) {
        ArrayList courses = new ArrayList();
        int[] ids = context.getResources().getIntArray(R.array.thinkcar_id);
        String[] titles = context.getResources().getStringArray(R.array.thinkcar_title);
        for (int i = 0; i < titles.length; i++) {
            courses.add(buildExerciseMap(ids[i], titles[i], "", "", "", 0));

        }
        return courses;
    }

    /**
     * Argument order matters: vendor comes before programNo, and callers pass them in that order.
     * Integers are boxed so the map can hold both numbers and strings.
     */
    static HashMap buildExerciseMap(int id, String title, String desc, String vendor, String programNo, int coverResId) {
        HashMap hashMap = new HashMap();
        hashMap.put("ex_id", Integer.valueOf(id));
        hashMap.put("ex_title", title);
        hashMap.put("ex_desc", desc);
        hashMap.put("ex_program_no", programNo);
        hashMap.put("ex_vendor", vendor);
        hashMap.put("ex_res_cover", Integer.valueOf(coverResId));
        return hashMap;
    }

}
