/*
 * A serializable record for one toolbar entry: its label, name, icon and link URLs, cached files,
 * enabled flag, type and sort value. Natural ordering is ascending by sort, so Collections.sort on
 * a list of these puts the lowest sort value first.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;

/**
 * Implements the raw Comparable, so compareTo casts its argument. Comparing against anything that
 * is not a ToolbarItem throws ClassCastException.
 */
public class ToolbarItem implements Serializable, Comparable {
    /**
     * A fixed serial version keeps already-serialized instances readable as long as the field
     * layout is compatible.
     */
    private static final long serialVersionUID = 3534813621291323387L;
    private String label;
    private String name;
    private int sort;
    private String iconUrl;
    private String linkUrl;
    private boolean enabled;
    /**
     * There is no setter, so within this class the type is set only when an instance is restored
     * by deserialization.
     */
    private ToolbarItemType type;
    private File cacheFile;
    private File iconFile;

    public int compareBySort(@NonNull ToolbarItem item) {
        // Ascending order: sort 2 compared with sort 5 gives -3, so 2 comes first.
        return this.sort - item.sort;
    }

    public String getName() {
        return this.name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCacheFile(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSort() {
        return this.sort;
    }

    public void setIconFile(File iconFile) {
        this.iconFile = iconFile;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getLabel() {
        return this.label;
    }

    public File getCacheFile() {
        return this.cacheFile;
    }

    public File getIconFile() {
        return this.iconFile;
    }

    public ToolbarItemType getType() {
        return this.type;
    }

    public int compareTo(@NonNull Object other) {
        return this.compareBySort((ToolbarItem) other);
    }
}
