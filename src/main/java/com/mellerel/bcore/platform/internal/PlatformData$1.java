/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mellerel.bcore.platform.internal;

class PlatformData$1 {}
