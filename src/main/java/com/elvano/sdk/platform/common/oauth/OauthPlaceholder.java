/*
 * An empty package-private class with no members.
 */
package com.elvano.sdk.platform.common.oauth;

class OauthPlaceholder {
}
