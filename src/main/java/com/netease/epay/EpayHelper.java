/*
 * Declares a final class with no members, so it holds no state and can't be extended.
 */
package com.netease.epay;

public final class EpayHelper {

}
