package com.belvazo.msdk;

/**
 * 常量定义
 */
interface Consts {
	//meta-data中CP主Activity的键名
	String META_DATA_CPMainActivity = "CPMainActivity";
}
