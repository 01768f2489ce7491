/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.elvano.bcore.module.config;

class ConfigHandler$1 {
}
