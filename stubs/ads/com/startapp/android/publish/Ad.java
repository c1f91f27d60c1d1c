package com.startapp.android.publish;

/**
 * Stand-in for StartApp's Ad (no ad network here): what its listeners are handed.
 */
public class Ad {
}
