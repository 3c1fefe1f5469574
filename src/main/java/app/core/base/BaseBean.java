/*
 * Serialises whichever object is passed, not necessarily this bean, to JSON with a new Gson.
 */
package app.core.base;

import com.google.gson.Gson;

/**
 * Superclass of the data beans.
 */
public class BaseBean {

    /**
     * The bean as JSON text, for logs.
     */
    public String toString(Object bean) {
        return new Gson().toJson(bean);
    }
}
