/*
 * Holds an enabled flag, a label and the list of suggested items. Only the items can be read,
 * through a read-only view of the list; a null list makes the constructor throw.
 */
package com.telveza.ads.searchbox;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SearchResults implements Serializable {
    private final boolean enabled;
    private final String label;
    private final List<SearchItem> items;

    public SearchResults(boolean enabled, String label, List<SearchItem> items) {
        this.enabled = enabled;
        this.label = label;
        this.items = Collections.unmodifiableList(items);
    }

    public List<SearchItem> getItems() {
        return items;
    }
}
