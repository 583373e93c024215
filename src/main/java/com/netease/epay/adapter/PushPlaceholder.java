/*
 * Declares a package-private class with no members; it holds no state and does nothing.
 */
package com.netease.epay.adapter;

class PushPlaceholder {

}
