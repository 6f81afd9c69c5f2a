/*
 * Bundles a user's openId, token, avatar, name and blues amount. The constructor sets all five,
 * and they stay public and mutable afterwards.
 */
package com.torsavio.marsstation.data;

public class FragmentGuessH5Data {
    public String openId;
    public String token;

    public String avatar;
    public String name;

    public float bluesAmount;

    public FragmentGuessH5Data(String openId, String token, String avatar, String name, float bluesAmount) {
        this.openId = openId;
        this.token = token;
        this.avatar = avatar;
        this.name = name;
        this.bluesAmount = bluesAmount;
    }
}
