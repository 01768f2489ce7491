/*
 * Empty package-private class whose only member is a no-argument constructor.
 */
package com.elvano.sdk.platform.common.view.toast;

class ToastBase {

  ToastBase() {

  }
}
