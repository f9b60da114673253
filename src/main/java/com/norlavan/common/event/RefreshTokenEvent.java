package com.norlavan.common.event;

//EventBus事件
public class RefreshTokenEvent {
}
