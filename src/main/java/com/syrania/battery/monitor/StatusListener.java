package com.syrania.battery.monitor;

/**
 * 用以监听状态的变化
 */
public interface StatusListener {
}
