/*
 * Declares an empty class with no fields or methods.
 */
package com.elvano.sdk.platform.module.base.sendcode;

class Placeholder
{
}
