package com.elvano.bcore.module.stat;

/**
 * Holds the single StatsExternal, created when this class is first loaded.
 */
class StatsExternal$InstanceImpl {

    static final StatsExternal mInstance = new StatsExternal();

    private StatsExternal$InstanceImpl() {
    }
}
