/*
 * Orders InitConfig entries by descending sort value; ToolbarLayout uses it for sortByConfig.
 */
package com.elvano.sdk.platform.module.toolbar;

import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.Comparator;

class InitConfigComparator implements Comparator {
    final ToolbarLayout toolbar;

    InitConfigComparator(ToolbarLayout toolbar) {
        this.toolbar = toolbar;
    }

    public int compareBySort(InitConfig config1, InitConfig config2) {
        // Subtracting the first value from the second gives descending order: sorts 5 and 3 give 3
        // - 5 = -2, so 5 comes first.
        return config2.getSort() - config1.getSort();
    }

    public int compare(Object obj1, Object obj2) {
        return compareBySort((InitConfig) obj1, (InitConfig) obj2);
    }
}
