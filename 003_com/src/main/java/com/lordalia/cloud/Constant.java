package com.lordalia.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.PrivilinConstant;

/**
 * 海马云常量：与插件的 PrivilinConstant 为同一份（BID、AccessKey、USER_ID、USER_TOKEN、config、mExtraID、IS_TEST）。
 */
public class Constant extends PrivilinConstant {
}
