/*
 * Holds only an avatar string, with no other fields or logic.
 */
package com.torsavio.marsstation.data.account;

public class ModifyHeadData {
    public String avatar;
}
