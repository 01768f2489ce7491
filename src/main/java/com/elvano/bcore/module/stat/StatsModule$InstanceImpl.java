package com.elvano.bcore.module.stat;

/**
 * Holds the single StatsModule, created when this class is first loaded.
 */
class StatsModule$InstanceImpl
{
  static final StatsModule mInstance = new StatsModule();

  private StatsModule$InstanceImpl() {
  }
}
