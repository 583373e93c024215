/*
 * Package-private class with no fields or methods.
 */
package com.netease.account.http;

class HttpSupport {
}
