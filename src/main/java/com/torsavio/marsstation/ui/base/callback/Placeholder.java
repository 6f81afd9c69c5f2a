/*
 * Package-private class with no members, fields or behaviour.
 */
package com.torsavio.marsstation.ui.base.callback;

class Placeholder {
}
