/*
 * Event payload on top of BaseEvent that carries a text message and one DynamicListData item.
 */
package com.torsavio.marsstation.data;

import com.torsavio.marsstation.data.dynamic.DynamicListData;

import customer.app_base.eventbus.BaseEvent;

public class MessageEvent extends BaseEvent {
    public String message;
    public DynamicListData dynamicListData;
}
