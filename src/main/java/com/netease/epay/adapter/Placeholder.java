/*
 * Declares an empty package-private class with no members.
 */
package com.netease.epay.adapter;

class Placeholder {
}
