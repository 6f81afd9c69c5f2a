/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.torsavio.marsstation.data;

public class UpgradeInfo {
}
