package com.elvano.bcore.module.stat;

/**
 * Declares no members, so it adds no behaviour.
 */
class StatsModule$1 {
}
