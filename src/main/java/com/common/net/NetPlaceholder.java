/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.common.net;

class NetPlaceholder
{

}
