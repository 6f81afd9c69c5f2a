// Stand-in for the JPush push SDK (cn.jpush.android.api): the result of a tag or alias operation.
package cn.jpush.android.api;

public class JPushMessage {
}
