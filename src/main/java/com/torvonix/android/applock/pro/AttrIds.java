/*
 * An empty final class that declares no fields or methods.
 */
package com.torvonix.android.applock.pro;

public final class AttrIds {
}
