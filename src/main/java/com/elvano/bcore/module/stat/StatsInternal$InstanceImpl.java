package com.elvano.bcore.module.stat;

/**
 * Holds the single StatsInternal, created when this class is first loaded.
 */
class StatsInternal$InstanceImpl
{
  static final StatsInternal mInstance = new StatsInternal();

  private StatsInternal$InstanceImpl() {
  }
}
