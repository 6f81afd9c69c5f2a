/*
 * Public class with no members, adding nothing beyond Object.
 */
package com.torsavio.marsstation.ui.base;

public class BaseJavaScript {
}
