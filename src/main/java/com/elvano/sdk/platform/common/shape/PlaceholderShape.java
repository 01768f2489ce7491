/*
 * An empty package-private class with no members or behavior.
 */
package com.elvano.sdk.platform.common.shape;

class PlaceholderShape {
}
