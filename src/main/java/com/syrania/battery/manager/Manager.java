package com.syrania.battery.manager;

/**
 * 其他manager 的父接口
 * 主要是为了方便Manager的缓存
 */
public interface Manager {
	
}
